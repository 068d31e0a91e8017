// The app's file helper: folder moves hand on to
// blankj's utilcode; it also names files after URLs, formats sizes and adds videos to the album.
package com.belvovia.common.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class FileUtils {
    private static final String TAG = "FileUtils";

    public interface OnReplaceListener {
        /**
         * Called when the destination already has a file of the same name: true replaces it,
         * false keeps it.
         */
        boolean onReplace();
    }

    private FileUtils() {
    }

    public static boolean moveDir(String srcDirPath, String destDirPath, final OnReplaceListener listener) {
        return com.blankj.utilcode.util.FileUtils.moveDir(
                com.blankj.utilcode.util.FileUtils.getFileByPath(srcDirPath),
                com.blankj.utilcode.util.FileUtils.getFileByPath(destDirPath),
                new com.blankj.utilcode.util.FileUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace(File srcFile, File destFile) {
                        return listener == null || listener.onReplace();
                    }
                });
    }

    /**
     * The last path segment of the URL: "https://h/a/b.mp4" gives "b.mp4".
     */
    public static String getFileNameByUrl(String url) {
        if (url == null) {
            return "";
        }
        int slash = url.lastIndexOf('/');
        return slash < 0 ? url : url.substring(slash + 1);
    }

    /**
     * A byte count in the unit with the given number of decimals: (1572864, MB, 1) gives "1.5".
     */
    public static String parseSize(double bytes, SizeUnit unit, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", bytes / unit.getBytes());
    }

    /**
     * Adds the video file to the phone's album, dated takenTimeMillis. From Android 10 a copy goes
     * through MediaStore into Movies/; before that the file is copied to the public Movies folder
     * and scanned. Runs I/O, so call it off the main thread.
     */
    public static boolean syncVideoToAlbum(Context context, String localPath, long takenTimeMillis) {
        File src = new File(localPath);
        if (!src.isFile()) {
            Log.w(TAG, "syncVideoToAlbum: no file " + localPath);
            return false;
        }
        String mimeType = "video/mp4";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, src.getName());
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Video.Media.DATE_TAKEN, takenTimeMillis);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
            values.put(MediaStore.Video.Media.IS_PENDING, 1);
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = resolver.openOutputStream(uri)) {
                if (out == null) {
                    resolver.delete(uri, null, null);
                    return false;
                }
                copy(in, out);
            } catch (IOException e) {
                Log.e(TAG, "syncVideoToAlbum", e);
                resolver.delete(uri, null, null);
                return false;
            }
            values.clear();
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return true;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File dest = new File(dir, src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            copy(in, out);
        } catch (IOException e) {
            Log.e(TAG, "syncVideoToAlbum", e);
            return false;
        }
        dest.setLastModified(takenTimeMillis);
        MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, new String[]{mimeType}, null);
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
