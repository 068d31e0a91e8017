// The app's turn-to-fullscreen helper: watches how the phone is
// held and tells the subclass once each time it turns to landscape, reverse landscape or back to
// portrait. Honours the system's auto-rotate switch.
package com.ai.addxbase;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

public abstract class OrientationSensorListener {
    private static final int PORTRAIT = 0;
    private static final int LANDSCAPE = 1;
    private static final int LANDSCAPE_REVERSE = 2;
    /**
     * Degrees either side of an exact position that still count as that position.
     */
    private static final int TOLERANCE = 30;

    private OrientationEventListener mListener;
    private int mCurrent = PORTRAIT;

    /**
     * The phone is turned so the screen reads left to right with its top to the left.
     */
    public abstract void landscapeScreen();

    public abstract void landscapeReverseScreen();

    public abstract void portraitScreen();

    /**
     * Starts watching, taking the phone as held upright.
     */
    public void register() {
        Context context = A4xContext.getInstance().getmContext();
        if (context == null) {
            return;
        }
        if (mListener == null) {
            final Context appContext = context;
            mListener = new OrientationEventListener(appContext) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onDegrees(appContext, degrees);
                }
            };
        }
        mCurrent = PORTRAIT;
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void unRegister() {
        if (mListener != null) {
            mListener.disable();
        }
    }

    private void onDegrees(Context context, int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN || !autoRotateOn(context)) {
            return;
        }
        int next;
        if (degrees <= TOLERANCE || degrees >= 360 - TOLERANCE) {
            next = PORTRAIT;
        } else if (Math.abs(degrees - 270) <= TOLERANCE) {
            next = LANDSCAPE;
        } else if (Math.abs(degrees - 90) <= TOLERANCE) {
            next = LANDSCAPE_REVERSE;
        } else {
            // in between: keep the current position
            return;
        }
        if (next == mCurrent) {
            return;
        }
        mCurrent = next;
        if (next == LANDSCAPE) {
            landscapeScreen();
        } else if (next == LANDSCAPE_REVERSE) {
            landscapeReverseScreen();
        } else {
            portraitScreen();
        }
    }

    private static boolean autoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
    }
}
