/*
 * Supplies this theme's extra controls under the live video player: a rocker panel for directional
 * control and a speaker panel for talking. The two set*OptBtn methods only set an icon and label;
 * a click inflates the matching panel and hands it to showVideoBottomOpt. showVideoBottomOpt
 * clears the other_opt container, enlarges the area under the player and inserts a wrapper that
 * holds the panel and a close row. The close row calls mergeVideoBottomOpt, which shrinks that
 * area back and hides and empties other_opt again.
 */
package com.ai.theme.live

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.belvovia.common.utils.LogUtils
import com.ai.addx.theme2.R
import com.ai.addxbase.theme.IVLiveVideoView
import com.ai.addxvideo.addxvideoplay.view.RockerView

class LiveVideoView : IVLiveVideoView() {
    override fun setRockerOptBtn(
        activityContext: Context,
        contentView: View,
        icon: ImageView,
        text: TextView,
        listener: OnPositionChangeListener
    ) {
        icon.setImageResource(R.mipmap.theme2_rocker);
        icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each click inflates a fresh rocker and adds it to other_opt. Panels leave
                // other_opt through removeAllViews in showVideoBottomOpt and mergeVideoBottomOpt.
                showVideoBottomOpt(activityContext, contentView, createRockerView(activityContext, listener));
            }
        })
        text.setText(R.string.control_bar)
    }

    override fun setSpeakerOptBtn(
        activityContext: Context,
        contentView: View,
        icon: ImageView,
        text: TextView,
        listener: View.OnTouchListener?
    ) {
        // The speaker panel is also rebuilt on every click, and it replaces whichever panel was
        // showing.
        icon.setImageResource(R.mipmap.theme2_speaker);
        icon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showVideoBottomOpt(activityContext, contentView, createSpeakerView(activityContext, listener));
            }
        })
        text.setText(R.string.twoway_radio)
    }

    private fun showVideoBottomOpt(activityContext: Context, contentView: View, view: View?) {
        val other_opt = contentView.findViewById<RelativeLayout>(R.id.other_opt);
        // Clearing first keeps at most one panel inside other_opt, so opening the speaker replaces
        // an open rocker.
        other_opt.removeAllViews()
        other_opt.setVisibility(View.VISIBLE)
        val videoBottomOptView: View =
            View.inflate(activityContext, R.layout.live_video_bottom_extend_opt, null);
        val videoContainer =
            contentView.findViewById<RelativeLayout>(R.id.rl_expand_under_player_container)
        // Fixed height while a panel is open; mergeVideoBottomOpt sets it back to WRAP_CONTENT.
        videoContainer.layoutParams.height =
            activityContext.resources.getDimension(R.dimen.dp_270).toInt()
        val dismissRl = videoBottomOptView.findViewById<LinearLayout>(R.id.other_close_root);
        dismissRl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mergeVideoBottomOpt(activityContext, contentView)
            }
        })
        val rockerContainer = videoBottomOptView.findViewById<FrameLayout>(R.id.other_opt_view);
        // The panel is added before its size is set because View.inflate with a null root leaves
        // layoutParams null until a parent supplies default ones, which is also why the next lines
        // use safe calls.
        rockerContainer.addView(view)
        view?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        view?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        other_opt.addView(videoBottomOptView);
        // Set after addView for the same reason: only then does the wrapper have layoutParams to
        // change.
        videoBottomOptView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun mergeVideoBottomOpt(
        activityContext: Context,
        videoContentView: View
    ) {
        videoContentView.findViewById<RelativeLayout>(R.id.rl_expand_under_player_container).layoutParams.height =
            ViewGroup.LayoutParams.WRAP_CONTENT
        // Closing also hides the layout_pre_location view as part of restoring the collapsed
        // state.
        videoContentView.findViewById<RelativeLayout>(R.id.layout_pre_location)
            .setVisibility(View.GONE)
        videoContentView.findViewById<RelativeLayout>(R.id.other_opt).removeAllViews()
        videoContentView.findViewById<RelativeLayout>(R.id.other_opt).setVisibility(View.GONE)
    }

    private fun createRockerView(
        activityContext: Context,
        listener: OnPositionChangeListener
    ): View {
        val rockerView =
            View.inflate(activityContext, R.layout.inflate_live_video_rocker, null) as RockerView;
        // Relays each RockerView callback unchanged to the caller's listener; onStartTouch also
        // writes a debug log.
        rockerView.setOnPositionChangeListener(object : RockerView.OnPositionChangeListener {
            override fun onStartTouch(canRotate: Boolean) {
                LogUtils.d("dd", "onStartTouch---------onStartTouch")
                listener.onStartTouch(canRotate)
            }

            override fun onEndTouch() {
                listener.onEndTouch()
            }

            override fun onPositionChange(x: Float, y: Float) {
                listener.onPositionChange(x, y)
            }

        });
        return rockerView;
    }

    private fun createSpeakerView(
        activityContext: Context,
        speakerListener: View.OnTouchListener?
    ): View {
        val speaker = View.inflate(activityContext, R.layout.inflate_live_video_mic, null)
        // Tints the mic icon with the theme color.
        speaker?.findViewById<ImageView>(R.id.iv_mic)
            ?.imageTintList = ColorStateList.valueOf(activityContext.resources.getColor(R.color.theme_color));
        // The caller's touch listener handles press and release on the mic; a null listener leaves
        // the icon with no touch handling.
        speaker?.findViewById<ImageView>(R.id.iv_mic)?.setOnTouchListener(speakerListener)
        return speaker
    }

    /**
     * Returns true unconditionally, and so does isNeedFSpeaker below.
     */
    override fun isNeedFRocker(): Boolean {
        return true
    }

    override fun isNeedFSpeaker(): Boolean {
        return true
    }
}
