// The app's file-to-content-URI helper: files are shared with other apps (share sheet, installer)
// through the app's FileProvider, declared in the manifest with authority <package>.fileprovider.
package com.ai.guard.vicohome.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
    }

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * A content:// URI for file that other apps can read once granted.
     */
    public static Uri file2Uri(File file) {
        if (file == null) {
            return null;
        }
        Context context = Utils.getApp();
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}
