// Loads network images into Fresco's SimpleDraweeView.
package com.ai.addxsettings.ui.aiassistant;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public final class FrescoHelper {

    private FrescoHelper() {
    }

    /** Shows the image at url in view; an empty url clears the view. */
    public static void loadNetImageToView(SimpleDraweeView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        view.setImageURI(Uri.parse(url));
    }
}
