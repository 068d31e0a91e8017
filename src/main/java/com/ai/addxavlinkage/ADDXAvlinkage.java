// Entry of the voice-assistant linkage: the OAuth consent of the app's account for a skill, the start of
// linking the account with a platform (its login parameters), the end of linking (the code the platform's
// login returned), and opening the platform's app (or its login page in the browser) to link.
// Each call runs through the given AccountViewModel and returns its LiveData of (state, reply text);
// a non-null ResultListener also hears the reply once.
package com.ai.addxavlinkage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.ai.addxavlinkage.utils.AlexaAppUtil;
import com.ai.addxavlinkage.viewmodel.AccountViewModel;
import com.belvovia.common.utils.IntentUtils;

public final class ADDXAvlinkage {
    private static final ADDXAvlinkage INSTANCE = new ADDXAvlinkage();

    /** Hears the reply of one call once. */
    public interface ResultListener {
        void onResult(AccountViewModel.State state, String reply);
    }

    public static ADDXAvlinkage get() {
        return INSTANCE;
    }

    private ADDXAvlinkage() {
    }

    /** The server path that starts linking with a platform ("amazon"). */
    private static String bindPath(String platform) {
        return "linkage/" + platform + "/bind";
    }

    /** The server path that ends linking with a platform. */
    private static String bindResultPath(String platform) {
        return "linkage/" + platform + "/bindResult";
    }

    /** The signed-in user allows the skill's client (OAuth authorization-code grant). */
    public LiveData<Pair<AccountViewModel.State, String>> authorization(String responseType, String clientId,
            String scope, String redirectUri, String state, ResultListener listener, AccountViewModel model) {
        MutableLiveData<Pair<AccountViewModel.State, String>> data = model.mAuthorizationurlData;
        listenOnce(data, listener);
        model.authorization(responseType, clientId, scope, redirectUri, state);
        return data;
    }

    /** Starts linking the account of tenantId with a platform; the reply holds loginParams. */
    public LiveData<Pair<AccountViewModel.State, String>> bindAlexa(String tenantId, String platform,
            ResultListener listener, AccountViewModel model) {
        MutableLiveData<Pair<AccountViewModel.State, String>> data = model.mAppToAppUrls;
        listenOnce(data, listener);
        model.bindAlexa(tenantId, bindPath(platform));
        return data;
    }

    /** Ends linking with a platform with the code and state its login returned. */
    public LiveData<Pair<AccountViewModel.State, String>> bindResult(String platform, String code, String state,
            ResultListener listener, AccountViewModel model) {
        MutableLiveData<Pair<AccountViewModel.State, String>> data = model.mBindResult;
        listenOnce(data, listener);
        model.bindResult(bindResultPath(platform), code, state);
        return data;
    }

    /**
     * Opens the Alexa app on its skill-linking page when it is installed and new enough (app-to-app
     * linking), otherwise the Login-with-Amazon page in the browser.
     */
    public void openAlexaAppToAppUrl(Activity activity, String alexaAppSkillLinkUrl, String lwaLoginUrl) {
        if (AlexaAppUtil.doesAlexaAppSupportAppToApp(activity) && !TextUtils.isEmpty(alexaAppSkillLinkUrl)) {
            Intent app = new Intent(Intent.ACTION_VIEW, Uri.parse(alexaAppSkillLinkUrl));
            app.setPackage("com.amazon.dee.app");
            if (IntentUtils.canStartActivity(activity, app)) {
                activity.startActivity(app);
                return;
            }
        }
        if (!TextUtils.isEmpty(lwaLoginUrl)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(lwaLoginUrl)));
        }
    }

    private static void listenOnce(final LiveData<Pair<AccountViewModel.State, String>> data,
                                   final ResultListener listener) {
        if (listener == null) {
            return;
        }
        // a value already held belongs to an earlier call
        final Pair<AccountViewModel.State, String> earlier = data.getValue();
        data.observeForever(new Observer<Pair<AccountViewModel.State, String>>() {
            @Override
            public void onChanged(Pair<AccountViewModel.State, String> pair) {
                if (pair == earlier) {
                    return;
                }
                data.removeObserver(this);
                listener.onResult(pair.first, pair.second);
            }
        });
    }
}
