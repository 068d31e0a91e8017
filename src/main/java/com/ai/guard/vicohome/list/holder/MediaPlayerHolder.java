// Row of the clip player list (layout item_player): a close button, the camera name, the clip's time and a player
// set up for the clip's video, showing its thumbnail until it plays.
package com.ai.guard.vicohome.list.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ai.addx.model.RecordBean;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxbase.util.TimeUtils;
import com.ai.guard.vicohome.R;
import com.ai.guard.vicohome.weiget.view.videoview.VideoPlayer;

public class MediaPlayerHolder extends BaseViewHolder {
    public TextView tvTitle;
    public TextView tvTime;
    public VideoPlayer videoPlayer;
    private final View ivExit;

    public MediaPlayerHolder(View view) {
        super(view);
        ivExit = view.findViewById(R.id.iv_exit);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTime = view.findViewById(R.id.tv_time);
        videoPlayer = view.findViewById(R.id.video_player);
    }

    /** Fills the row for the record at position; the player is set up, startPlayLogic() plays it. */
    public void onBind(Context context, int position, RecordBean bean) {
        ivExit.setVisibility(View.VISIBLE);
        tvTitle.setText(bean.getDeviceName());
        tvTime.setText(bean.getTimestamp() == 0 ? "--:--:--"
                : TimeUtils.formatHourMinuteSecondFriendly(bean.getTimestamp() * 1000L));
        videoPlayer.setUp(bean.getVideoUrl(), false, bean.getDeviceName());
        videoPlayer.setPlayTag("MediaPlayerHolder-" + position);
        videoPlayer.setPlayPosition(position);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.loadCoverImage(bean.getImageUrl(), R.mipmap.video_blue);
    }
}
