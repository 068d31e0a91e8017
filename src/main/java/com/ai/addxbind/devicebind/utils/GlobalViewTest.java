// A debug overlay: a small window over every app (the overlay permission is needed) that shows the
// add-camera flow's state (in the flow, bind type, bind code, last bound camera) once a second. A
// tap on it closes it.
package com.ai.addxbind.devicebind.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ai.addxbase.ADDXBind;
import com.ai.addxbase.mvvm.DeviceViewModel;
import com.belvovia.common.utils.LogUtils;

/**
 * One instance for the process. showWindow, dismiss and mRefresh share mView and mWindowManager,
 * and mRefresh always runs on the main looper.
 */
public class GlobalViewTest {
    private static final GlobalViewTest INSTANCE = new GlobalViewTest();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WindowManager mWindowManager;
    private TextView mView;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // After dismiss clears mView, a refresh that was already queued stops here instead of
            // re-posting itself.
            if (mView == null) {
                return;
            }
            mView.setText("bind flow: " + ADDXBind.isInBindFlow()
                    + "\ntype: " + ADDXBind.getBindType()
                    + "\nrebind: " + ADDXBind.isInRebindFlow()
                    + "\nbind code: " + DeviceViewModel.sBindCode
                    + "\nlast sn: " + ADDXBind.getMSN());
            // Re-posts itself every 1000 ms. The chain ends only through dismiss.
            mHandler.postDelayed(this, 1000L);
        }
    };

    private GlobalViewTest() {
    }

    public static GlobalViewTest get() {
        return INSTANCE;
    }

    /** Shows the overlay (once). */
    public void showWindow(Activity activity) {
        // A second call while the overlay is shown does nothing, so only one overlay and one
        // refresh chain exist.
        if (mView != null) {
            return;
        }
        // Uses the application context, so the overlay does not hold the activity after it closes.
        Context app = activity.getApplicationContext();
        mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        mView = new TextView(app);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(0xAA000000);
        mView.setTextSize(11f);
        mView.setPadding(16, 16, 16, 16);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // From Android O onwards, overlays must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = 200;
        try {
            mWindowManager.addView(mView, params);
        } catch (RuntimeException e) {
            LogUtils.e("GlobalViewTest", "cannot show the overlay: " + e);
            mView = null;
            return;
        }
        // Shows the first text at once; after that it refreshes every second.
        mRefresh.run();
    }

    public void dismiss() {
        mHandler.removeCallbacks(mRefresh);
        if (mView != null && mWindowManager != null) {
            mWindowManager.removeView(mView);
        }
        // Reset so that showWindow can build a new overlay.
        mView = null;
    }
}
