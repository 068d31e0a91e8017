/*
 * Lists doorbell ring tones from the hosting DeviceVoiceSettingActivity in a RecyclerView through
 * RingKeyAdapter and marks the current key. Each selection is passed straight back to the activity
 * with setDoorBellRingKey. On pause, playback from A4xAudioManager is paused. The page relies on
 * its host being a DeviceVoiceSettingActivity, because every access casts to it.
 */
package com.ai.addxsettings.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.addxbase.mvvm.SwipeDismissFragment
import com.ai.addxsettings.R
import com.ai.addxsettings.adapter.RingKeyAdapter
import com.ai.addxsettings.ui.DeviceVoiceSettingActivity
import com.ai.addxvideo.addxvideoplay.A4xAudioManager
import com.base.resmodule.view.MyToolBar

/**
 * 功能：门铃提示音页面
 */
class DoorbellRingKeyFragment : SwipeDismissFragment() {
    private lateinit var mAdapter: RingKeyAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_doorbell_ringkey
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MyToolBar>(R.id.my_tool_bar)
            .setTitle(R.string.setting_db_tone)
            .setOnLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onDismiss()
                }
            })
            .setLeftDrawable(R.mipmap.ic_arrow_black).setBackgroundColor(Color.WHITE)

        // Built from the activity's data each time the view is created; mAdapter is lateinit, so
        // it exists only after this point.
        mAdapter = RingKeyAdapter(
            R.layout.item_common_check
            , (activity as DeviceVoiceSettingActivity).getData()
        )
        requireView().findViewById<RecyclerView>(R.id.ll_device_ringkey).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.ll_device_ringkey).adapter =  mAdapter
        // Preselects the key the activity currently holds.
        mAdapter.setCheckKey((activity as DeviceVoiceSettingActivity).getKey())
        mAdapter.setOnCheckChangeListener(object : RingKeyAdapter.OnCheckChangeListener {
            // Every check change is forwarded at once; this page has no separate save step.
            override fun onCheckChange(key: Int) {
                (activity as DeviceVoiceSettingActivity).setDoorBellRingKey(key)
            }
        })
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onViewCreated has set mAdapter.
     */
    fun getAdapter(): RingKeyAdapter {
        return mAdapter
    }

    override fun onPause() {
        val activity: Activity? = getActivity()
        // The activity and the audio manager instance can each be null, so both are checked before
        // pausing playback.
        if (activity != null) {
            val instance = A4xAudioManager.getInstance(activity)
            if (instance != null) {
                instance.pause()
            }
        }
        super.onPause()
    }
}
