/*
 * Shows a doorbell call as a video view with three stages: an accept and hang-up overlay before
 * answering, talk, earpiece and end buttons while playing, and a report to mListener when the call
 * ends. init reads mIsOpen to decide whether the overlay appears. startPlay marks the call
 * answered, silences the ring and starts the base player. onStateChanged shows the call buttons
 * only in PLAYING and applies the stored audio route there. A drop from PLAYING or LOADING to
 * STOPPED or ERROR is passed on to mListener.
 */
package com.ai.addxvideo.addxvideoplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a4x.player.IA4xOnPlayerStateListener.MediaPlayState;
import com.ai.addx.model.DeviceBean;
import com.ai.addxvideo.R;
import com.blankj.rxbus.RxBus;

/**
 * The video view of a doorbell call: before it is answered it shows accept and hang-up buttons
 * (unless mIsOpen, when the screen starts playing itself); answering silences the ring and plays
 * with sound; while playing there are talk, handset/speaker and hang-up buttons. Stopping tells
 * mListener, so the call screen can close.
 */
public class DoorbellPushLiveAddxVideoView extends AddxBaseVideoView {

    /** Told when the call's playing stops (hang-up or the player stopped). */
    public interface Listener {
        void stopPlay();
    }

    /** true: answered already, no accept buttons. Set before init. */
    public boolean mIsOpen;
    /** true: the sound goes to the earpiece (handset), false: to the loudspeaker. */
    public Boolean mIsVoiceIsHandlesetMode = false;
    /**
     * Optional; every use checks it for null first.
     */
    public Listener mListener;

    private LinearLayout mAnswerBar;
    private ImageView mAcceptBtn;
    private ImageView mHangUpBtn;
    private ImageView mTalkBtn;
    private ImageView mHandsetBtn;
    private ImageView mEndBtn;
    /**
     * Whether the microphone is sent to the camera; stopPlay resets it, so each new play starts
     * with talk off.
     */
    private boolean mTalking;

    public DoorbellPushLiveAddxVideoView(Context context) {
        super(context);
        buildDoorbellViews(context);
    }

    public DoorbellPushLiveAddxVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildDoorbellViews(context);
    }

    private void buildDoorbellViews(Context context) {
        TAG = "DoorbellPushLiveAddxVideoView";
        // Turned on in the constructor, before any play, so answering plays with sound.
        mLiveAudioToggleOn = true;
        mTalkBtn = addBarButton(android.R.drawable.ic_btn_speak_now, 0);
        mHandsetBtn = addBarButton(android.R.drawable.stat_sys_speakerphone, 0);
        mEndBtn = addBarButton(R.mipmap.doorbell_shutdown, R.string.End);
        // Removing the full-screen cell and adding it back puts it after the three buttons just
        // added; for example [full screen, talk, handset, end] becomes [talk, handset, end, full
        // screen].
        View fullScreenCell = (View) mFullScreenBtn.getParent();
        mBottomBar.removeView(fullScreenCell);
        mBottomBar.addView(fullScreenCell);

        mAnswerBar = new LinearLayout(context);
        mAnswerBar.setOrientation(LinearLayout.HORIZONTAL);
        mAnswerBar.setGravity(Gravity.CENTER);
        // Alpha 96 of 255 is translucent black, roughly 38 percent, so the video stays visible
        // under the answer buttons.
        mAnswerBar.setBackgroundColor(Color.argb(96, 0, 0, 0));
        mHangUpBtn = addButton(mAnswerBar, R.mipmap.doorbell_shutdown, R.string.calling_decline_bt,
                dp(64), dp(64), 14, dp(24));
        mAcceptBtn = addButton(mAnswerBar, R.mipmap.doorbell_accept, R.string.calling_accept_bt,
                dp(64), dp(64), 14, dp(24));
        // Added after the other children and sized to the whole view, so it draws above the video
        // and takes its taps.
        addView(mAnswerBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The call buttons stay hidden until onStateChanged sees PLAYING.
        showCallControls(false);
    }

    @Override
    public void init(Context context, DeviceBean bean, IAddxViewCallback callback) {
        super.init(context, bean, callback);
        // An answered call (mIsOpen) gets no overlay, and its start button keeps whatever state
        // the base init gave it; an unanswered call hides the start button, so only the overlay's
        // accept can begin playing.
        mAnswerBar.setVisibility(mIsOpen ? GONE : VISIBLE);
        mStartBtn.setVisibility(mIsOpen ? mStartBtn.getVisibility() : GONE);
    }

    @Override
    public void startPlay() {
        // Marked answered first, so a later init does not bring the overlay back.
        mIsOpen = true;
        mAnswerBar.setVisibility(GONE);
        // The ring is stopped before the player starts.
        RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE");
        super.startPlay();
    }

    @Override
    public void stopPlay() {
        // The microphone is switched off only if talk was on and a player exists.
        if (mTalking && mIAddxPlayer != null) {
            mIAddxPlayer.speakEnable(false);
        }
        mTalking = false;
        super.stopPlay();
    }

    @Override
    public void onClick(View v) {
        if (v == mAcceptBtn) {
            startPlay();
        } else if (v == mHangUpBtn || v == mEndBtn) {
            RxBus.getDefault().post("", "EVENT_STOP_DOORBELL_VOICE");
            mAnswerBar.setVisibility(GONE);
            // A running or connecting player is stopped. Otherwise the listener is told here, so
            // the call screen can still close.
            if (isPlaying() || isPrepareing()) {
                stopPlay();
            } else if (mListener != null) {
                mListener.stopPlay();
            }
        } else if (v == mTalkBtn) {
            // Talk toggles only while playing; a tap during loading does nothing.
            if (mIAddxPlayer != null && isPlaying()) {
                mTalking = !mTalking;
                mIAddxPlayer.speakEnable(mTalking);
                mTalkBtn.setBackgroundResource(mTalking ? R.drawable.bg_circle_fill_themecolor : 0);
            }
        } else if (v == mHandsetBtn) {
            // Boolean.TRUE.equals counts null as false, so a null field flips to true.
            mIsVoiceIsHandlesetMode = !Boolean.TRUE.equals(mIsVoiceIsHandlesetMode);
            if (mIAddxPlayer != null) {
                // Without a player the choice is only stored; onStateChanged applies it once
                // playing begins.
                mIAddxPlayer.switchHandsetAndSpeaker(mIsVoiceIsHandlesetMode);
            }
            mHandsetBtn.setImageResource(mIsVoiceIsHandlesetMode ? android.R.drawable.stat_sys_headset
                    : android.R.drawable.stat_sys_speakerphone);
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onStateChanged(int state, int oldState) {
        showCallControls(state == MediaPlayState.PLAYING);
        // The stored route is applied again on every entry to PLAYING, because a new stream does
        // not carry the earlier choice.
        if (state == MediaPlayState.PLAYING && mIAddxPlayer != null) {
            mIAddxPlayer.switchHandsetAndSpeaker(mIsVoiceIsHandlesetMode);
        }
        // Only a stop after PLAYING or LOADING counts as the call ending; for example LOADING to
        // ERROR tells the listener, but STOPPED to STOPPED does not.
        if ((state == MediaPlayState.STOPPED || state == MediaPlayState.ERROR)
                && (oldState == MediaPlayState.PLAYING || oldState == MediaPlayState.LOADING) && mListener != null) {
            mListener.stopPlay();
        }
    }

    private void showCallControls(boolean show) {
        int visibility = show ? VISIBLE : GONE;
        mTalkBtn.setVisibility(visibility);
        mHandsetBtn.setVisibility(visibility);
        mEndBtn.setVisibility(visibility);
    }
}
