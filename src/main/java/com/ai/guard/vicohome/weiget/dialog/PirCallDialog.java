/*
 * Shows an incoming call notification as a non-modal banner pinned to the top of the screen,
 * filled from a NotifyBean and RecordBean read from an intent bundle. init sets up the window,
 * initView binds views and click handlers, and initListener registers a one-shot layout listener
 * and RxBus subscriptions. handlerIntent then calls updateUi, which shows the text, loads the
 * thumbnail and starts the auto-dismiss timer. On first layout the drawer's top padding is
 * animated open, and each step's change is posted as EVENT_DRAWER_HEIGHT_CHANGED, which
 * PirCounterDialog uses to stay below this banner.
 */
package com.ai.guard.vicohome.weiget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SPUtils;
import com.belvovia.common.utils.SizeUtils;
import com.belvovia.common.utils.StringUtils;
import com.belvovia.common.utils.ViewModelHelper;
import com.ai.addx.model.RecordBean;
import com.ai.addxvideo.addxvideoplay.addxplayer.doorbell.DoorbellHelper;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.library.LibraryEventPlayActivity;
import com.ai.guard.vicohome.notification.NotifyBean;
import com.ai.guard.vicohome.notification.NotifyHandlerViewModel;
import com.ai.guard.vicohome.utils.SelectorUtils;
import com.ai.guard.vicohome.utils.Utils;
import com.blankj.rxbus.RxBus;
import com.bugsnag.android.Bugsnag;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.mm.opensdk.utils.Log;

