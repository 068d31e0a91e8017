// A QR-code scanner view: the back camera's preview on a SurfaceView, each preview frame decoded
// with ZXing off the main thread while scanning is allowed (setCanScan); an image (by URI) can be
// scanned too. Results go to the OnQRCodeReadListener on the main thread.
package com.ai.addxscancode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.belvovia.common.utils.LogUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera opens only when scanning is on and the surface exists. A one-shot preview callback is
 * re-armed after each decode, so at most one frame is being decoded at a time.
 */
public class QRCodeReaderView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "QRCodeReaderView";
    /**
     * Longest side, in pixels, that load halves a scanned image down to.
     */
    private static final int MAX_IMAGE_SIDE = 1200;

    public interface OnQRCodeReadListener {
        /** A code was read: its text, and for camera frames the frame and the camera's parameters. */
        void onQRCodeRead(String text, byte[] data, Camera.Parameters parameters);

        void cameraNotFound();

        /** No code in the frame (isPic false) or in the scanned image (isPic true). */
        void QRCodeNotFoundOnCamImage(boolean isPic);
    }

    private final SurfaceView mSurfaceView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread runs every decode in turn, so the shared mReader is used by one thread at a
     * time. After shutdown, decoder() replaces it.
     */
    private ExecutorService mDecoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader mReader = new MultiFormatReader();
    private OnQRCodeReadListener mListener;
    private Camera mCamera;
    private boolean mSurfaceReady;
    private volatile boolean mCanScan;
    /**
     * True from the moment a frame goes to the decoder until its result is handled on the main
     * thread. Frames arriving in between are dropped.
     */
    private boolean mDecoding;

    public QRCodeReaderView(Context context) {
        super(context);
        // Only QR codes are looked for, and TRY_HARDER spends more time on each image.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(hints);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        mListener = listener;
    }

    /** Scanning on (the camera opens once the surface is there) or off (the camera is let go). */
    public void setCanScan(boolean canScan) {
        // The flag is set before startCamera, so if the surface is not ready yet, surfaceCreated
        // opens the camera later.
        mCanScan = canScan;
        if (canScan) {
            startCamera();
        } else {
            stopCamera();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCanScan) {
            startCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // The camera is released here, since its preview draws into this surface.
        stopCamera();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCamera();
        // If scanning is used again after a reattach, decoder() creates a new executor.
        mDecoder.shutdown();
    }

    private ExecutorService decoder() {
        if (mDecoder.isShutdown()) {
            mDecoder = Executors.newSingleThreadExecutor();
        }
        return mDecoder;
    }

    private void startCamera() {
        // Does nothing when the camera is already open (a repeated setCanScan(true)) or there is
        // no surface yet.
        if (mCamera != null || !mSurfaceReady) {
            return;
        }
        try {
            if (Camera.getNumberOfCameras() == 0) {
                notFound();
                return;
            }
            mCamera = Camera.open();
            if (mCamera == null) {
                notFound();
                return;
            }
            // Rotates only the on-screen preview for portrait. The frames passed to onPreviewFrame
            // stay in the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
            // Only the next frame is delivered, and onPreviewFrame re-arms it after each result,
            // so frames arrive at the pace of decoding.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtils.e(TAG, "camera: " + e);
            // Releases a camera that opened but failed to start, then reports cameraNotFound.
            stopCamera();
            notFound();
        }
    }

    private void notFound() {
        if (mListener != null) {
            mListener.cameraNotFound();
        }
    }

    private void stopCamera() {
        if (mCamera == null) {
            return;
        }
        try {
            // The frame callback is cleared before the preview stops; a stale frame is also
            // rejected in onPreviewFrame by the camera != mCamera check.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "stop preview: " + e);
        }
        // Release runs even when stopPreview threw. Nulling mCamera lets startCamera open it
        // again.
        mCamera.release();
        mCamera = null;
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Skips the frame when scanning is off, a decode is pending, the frame comes from a camera
        // since released, or no data arrived.
        if (!mCanScan || mDecoding || camera != mCamera || data == null) {
            return;
        }
        // Parameters are read here while the camera is still open; the worker only uses the
        // preview size.
        final Camera.Parameters parameters = camera.getParameters();
        final Camera.Size size = parameters.getPreviewSize();
        mDecoding = true;
        decoder().execute(new Runnable() {
            @Override
            public void run() {
                // The preview's default NV21 format puts luminance first: for 1280x720 that is the
                // first 921,600 bytes. The whole frame is the crop, not mirrored.
                LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                        0, 0, size.width, size.height, false);
                final String text = decode(source);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the check below, so once scanning is turned on again a
                        // new frame can be decoded.
                        mDecoding = false;
                        // A result that arrives after scanning was switched off is dropped, and
                        // the callback is not re-armed.
                        if (!mCanScan) {
                            return;
                        }
                        if (text != null) {
                            if (mListener != null) {
                                mListener.onQRCodeRead(text, data, parameters);
                            }
                        } else {
                            if (mListener != null) {
                                mListener.QRCodeNotFoundOnCamImage(false);
                            }
                        }
                        // The next frame is requested only while scanning is on and the camera is
                        // still open.
                        if (mCanScan && mCamera != null) {
                            mCamera.setOneShotPreviewCallback(QRCodeReaderView.this);
                        }
                    }
                });
            }
        });
    }

    /** Scans the image at uri (a content:// or file URI, or a file path). */
    public void scanBitmap(final String uri) {
        // The application context is captured, so the queued task does not keep the view's
        // context.
        final Context context = getContext().getApplicationContext();
        // Runs on the same single decoder thread, queued behind any camera frame being decoded.
        decoder().execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    Bitmap bitmap = load(context, uri);
                    if (bitmap != null) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // One ARGB int per pixel: an image loaded at 1000x750 needs 750,000 ints.
                        int[] pixels = new int[width * height];
                        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                        text = decode(new RGBLuminanceSource(width, height, pixels));
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "scan image: " + e);
                }
                final String result = text;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike camera frames, this result is not gated by mCanScan. The frame
                        // data and parameters are null.
                        if (mListener == null) {
                            return;
                        }
                        if (result != null) {
                            mListener.onQRCodeRead(result, null, null);
                        } else {
                            mListener.QRCodeNotFoundOnCamImage(true);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(Context context, String uri) throws Exception {
        Uri parsed = Uri.parse(uri);
        // A bare path has no scheme, so it is wrapped as a file URI; the ContentResolver opens
        // both file and content URIs.
        if (parsed.getScheme() == null) {
            parsed = Uri.fromFile(new File(uri));
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, and the stream is reopened below because this
        // pass consumed it.
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(parsed);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits in 1200: for 4000x3000, 4000/2=2000
        // is too big and 4000/4=1000 fits, giving about 1000x750. If the dimensions could not be
        // read, the loop does not run.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
            options.inSampleSize *= 2;
        }
        in = context.getContentResolver().openInputStream(parsed);
        try {
            // May return null for data that is not an image, which scanBitmap reports as no code
            // found.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private String decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns the luminance into black and white by local thresholds.
            // decodeWithState keeps the hints set in the constructor.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset after every attempt, found or not, so no state carries over to the next image.
            mReader.reset();
        }
    }
}
