/*
 * Shows a second top banner with the number of further events, placed just below PirCallDialog's
 * banner. handlerIntent reads the count and the call banner's height, offsets the window by that
 * height plus 5 dp and calls updateUi, which restarts the auto-dismiss timer and sets the text.
 * Through RxBus the window shifts by each EVENT_DRAWER_HEIGHT_CHANGED delta and animates to y 0 on
 * EVENT_WINDOW_DISMISS. It closes on timeout, on an upward swipe or on either dismiss event; a
 * single tap opens the main screen.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SizeUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.utils.JumpUtils;
import com.ai.guard.vicohome.utils.SelectorUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.blankj.rxbus.RxBus;

public class PirCounterDialog extends BaseDialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = "PirCounterDialog";
    public static final String EXTRA_MSG_COUNT = "extra_msg_count";
    public static final String EXTRA_PIR_DIALOG_HEIGHT = "extra_pir_dialog_height";
    private GestureDetector gestureDetector;
    private LinearLayout llRoot;
    private TextView tvMsgCount;
    private int msgCount;
    private int pirDialogHeight;

    public PirCounterDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pir_counter;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    protected void init() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setBackground(SelectorUtils.getRectGraientDrawble(0, 0, 0, SizeUtils.dp2px(8)));
        decorView.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.horizontalMargin = 0;
        lp.verticalMargin = 0;
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = pirDialogHeight;
        int statusBarColor = Color.WHITE;
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(Color.WHITE);
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                JumpUtils.toMainWithoutRecreate(1002);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                //向上滑动
                if (distanceY > 0) {
                    double degree = 60d;
                    if (Math.tan(Math.toRadians(degree)) < Math.abs(1f * distanceY / distanceX)) {
                        dismiss();
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        llRoot = findViewById(R.id.ll_root);
        tvMsgCount = findViewById(R.id.tv_msg_count);
    }

    @Override
    public void initListener() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Shifts the window by each delta from PirCallDialog.autoScrollTo, keeping this banner
        // right under the call banner as it opens.
        RxBus.getDefault().subscribe(this, PirCallDialog.EVENT_DRAWER_HEIGHT_CHANGED, new RxBus.Callback<Integer>() {
            @Override
            public void onEvent(Integer integer) {
                if (integer != null) {
                    Window window = getWindow();
                    if (window == null) {
                        return;
                    }
                    try {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.y += integer;
                        getWindow().setAttributes(lp);
                    } catch (Exception e) {
                        LogUtils.d(TAG, e);
                    }
                }
            }
        });

        // Slides the window to y 0 over ANIM_DURATION ms; each frame re-reads the window and stops
        // if it is gone.
        RxBus.getDefault().subscribe(this, PirCallDialog.EVENT_WINDOW_DISMISS, new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, PirCallDialog.EVENT_WINDOW_DISMISS);
                Window window = getWindow();
                if (window == null) {
                    return;
                }
                WindowManager.LayoutParams lp = window.getAttributes();
                ValueAnimator valueAnimator = ObjectAnimator.ofInt(lp.y, 0);
                valueAnimator.setDuration(ANIM_DURATION).addUpdateListener(valueAnimator1 -> {
                    int value = (int) valueAnimator1.getAnimatedValue();
                    Window window1 = getWindow();
                    if (window1 == null) {
                        return;
                    }
                    try {
                        WindowManager.LayoutParams lp1 = window1.getAttributes();
                        lp1.y = value;
                        getWindow().setAttributes(lp1);
                    } catch (Exception e) {
                        LogUtils.d(TAG, e);
                    }
                });
                valueAnimator.start();
            }
        });
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_ACTIVITY_DIALOG");
                dismiss();
            }
        });
        // PirCallDialog posts this while setting up its views, so a new call replaces this banner.
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_BYCALLCOME", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_BYCALLCOME");
                dismiss();
            }
        });

    }


    public void handlerIntent(Intent intent) {
        // The count defaults to 1 and the offset to 0 when the extras are missing; a 700 px call
        // banner puts this window at y = 700 px + 5 dp.
        msgCount = intent.getIntExtra(EXTRA_MSG_COUNT, 1);
        pirDialogHeight = intent.getIntExtra(EXTRA_PIR_DIALOG_HEIGHT, 0);
        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.y = pirDialogHeight + SizeUtils.dp2px(5);
            getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUi();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps and swipes are recognised only through the gesture detector built in initView.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        Utils.getTopActivityExceptActivityDialog().onBackPressed();
    }

    public void updateUi() {
        // Removing the pending runnable first makes each new intent restart the
        // pir_auto_dismiss_time countdown instead of adding a second timer.
        llRoot.removeCallbacks(autoDismissRunnable);
        llRoot.postDelayed(autoDismissRunnable, getContext().getResources().getInteger(R.integer.pir_auto_dismiss_time));
        tvMsgCount.setText(getContext().getString(R.string.more_event, String.valueOf(msgCount)));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private Runnable autoDismissRunnable = () -> {
        dismiss();
    };

    @Override
    public void onGlobalLayout() {
        View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

    }

    private static final long ANIM_DURATION = 200;

    /**
     * The timer, the swipe and several RxBus events can each call dismiss; only the first call
     * cancels the timer and unregisters.
     */
    private boolean isFinishing = false;

    @Override
    public void dismiss() {
        if (isFinishing) return;
        isFinishing = true;
        llRoot.removeCallbacks(autoDismissRunnable);
        RxBus.getDefault().unregister(this);
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }
}
