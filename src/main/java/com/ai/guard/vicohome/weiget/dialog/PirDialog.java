/*
 * Shows a motion alert as a non-modal window pinned to the top of the screen. The window slides
 * open a quick do-not-disturb button, the user can swipe it away or tap through to the recorded
 * event, and it closes itself after a timeout. handlerIntent feeds a NotifyBean and an optional
 * RecordBean into updateUi, which fills the views and arms the auto-dismiss timer. onGlobalLayout
 * then measures the layout once and starts the drawer animation. A tap either opens a player
 * directly or asks the global NotifyHandlerViewModel for the record, whose answer comes back
 * through notifyObserver, and dismiss is the shared teardown path for the timer, swipes, bus
 * events and back press.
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
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.belvovia.common.ui.BaseDialog;
import com.belvovia.common.utils.LogUtils;
import com.belvovia.common.utils.SPUtils;
import com.belvovia.common.utils.SizeUtils;
import com.belvovia.common.utils.StringUtils;
import com.belvovia.common.utils.ViewModelHelper;
import com.ai.addx.model.RecordBean;
import com.ai.addx.model.response.BaseResponse;
import com.ai.addx.model.response.SingleLibraryResponse;
import com.ai.addxbase.util.TimeUtils;
import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.modules.library.LibraryActivity;
import com.ai.guard.vicohome.modules.library.LibraryEventPlayActivity;
import com.ai.guard.vicohome.notification.NotifyBean;
import com.ai.guard.vicohome.notification.NotifyHandlerViewModel;
import com.ai.guard.vicohome.utils.JumpUtils;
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

/**
 * Listens for global layout so the drawer sizes can be measured after the first layout pass.
 */
