// The app's share helper: shares files through the
// system share sheet.
package com.belvovia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class ShareUtils {
    private static final ShareUtils INSTANCE = new ShareUtils();

    private ShareUtils() {
    }

    public static ShareUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the share sheet for the video uris (content:// uris the receiving app may read).
     */
    public void videosBySystem(Activity activity, ArrayList<Uri> uris) {
        if (activity == null || uris == null || uris.isEmpty()) {
            return;
        }
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
