// The clip player of the event library: a GSY player view that shows the clip's thumbnail until the
// video plays, and that goes full screen in the landscape orientation the phone was turned to.
package com.ai.guard.vicohome.weiget.view.videoview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayer extends StandardGSYVideoPlayer {
    private ImageView mCoverImage;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    public VideoPlayer(Context context) {
        super(context);
        initCover(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCover(context);
    }

    private void initCover(Context context) {
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // above the video surface, below the title bar and the full-screen button
        addView(mCoverImage, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateCover();
    }

    /** Shows the image at url over the player (placeholderRes while it loads or without url). */
    public void loadCoverImage(String url, int placeholderRes) {
        if (TextUtils.isEmpty(url)) {
            mCoverImage.setImageResource(placeholderRes);
        } else {
            Glide.with(getContext().getApplicationContext())
                    .load(url)
                    .placeholder(placeholderRes)
                    .error(placeholderRes)
                    .into(mCoverImage);
        }
        updateCover();
    }

    /**
     * The orientation full screen turns the activity to: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
     * (the default) or SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
     */
    public void setScreenType(int screenType) {
        mScreenType = screenType;
    }

    @Override
    protected int getFullscreenOrientation() {
        return mScreenType;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        updateCover();
    }

    /** The cover shows until the clip has a picture: before playing, while preparing and after an error. */
    private void updateCover() {
        if (mCoverImage == null) {
            return;
        }
        boolean noPicture = mCurrentState == STATE_NORMAL || mCurrentState == STATE_PREPARING || mCurrentState == STATE_ERROR;
        mCoverImage.setVisibility(noPicture ? VISIBLE : GONE);
    }
}