public class PirDialog extends BaseDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    public final static String TAG = "PirDialog";
    /**
     * Length in milliseconds of each drawer padding animation in autoScrollTo.
     */
    private final long ANIM_DURATION = 200;
    /**
     * Posted on every animation frame with that frame's padding change in pixels, so listeners can
     * follow the dialog's changing height.
     */
    public final static String EVENT_DRAWER_HEIGHT_CHANGED = "EVENT_DRAWER_HEIGHT_CHANGED";
    /**
     * Posted from dismiss every time the dialog tears down, whatever triggered it.
     */
    public final static String EVENT_WINDOW_DISMISS = "EVENT_WINDOW_DISMISS";

    private NotifyHandlerViewModel viewModel;
    private ViewGroup llDrawerLayout;
    private LinearLayout llRoot;
    private RelativeLayout rlFastNoDisturbBtn;
    private ViewGroup rlPirInfo;
    /**
     * Set in onGlobalLayout, like the padding and window bounds below; all stay zero until the
     * first layout pass.
     */
    private int rlPirInfoHeight;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvCameraName;
    private TextView tvPirTime;
    private SimpleDraweeView ivThumb;
    private PirDialog pirDialog;
    private ViewGroup rlDetailGroup;
    /**
     * Drawer padding bounds. maxPaddingTop equals the info block height, and minPaddingTop is that
     * height less the fast button's height and top margin.
     */
    private int minPaddingTop;
    private int maxPaddingTop;
    /**
     * Window heights that match the two padding bounds; they always differ by the fast button's
     * height plus its top margin.
     */
    private int minWindowHeight;
    private int maxWidowHeight;
    private NotifyBean notifyBean;
    private RecordBean recordBean;
    private GestureDetector gestureDetector;
    private GestureDetector rlPirInfoGestureDetector;
    private boolean isDragFastEvent;
    /**
     * Kept in a field because observeForever needs this same instance removed in dismiss.
     */
    private Observer<Pair> notifyObserver;

    /**
     * Posted on llRoot in updateUi and removed in dismiss, so an early dismissal cancels the
     * pending timeout.
     */
    private Runnable autoDismissRunnable = () -> dismiss();

    public PirDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void init() {
        Window window = this.getWindow();
        View rootView = window.getDecorView();
        // Transparent rounded background with no decor padding, so the layout fills the window
        // edge to edge.
        rootView.setBackground(SelectorUtils.getRectGraientDrawble(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, SizeUtils.dp2px(8)));
        rootView.setPaddingRelative(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;
        // Full width at the top of the screen, sized to content until onGlobalLayout sets explicit
        // heights.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setStatusBarColor(Color.WHITE);
        window.setNavigationBarColor(Color.WHITE);
        window.setAttributes(layoutParams);
        // Not-touch-modal plus not-focusable lets outside touches and key input reach the activity
        // underneath, so the alert does not block the app; outside touches are still reported.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );
        // No dimming, and outside touches never cancel it; closing is left to swipes, the timer
        // and bus events.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_pir;
    }

    @Override
    public boolean isFullDialog() {
        return true;
    }

    @Override
    public void initView() {
        // Uses the application-wide view model instance rather than one scoped to this dialog.
        viewModel = ViewModelHelper.getGlobal(MyApp.getInstance(), NotifyHandlerViewModel.class);
        tvTitle = findViewById(R.id.tv_title);
        tvSubTitle = findViewById(R.id.tv_pir_subtitle);
        tvCameraName = findViewById(R.id.tv_camera_name);
        tvPirTime = findViewById(R.id.tv_pir_time);
        ivThumb = findViewById(R.id.iv_thumb);
        llDrawerLayout = findViewById(R.id.ll_drawer_layout);
        rlFastNoDisturbBtn = findViewById(R.id.rl_fast_no_disturb_btn);
        rlPirInfo = findViewById(R.id.rl_pir_info);
        rlDetailGroup = findViewById(R.id.fl_detail_group);
        llRoot = findViewById(R.id.ll_root);
        rlFastNoDisturbBtn.setOnClickListener(v -> onClickFastBtn());
    }

    @Override
    public void initListener() {
        // onGlobalLayout removes this listener on its first call, so the measurement runs once.
        this.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Both bus events close the dialog; the subscriptions are keyed on this and dropped in
        // dismiss.
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_ACTIVITY_DIALOG", new RxBus.Callback<Object>() {

            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_ACTIVITY_DIALOG");
                dismiss();
            }
        });
        RxBus.getDefault().subscribe(this, "EVENT_DISMISS_BYCALLCOME", new RxBus.Callback<Object>() {

            @Override
            public void onEvent(Object o) {
                LogUtils.d(TAG, "EVENT_DISMISS_BYCALLCOME");
                dismiss();
            }
        });
        // Expects a Pair whose second element is another Pair holding the BaseResponse first. A
        // missing or negative-result response falls back to live view, a single-library response
        // opens the player, and any other response is ignored.
        notifyObserver = pair -> {
            BaseResponse response = (BaseResponse) ((Pair) pair.second).first;
            if (response == null || response.getResult() < 0) {
                startAutoLiving();
            } else if (response instanceof SingleLibraryResponse) {
                recordBean = ((SingleLibraryResponse) response).getData();
                startPlayerActivity(recordBean);
            }
        };
        viewModel.getNotifyState().observeForever(notifyObserver);
        // Gestures on the event detail area: swipe up to close, single tap to open the event.
        rlPirInfoGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event lets the detector receive the rest of the
                // gesture through the touch listener.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // dismiss on an upward swipe steeper than 60 degrees
                if (distanceY > 0) {
                    // A positive distanceY means the finger moved up, since it is the previous
                    // minus the current position. tan 60° is about 1.732, so a step of 20 px up
                    // and 10 px sideways (ratio 2) dismisses, while 20 up and 15 sideways (1.33)
                    // does not. With no sideways motion the float division gives infinity and
                    // dismisses.
                    double threshold = Math.tan(Math.toRadians(60));
                    if (threshold <= Math.abs(1f * distanceY / distanceX)) {
                        dismiss();
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the tap is confirmed not to be a double tap.
                onClickPir();
                return true;
            }
        });
        rlDetailGroup.setOnTouchListener((v, event) -> rlPirInfoGestureDetector.onTouchEvent(event));
        // Same swipe rule for the fast button, but a tap applies do-not-disturb instead of opening
        // the event.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // dismiss on an upward swipe steeper than 60 degrees
                if (distanceY > 0) {
                    double threshold = Math.tan(Math.toRadians(60));
                    if (threshold <= Math.abs(1f * distanceY / distanceX)) {
                        dismiss();
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickFastBtn();
                return true;
            }

        });
        rlFastNoDisturbBtn.setOnTouchListener((v, event) -> {
            return gestureDetector.onTouchEvent(event);

        });

    }

    /**
     * A null intent or missing bundle leaves the dialog unchanged. updateUi writes to the bound
     * views, so the views must already exist.
     */
    public void handlerIntent(Intent intent) {
        if (intent != null && intent.getBundleExtra("EXTRA_BUNDLE") != null) {
            Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
            this.notifyBean = bundle.getParcelable("KEY_NOTIFY_BEAN");
            // May be absent; onClickPir then fetches the record by trace id.
            this.recordBean = (RecordBean) bundle.getSerializable("RECORD_BEAN");
            updateUi();
        }
    }

    private void setNotDisturb() {
        // Posts 15 * 60 (900) on the do-not-disturb event, then posts the dismiss event that this
        // dialog itself subscribes to.
        RxBus.getDefault().post(Integer.valueOf(15 * 60), "EVENT_SET_NOT_DISTURB");
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
    }

    private boolean onClickFastBtn() {
        // Once this preference is set the period is applied at once; otherwise
        // NotDisturb15MinDialog asks first, and only its right button applies it.
        if (SPUtils.getInstance(getContext()).getBoolean("key_not_show_fast_close_not_distrub", false)) {
            setNotDisturb();
        } else {
            NotDisturb15MinDialog dialog = new NotDisturb15MinDialog(getContext());
            dialog.setOnRightClickListener((dialog1, which) -> {
                setNotDisturb();
                dialog1.dismiss();
            });
            dialog.show();
        }
        // Always true, so the gesture detector treats the tap as handled.
        return true;
    }

    private void autoScrollTo(int targetPaddingTop) {
        // Animates the drawer's top padding from its current value to the target.
        ValueAnimator animator = ObjectAnimator.ofInt(llDrawerLayout.getPaddingTop(), targetPaddingTop).setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            int newPaddingTop = (int) animation.getAnimatedValue();
            LogUtils.d(TAG, "newPaddingTop=" + newPaddingTop);
            // Posts the step before applying it: the new value minus the still-current padding,
            // e.g. 240 to 252 posts 12.
            RxBus.getDefault().post(newPaddingTop - llDrawerLayout.getPaddingTop(), EVENT_DRAWER_HEIGHT_CHANGED);
            llDrawerLayout.setPaddingRelative(llDrawerLayout.getPaddingLeft(), newPaddingTop, llDrawerLayout.getPaddingRight(), llDrawerLayout.getPaddingBottom());
            // Shrinks the window only on the final frame at the minimum, and grows it on the
            // fraction-0 frame of an expand, so the window is not smaller than its content
            // mid-animation.
            if (newPaddingTop == minPaddingTop && animation.getAnimatedFraction() == 1) {
                setWindowHeight(minWindowHeight);
            } else if (targetPaddingTop == maxPaddingTop && animation.getAnimatedFraction() == 0) {
                setWindowHeight(maxWidowHeight);
            }
        });
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // The dialog subscribes to this event, so it closes before the back press is forwarded to
        // the top activity other than the activity dialog.
        RxBus.getDefault().post(new Object(), "EVENT_DISMISS_ACTIVITY_DIALOG");
        Utils.getTopActivityExceptActivityDialog().onBackPressed();
    }

    /**
     * Opens the event player for a direct video URL; nothing happens when there is no top activity
     * to start it from.
     */
    private void startPlayerActivity(String url) {
        Activity topActivity = Utils.getTopActivityExceptActivityDialog();
        if (topActivity != null) {
            topActivity.startActivity(LibraryEventPlayActivity.buildPlayerIntent(getContext(), url));
        }
    }

    /**
     * Opens the library player for a full record, with the same top-activity condition.
     */
    private void startPlayerActivity(RecordBean eventBean) {
        Activity topActivity = Utils.getTopActivityExceptActivityDialog();
        if (topActivity != null) {
            topActivity.startActivity(LibraryActivity.buildPlayerIntent(getContext(), eventBean));
        }
    }

    private void startAutoLiving() {
        // Brings the main screen forward, then posts the notifying device's serial number to start
        // live view; this needs notifyBean to have a device.
        JumpUtils.toMainWithoutRecreate(1001).pirClicked();
        RxBus.getDefault().post(notifyBean.getDevice().getSerialNumber(), "EVENT_AUTO_LIVEING_BY_PIR");
    }

    public void updateUi() {
        // The resource value is used as milliseconds for postDelayed.
        int timeout = getContext().getResources().getInteger(R.integer.pir_auto_dismiss_time);
        llRoot.postDelayed(autoDismissRunnable, timeout);
        String content = notifyBean.getContent();
        if (!StringUtils.isEmpty(content)) {
            LogUtils.d(TAG, notifyBean.getContent());
            // Splits at the first '(': for "abc(def)" the title becomes "abc" and the subtitle
            // "(def)", keeping the bracket.
            if (content.contains("(")) {
                try {
                    String title = content.substring(0, content.indexOf("("));
                    String subTitle = content.substring(title.length(), content.length());
                    tvTitle.setText(title);
                    tvSubTitle.setText(subTitle);
                } catch (Exception e) {
                    tvTitle.setText(content);
                }
            } else {
                tvTitle.setText(content);
            }
        }
        // Empty content leaves the title untouched and is reported to Bugsnag along with the whole
        // bean.
        if (TextUtils.isEmpty(notifyBean.getContent())) {
            Bugsnag.notify(new Throwable("pir dialog title is empty, notify bean=" + notifyBean.toString()));
        }
        tvCameraName.setText(notifyBean.getTitle());
        // The timestamp is multiplied by 1000 before formatting, so the bean's value is read as
        // seconds.
        String timeText = TimeUtils.formatHourMinuteSecondFriendly(notifyBean.getTimestamp() * 1000L);
        tvPirTime.setText(timeText);
        // Resource URI for the bundled pir image. It is the fallback when the image URL is empty
        // and also the low-resolution placeholder while the real image loads.
        Uri errorLoadingUri = new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.pir)).build();
        String encodedId = notifyBean.getLibrary().getImageUrl();
        Log.i(TAG, notifyBean.getLibrary().getImageUrl() + "@");
        Uri url = TextUtils.isEmpty(encodedId) ? errorLoadingUri : Uri.parse(encodedId);
        ivThumb.setVisibility(View.VISIBLE);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(errorLoadingUri))
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(ivThumb.getController())
                .setTapToRetryEnabled(true)
                .setAutoPlayAnimations(true)
                .build();
        ivThumb.setController(controller);
    }

    /**
     * Set on the first tap and never cleared here, so the event opens at most once per dialog.
     */
    boolean isClicked = false;

    private void onClickPir() {
        if (isClicked) {
            return;
        }
        isClicked = true;
        // Type 1 asks the view model for the record by library id, passing the trace id. Type 2
        // prefers a direct video URL, then a known record, then a trace-id lookup, and otherwise
        // falls back to live view. Lookups answer through notifyObserver, and other types only
        // consume the tap.
        if (notifyBean.getMsgType() == 1) {
            viewModel.getSingleLibraryByLibraryId(notifyBean.getTraceId(), new Bundle());
        } else if (notifyBean.getMsgType() == 2) {
            if (notifyBean.getVideoEvent() != null) {
                startPlayerActivity(notifyBean.getVideoEvent());
                return;
            }
            if (notifyBean.getTraceId() != null) {
                if (recordBean != null) {
                    startPlayerActivity(recordBean);
                } else {
                    viewModel.getSingleLibraryByTraceId(notifyBean.getTraceId(), new Bundle());
                }
            } else {
                startAutoLiving();
                LogUtils.e(TAG, "handlerMsgAction error with " + " msgType=TYPE_PIR_SLICE and traceId=null, and start auto living");
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        View decorView = getWindow().getDecorView();
        // Removed at once so later layouts do not reset the drawer.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rlPirInfoHeight = rlPirInfo.getMeasuredHeight();
        int marginTop = ((LinearLayout.LayoutParams) rlFastNoDisturbBtn.getLayoutParams()).topMargin;
        int textHeight = rlFastNoDisturbBtn.getMeasuredHeight();
        // Worked example: an info block of 300 px with button margin 16 and height 48 gives
        // fastBtnHeight 64, so minPaddingTop is 236 and maxPaddingTop is 300.
        int fastBtnHeight = marginTop + textHeight;
        minPaddingTop = rlPirInfoHeight - fastBtnHeight;
        maxPaddingTop = rlPirInfoHeight;
        // Decor height minus the current drawer padding gives the height without padding, and
        // adding minPaddingTop gives the collapsed window: e.g. 400 − 0 + 236 = 636. The expanded
        // height is 64 more, 700.
        minWindowHeight = decorView.getMeasuredHeight() - llDrawerLayout.getPaddingTop() + minPaddingTop;
        maxWidowHeight = minWindowHeight + fastBtnHeight;
        // Starts collapsed, then animates open; autoScrollTo grows the window to maxWidowHeight on
        // its first frame.
        llDrawerLayout.setPaddingRelative(llDrawerLayout.getPaddingLeft(), minPaddingTop, llDrawerLayout.getPaddingRight(), llDrawerLayout.getPaddingBottom());
        setWindowHeight(minWindowHeight);
        autoScrollTo(maxPaddingTop);
    }

    /**
     * Applies an explicit pixel height in place of the WRAP_CONTENT set in init.
     */
    private void setWindowHeight(int height) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = height;
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // Teardown cancels the timer, drops the bus subscriptions and the forever observer,
        // announces the dismissal, then closes. Several paths reach here, and each one repeats
        // every step.
        llRoot.removeCallbacks(autoDismissRunnable);
        RxBus.getDefault().unregister(this);
        if (notifyObserver != null) {
            viewModel.getNotifyState().removeObserver(notifyObserver);
        }
        RxBus.getDefault().post(new Object(), EVENT_WINDOW_DISMISS);
        llDrawerLayout.setOnTouchListener(null);
        try {
            // Errors from the base dismissal are logged instead of reaching the caller.
            super.dismiss();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        }
    }

    public int getCurrentHeight() {
        // Returns 130.3 dp when not showing. While showing it follows the animation, from
        // minWindowHeight at minPaddingTop to maxWidowHeight at maxPaddingTop (636 to 700 in the
        // example above).
        int result = SizeUtils.dp2px(130.3f);
        if (isShowing()) {
            result = llDrawerLayout.getPaddingTop() - minPaddingTop + minWindowHeight;
        }
        return result;
    }

    @Override
    protected void onStop() {
        // Clears the global view model when the dialog stops, before the base stop runs.
        viewModel.onCleared();
        super.onStop();
    }
}
