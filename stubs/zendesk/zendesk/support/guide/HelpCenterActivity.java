package zendesk.support.guide;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the Zendesk Guide help-centre screen, which no registry serves: builder().show(context) opens
 * the help centre's home page; withLabelNames narrows it to the articles carrying those labels.
 */
public final class HelpCenterActivity {

    private HelpCenterActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String[] labelNames = new String[0];

        public Builder withLabelNames(String... labelNames) {
            this.labelNames = labelNames == null ? new String[0] : labelNames;
            return this;
        }

        /** False when the page could not be opened (no Zendesk URL yet, or no browser). */
        public boolean show(Context context) {
            if (labelNames.length == 0) {
                return GuidePage.open(context, "/hc");
            }
            return GuidePage.open(context, "/hc/search?label_names=" + Uri.encode(android.text.TextUtils.join(",", labelNames)));
        }
    }
}
