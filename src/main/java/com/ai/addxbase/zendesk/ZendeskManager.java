// Opens the support help centre (Zendesk Guide) for the signed-in user: the whole help centre, one
// article by id, or the articles of a topic (Article, looked up by its help-centre label). The
// help-centre address is the Zendesk host the node lookup stored in the app's preferences.
package com.ai.addxbase.zendesk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ai.addxbase.util.ToastUtils;
import com.belvovia.common.Const;
import com.belvovia.common.utils.LogUtils;

import zendesk.core.Zendesk;
import zendesk.support.guide.HelpCenterActivity;
import zendesk.support.guide.ViewArticleActivity;

public final class ZendeskManager {
    private static final String TAG = "ZendeskManager";
    // The keys under which SharePreManager.setZendeskInfo stores the node's Zendesk settings.
    private static final String KEY_ZENDESK_HOST = "KEY_ZENDESK_HOST";
    private static final String KEY_ZENDESK_APP_ID = "KEY_ZENDESK_APP_ID";
    private static final String KEY_ZENDESK_CLIENT_ID = "KEY_ZENDESK_CLIENT_ID";

    /**
     * Help topics the app links to; each is the help-centre label its articles carry.
     */
    public enum Article {
        ALEXA_MAIN_DIALOG("alexa_main_dialog"),
        ALEXA_SWITCH_ENCODE("alexa_switch_encode"),
        DELETE_ACCOUNT("delete_account"),
        CAN_NOT_FIND_QR("can_not_find_qr"),
        CAN_NOT_FIND_OWNER_QR("can_not_find_owner_qr");

        private final String label;

        Article(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private static volatile ZendeskManager sInstance;

    private ZendeskManager() {
    }

    public static ZendeskManager getInstance() {
        if (sInstance == null) {
            synchronized (ZendeskManager.class) {
                if (sInstance == null) {
                    sInstance = new ZendeskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Makes sure Zendesk knows the help-centre address, taking it from the stored node settings.
     * False when none is stored.
     */
    public boolean init(Context context) {
        if (Zendesk.INSTANCE.isInitialized()) {
            return true;
        }
        android.content.SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(Const.Sp.NAME_SP_APP, Context.MODE_PRIVATE);
        String host = sp.getString(KEY_ZENDESK_HOST, "");
        if (TextUtils.isEmpty(host)) {
            LogUtils.w(TAG, "no zendesk host stored");
            return false;
        }
        Zendesk.INSTANCE.init(context.getApplicationContext(), host,
                sp.getString(KEY_ZENDESK_APP_ID, ""), sp.getString(KEY_ZENDESK_CLIENT_ID, ""));
        return true;
    }

    public void showHelpCenter(Activity activity) {
        if (activity == null || !ready(activity)) {
            return;
        }
        report(HelpCenterActivity.builder().show(activity));
    }

    /** The articles of a topic. */
    public void showArticles(Activity activity, Article article) {
        if (activity == null || article == null || !ready(activity)) {
            return;
        }
        report(HelpCenterActivity.builder().withLabelNames(article.getLabel()).show(activity));
    }

    /** One article by its help-centre id. */
    public void showArticles(Activity activity, long articleId) {
        if (activity == null || !ready(activity)) {
            return;
        }
        report(ViewArticleActivity.builder(articleId).show(activity));
    }

    private boolean ready(Context context) {
        if (!init(context)) {
            ToastUtils.showShort(com.ai.addxbase.R.string.network_error);
            return false;
        }
        return true;
    }

    private void report(boolean shown) {
        if (!shown) {
            ToastUtils.showShort(com.ai.addxbase.R.string.network_error);
        }
    }
}
