// The app's bitmap helper: loads a picture from a URL,
// saves a scaled JPEG, and makes a cropped, blurred background with RenderScript.
package com.belvovia.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

public final class BitmapUtils {
    // The largest radius ScriptIntrinsicBlur accepts.
    private static final float MAX_RS_RADIUS = 25f;
    private static OkHttpClient sClient;

    private BitmapUtils() {
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Downloads and decodes the picture when subscribed; the caller picks the scheduler. Errors
     * (HTTP failure, undecodable data) arrive as onError.
     */
    public static Observable<Bitmap> getBitmapByUrl(final String url) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Request request = new Request.Builder().url(url).build();
                try (Response response = client().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    try (InputStream in = body.byteStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap == null) {
                            throw new IOException("not an image: " + url);
                        }
                        return bitmap;
                    }
                }
            }
        });
    }

    /**
     * Scales the bitmap to width x height px and writes it as a JPEG (quality 80) to filePath,
     * creating the folder if needed. False if writing fails.
     */
    public static boolean saveAndCompressBitmap(Bitmap bitmap, float width, float height, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width)), Math.max(1, Math.round(height)), true);
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
    }

    /**
     * Crops the centre of the bitmap to width/height = ratio, shrinks it by scale, and blurs it
     * by radius px (of the cropped picture). Radii beyond RenderScript's 25 are reached by
     * blurring a smaller copy. The source bitmap is left untouched.
     */
    public static Bitmap rsCropAndBlur(Context context, Bitmap source, int radius, int scale, float ratio) {
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = srcH;
        if (ratio > 0) {
            if ((float) srcW / srcH > ratio) {
                cropW = Math.max(1, Math.round(srcH * ratio));
            } else {
                cropH = Math.max(1, Math.round(srcW / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2, cropW, cropH);

        int factor = Math.max(1, scale);
        float blurRadius = radius / (float) factor;
        // Shrink further until the radius fits RenderScript; blurring the small copy and letting
        // the view stretch it gives the wide blur.
        while (blurRadius > MAX_RS_RADIUS) {
            factor *= 2;
            blurRadius = radius / (float) factor;
        }
        int outW = Math.max(1, cropW / factor);
        int outH = Math.max(1, cropH / factor);
        Bitmap small = Bitmap.createScaledBitmap(cropped, outW, outH, true);
        if (small != cropped && cropped != source) {
            cropped.recycle();
        }
        Bitmap input = small.getConfig() == Bitmap.Config.ARGB_8888 ? small : small.copy(Bitmap.Config.ARGB_8888, false);
        if (blurRadius <= 0) {
            return input;
        }
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation in = Allocation.createFromBitmap(rs, input);
            Allocation out = Allocation.createTyped(rs, in.getType());
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setRadius(Math.max(0.1f, blurRadius));
            blur.setInput(in);
            blur.forEach(out);
            out.copyTo(output);
            in.destroy();
            out.destroy();
            blur.destroy();
        } finally {
            rs.destroy();
        }
        return output;
    }
}
