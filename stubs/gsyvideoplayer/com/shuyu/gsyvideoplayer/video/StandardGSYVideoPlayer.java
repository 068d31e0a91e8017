package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer, which no registry serves: the player view apps use. On top of
 * GSYBaseVideoPlayer it hides the controls (top bar and full-screen button) dismissControlTime ms after
 * playback starts; a tap on the view shows them again. They stay shown while not playing.
 */
public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    private final Runnable mHideControls = () -> setControlsVisible(false);

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(v -> {
            setControlsVisible(true);
            scheduleHide();
        });
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        setControlsVisible(true);
        scheduleHide();
    }

    private void scheduleHide() {
        removeCallbacks(mHideControls);
        if (mCurrentState == STATE_PLAYING && mDismissControlTime > 0) {
            postDelayed(mHideControls, mDismissControlTime);
        }
    }

    protected void setControlsVisible(boolean visible) {
        mTopContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        mFullscreenButton.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHideControls);
        super.onDetachedFromWindow();
    }
}
