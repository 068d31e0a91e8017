// The clip player of the event library: a GSY player view that shows the clip's thumbnail until the
// video plays, and that goes full screen in the landscape orientation the phone was turned to. Its
// full-screen button has its word beside it, which takes the button's tap.
package com.ai.guard.vicohome.weiget.view.videoview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.ai.guard.vicohome.R;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoPlayer extends StandardGSYVideoPlayer {
    private ImageView mCoverImage;
    private TextView mFullscreenLabel;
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
        // the full-screen button's word, at its start
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mFullscreenLabel = new TextView(context);
        mFullscreenLabel.setTextColor(Color.WHITE);
        mFullscreenLabel.setBackgroundColor(Color.argb(128, 0, 0, 0));
        mFullscreenLabel.setPadding(size / 8, size / 16, size / 8, size / 16);
        getFullscreenButton().setId(generateViewId());
        mFullscreenLabel.setLabelFor(getFullscreenButton().getId());
        mFullscreenLabel.setOnClickListener(v -> getFullscreenButton().performClick());
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        labelParams.rightMargin = size;
        labelParams.bottomMargin = size / 4;
        addView(mFullscreenLabel, labelParams);
        updateFullscreenButton();
    }

    /** The word says what the button does: full screen, or back from it on the full-screen copy. */
    @Override
    protected void updateFullscreenButton() {
        super.updateFullscreenButton();
        if (mFullscreenLabel != null) {
            mFullscreenLabel.setText(isIfCurrentIsFullscreen() ? R.string.exit_full_screen : R.string.full_screen);
        }
    }

    @Override
    protected void setControlsVisible(boolean visible) {
        super.setControlsVisible(visible);
        if (mFullscreenLabel != null) {
            mFullscreenLabel.setVisibility(getFullscreenButton().getVisibility());
        }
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
