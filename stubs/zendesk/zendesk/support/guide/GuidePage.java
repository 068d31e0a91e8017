package zendesk.support.guide;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import zendesk.core.Zendesk;

/**
 * Stand-in for the Zendesk Guide screens, which no registry serves: the help centre is a web site under the
 * account's Zendesk URL, so a page of it is opened in the phone's browser. Nothing opens before
 * Zendesk.INSTANCE.init has been given a URL.
 */
final class GuidePage {
    private static final String TAG = "ZendeskGuide";

    private GuidePage() {
    }

    /** Opens the help-centre page at path (starting with "/hc"); false when Zendesk has no URL yet. */
    static boolean open(Context context, String path) {
        if (!Zendesk.INSTANCE.isInitialized()) {
            Log.w(TAG, "Zendesk is not initialised, cannot open " + path);
            return false;
        }
        String base = Zendesk.INSTANCE.getZendeskUrl();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (!base.startsWith("http")) {
            base = "https://" + base;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(base + path));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no browser for " + path);
            return false;
        }
    }
}
