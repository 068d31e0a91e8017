package zendesk.core;

import android.content.Context;

/**
 * Stand-in for the Zendesk SDK's core entry point, which no registry serves: init keeps the help-centre
 * address (the account's Zendesk URL) and the app's ids; the guide screens read the URL from here.
 */
public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    /** True once init was given a non-empty URL. */
    public boolean isInitialized() {
        return zendeskUrl != null && !zendeskUrl.isEmpty();
    }

    public String getZendeskUrl() {
        return zendeskUrl;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getOauthClientId() {
        return oauthClientId;
    }
}
