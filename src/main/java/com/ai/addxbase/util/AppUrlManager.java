// The app's web-page addresses: the terms of use, the privacy
// policy and the doorbell installation guide, all served under the base URL the app talks to, in
// the app's language and for its tenant.
package com.ai.addxbase.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ai.addxbase.A4xContext;
import com.ai.addxbase.LanguageUtils;
import com.ai.addxnet.NetSharePreManager;

public class AppUrlManager {
    private static final String PATH_TERMS_OF_USE = "h5/terms-of-use";
    private static final String PATH_PRIVACY_POLICY = "h5/privacy-policy";
    private static final String PATH_DOORBELL_GUIDE = "h5/doorbell-install-guide";

    private static final AppUrlManager INSTANCE = new AppUrlManager();

    private AppUrlManager() {
    }

    public static AppUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The base URL the app talks to now (it changes when the user picks another region); the one
     * the app started with while none is stored.
     */
    private static String baseUrl() {
        Context context = A4xContext.getInstance().getmContext();
        String base = context == null ? null : NetSharePreManager.getInstance(context).getBaseUrl();
        return TextUtils.isEmpty(base) ? A4xContext.getInstance().getmBaseUrl() : base;
    }

    private Uri.Builder page(String path) {
        String base = baseUrl();
        Uri.Builder builder = Uri.parse(base == null ? "" : base).buildUpon();
        builder.appendEncodedPath(path);
        builder.appendQueryParameter("language", LanguageUtils.getVicooSupportLanguage());
        builder.appendQueryParameter("tenantId", A4xContext.getInstance().getmTenantId());
        return builder;
    }

    public String getTermsOfUse() {
        return page(PATH_TERMS_OF_USE).build().toString();
    }

    public String getPrivacyPolicy() {
        return page(PATH_PRIVACY_POLICY).build().toString();
    }

    /**
     * The guide for a wired (battery false) or a battery doorbell.
     */
    public String getDoorbellGuide(boolean battery) {
        return page(PATH_DOORBELL_GUIDE).appendQueryParameter("battery", String.valueOf(battery)).build().toString();
    }
}