public class PirCallDialog extends BaseDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String TAG = "PirCallDialog";
    private LinearLayout llRoot;
    private TextView tvTitle;
    private TextView tvCameraName;
    private SimpleDraweeView ivThumb;
    private ViewGroup llDrawerLayout;
    private RelativeLayout rlFastNoDisturbBtn;
    private ViewGroup rlPirInfo;
    /**
     * Measured once in onGlobalLayout: the drawer's top padding moves between minPaddingTop and
     * maxPaddingTop (equal to rlPirInfoHeight), and the two window heights differ by the button
     * height plus its top margin.
     */
    private int rlPirInfoHeight;
    private int minPaddingTop;
    private int maxPaddingTop;
    private int minWindowHeight;
    private int maxWidowHeight;

    public PirCallDialog(@NonNull Activity activity) {
        super(activity);
    }

    public static final String EVENT_WINDOW_DISMISS = "EVENT_WINDOW_DISMISS";
    public static final String EVENT_DRAWER_HEIGHT_CHANGED = "EVENT_DRAWER_HEIGHT_CHANGED";
    private RecordBean recordBean;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pir_call;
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
        // Top gravity with full width makes the window a banner across the top; setWindowHeight
        // later replaces the wrap-content height with explicit pixel values.
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        int statusBarColor = Color.WHITE;
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(Color.WHITE);
        window.setAttributes(lp);
        // NOT_TOUCH_MODAL passes touches outside the window to the windows behind and
        // NOT_FOCUSABLE leaves focus with the activity underneath; clearing DIM_BEHIND keeps that
        // activity undimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }

    private NotifyHandlerViewModel viewModel;

    @Override
    public void initView() {
        viewModel = ViewModelHelper.getGlobal(MyApp.getInstance(), NotifyHandlerViewModel.class);
        tvTitle = findViewById(R.id.tv_title);
        tvCameraName = findViewById(R.id.tv_camera_name);
        ivThumb = findViewById(R.id.iv_thumb);
        llDrawerLayout = findViewById(R.id.ll_drawer_layout);
        rlFastNoDisturbBtn = findViewById(R.id.rl_fast_no_disturb_btn);
        rlPirInfo = findViewById(R.id.rl_pir_info);
        llRoot = findViewById(R.id.ll_root);
        ImageView answerV = findViewById(R.id.answer);
        ImageView handsUpV = findViewById(R.id.handUp);
        rlFastNoDisturbBtn.setOnClickListener((view) -> {
            onClickFastBtn();
        });
        // Stops all players and the doorbell sound via RxBus before onClickPir opens the doorbell
        // screen.
        answerV.setOnClickListener(v -> {
            RxBus.getDefault().post("", "event_stop_all_player");
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE");
            onClickPir();
        });

        handsUpV.setOnClickListener(v -> {
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE");
            dismiss();
        });
        // PirCounterDialog subscribes to this event and dismisses itself, so setting up a call
        // banner closes any counter banner.
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_BYCALLCOME");
    }

    @Override
    public void initListener() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // onGlobalLayout removes this listener on its first callback, so the drawer sizing runs
        // once, after the views have been measured.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {
            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_ACTIVITY_DIALOG");
                dismiss();
            }
        });

        RxBus.getDefault().subscribe(this, "event_refresh_call_image", new RxBus.Callback<NotifyBean>() {
            @Override
            public void onEvent(NotifyBean notifyBean) {
                Log.i(TAG, notifyBean.getLibrary().getImageUrl());
                // Posting to the view runs the image load on the main thread, whatever thread
                // delivered the event.
                ivThumb.post(() -> {
                    loadImageView(notifyBean.getLibrary().getImageUrl());
                });
            }
        });
    }


    /**
     * Does nothing unless the intent carries EXTRA_BUNDLE; updateUi uses the views bound in
     * initView.
     */
    public void handlerIntent(Intent intent) {
        if (intent == null || intent.getBundleExtra("EXTRA_BUNDLE") == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
        notifyBean = bundle.getParcelable("KEY_NOTIFY_BEAN");
        recordBean = (RecordBean) bundle.getSerializable("RECORD_BEAN");
        updateUi();
    }

    private NotifyBean notifyBean;


    /**
     * Posts 15 * 60 as the payload, then EVENT_DISMISS_ACTIVITY_DIALOG, which closes this dialog
     * and PirCounterDialog because both subscribe to it.
     */
    private void setNotDisturb() {
        RxBus.getDefault().post(15 * 60, "EVENT_SET_NOT_DISTURB");
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
    }

    private void onClickFastBtn() {
        // When the stored preference is true the confirmation is skipped; otherwise setNotDisturb
        // runs only from the confirm button of NotDisturb15MinDialog.
        if (SPUtils.getInstance(getContext()).getBoolean("key_not_show_fast_close_not_distrub", false)) {
            setNotDisturb();
            return;
        }
        NotDisturb15MinDialog dialog = new NotDisturb15MinDialog(getContext());
        dialog.setOnRightClickListener((dialogInterface, i) -> {
            setNotDisturb();
            dialogInterface.dismiss();
        });
        dialog.show();
    }

    /**
     * Animates the drawer padding to newPaddingTop over 200 ms. Each frame posts the new value
     * minus the padding still applied, so going from 240 to 300 the posted deltas sum to 60. The
     * window grows to maxWidowHeight on the first frame when opening to maxPaddingTop, and shrinks
     * to minWindowHeight only on the last frame when closing at minPaddingTop.
     */
    private void autoScrollTo(int newPaddingTop) {
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(llDrawerLayout.getPaddingTop(), newPaddingTop)
                .setDuration(200);
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            LogUtils.d(TAG, "newPaddingTop=" + value);
            RxBus.getDefault().post(value - llDrawerLayout.getPaddingTop(), EVENT_DRAWER_HEIGHT_CHANGED);
            llDrawerLayout.setPaddingRelative(llDrawerLayout.getPaddingLeft(), value,
                    llDrawerLayout.getPaddingRight(), llDrawerLayout.getPaddingBottom());
            if (value == minPaddingTop && valueAnimator1.getAnimatedFraction() == 1f) {
                setWindowHeight(minWindowHeight);
            } else if (newPaddingTop == maxPaddingTop && valueAnimator1.getAnimatedFraction() == 0f) {
                setWindowHeight(maxWidowHeight);
            }
        });
        valueAnimator.start();
    }


    @Override
    public void onBackPressed() {
        // Closes both banners through the shared dismiss event, then hands the back press to the
        // topmost activity other than the activity dialog.
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        Utils.getTopActivityExceptActivityDialog().onBackPressed();
    }

    private void startPlayerActivity(String url) {
        Activity activity = Utils.getTopActivityExceptActivityDialog();
        if (activity != null) {
            activity.startActivity(LibraryEventPlayActivity.buildPlayerIntent(getContext(), url));
        }
    }

    public void updateUi() {
        // Schedules the auto-dismiss after pir_call_auto_dismiss_time milliseconds; an empty
        // content keeps the layout's title text and is reported to Bugsnag.
        int time = getContext().getResources().getInteger(R.integer.pir_call_auto_dismiss_time);
        llRoot.postDelayed(autoDismissRunnable, time);
        String content = notifyBean.getContent();
        if (!StringUtils.isEmpty(content)) {
            tvTitle.setText(content);
        }
        if (TextUtils.isEmpty(notifyBean.getContent())) {
            Bugsnag.notify(new Throwable("pir dialog title is empty, notify bean=" + notifyBean.toString()));
        }
        tvCameraName.setText(notifyBean.getTitle());
        Log.i(TAG, notifyBean.getLibrary().getImageUrl() + '!');
        loadImageView(notifyBean.getLibrary().getImageUrl());
    }

    private void loadImageView(String url) {
        // An empty or null url falls back to this res: URI of the pir mipmap. The same URI is also
        // the low-resolution request, so it shows while the real image loads progressively;
        // passing the old controller lets event_refresh_call_image swap the image in place.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.pir)).build();
        Uri imageCoverUri = TextUtils.isEmpty(url) ? uri : Uri.parse(url);
        ivThumb.setVisibility(View.VISIBLE);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageCoverUri)
                .setProgressiveRenderingEnabled(true)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(uri))
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(ivThumb.getController())
                .setTapToRetryEnabled(true)
                .setAutoPlayAnimations(true)
                .build();


        ivThumb.setController(controller);
    }

    /**
     * Set by the first answer tap, so further taps cannot open the doorbell screen twice.
     */
    boolean isClicked = false;

    private void onClickPir() {
        if (isClicked) {
            return;
        }
        isClicked = true;
        this.dismiss();

        DoorbellHelper.jumpDoorbellActivity(getContext(), this.notifyBean.getDevice().getSerialNumber(), true, true);

    }

    /**
     * updateUi posts this runnable and dismiss cancels it, so the timer cannot fire after an
     * earlier close.
     */
    private Runnable autoDismissRunnable = () -> {
        dismiss();
    };

    /**
     * Example: rlPirInfo 300 px and a 50 px button with a 10 px top margin give btnHeight 60,
     * minPaddingTop 240 and maxPaddingTop 300. With a 400 px decor and drawer padding 0,
     * minWindowHeight is 400 - 0 + 240 = 640 and maxWidowHeight is 700. The drawer starts at min
     * padding in a window of that height and is then animated open.
     */
    @Override
    public void onGlobalLayout() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rlPirInfoHeight = rlPirInfo.getMeasuredHeight();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlFastNoDisturbBtn.getLayoutParams();
        int btnHeight = rlFastNoDisturbBtn.getMeasuredHeight() + lp.topMargin;
        minPaddingTop = rlPirInfoHeight - btnHeight;
        maxPaddingTop = rlPirInfoHeight;
        minWindowHeight = decorView.getMeasuredHeight() - llDrawerLayout.getPaddingTop() + minPaddingTop;
        maxWidowHeight = minWindowHeight + btnHeight;
        llDrawerLayout.setPaddingRelative(llDrawerLayout.getPaddingLeft(), minPaddingTop,
                llDrawerLayout.getPaddingRight(), llDrawerLayout.getPaddingBottom());

        setWindowHeight(minWindowHeight);
        autoScrollTo(maxPaddingTop);
    }

    private void setWindowHeight(int h) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = h;
        window.setAttributes(lp);
    }


    @Override
    public void dismiss() {
        // Cancels the timer and every RxBus subscription, then posts EVENT_WINDOW_DISMISS so
        // PirCounterDialog slides up to the top; exceptions from super.dismiss are logged rather
        // than thrown.
        llRoot.removeCallbacks(autoDismissRunnable);
        RxBus.getDefault().unregister(this);
        RxBus.getDefault().post(new Object(), EVENT_WINDOW_DISMISS);
        llDrawerLayout.setOnTouchListener(null);
        try {
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * While showing, the height follows the drawer padding: with the onGlobalLayout example,
     * padding 270 gives 270 - 240 + 640 = 670 px, and 300 gives 700, which is maxWidowHeight.
     */
    public int getCurrentHeight() {
        if (isShowing()) {
            return llDrawerLayout.getPaddingTop() - minPaddingTop + minWindowHeight;
        } else {
            return SizeUtils.dp2px(130.3f);
        }
    }

    @Override
    protected void onStop() {
        // Clears the global view model fetched in initView each time the dialog stops.
        viewModel.onCleared();
        super.onStop();
    }
}
