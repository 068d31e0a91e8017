/*
 * Supplies the camera screen's toolbar and list styling for ThemeCameraViewBase. onCreate stores
 * the context and content view, and attachToolbar then inflates a toolbar whose three buttons send
 * fixed codes to the current listener. attachToolbar and the setters read the lateinit fields, so
 * onCreate must run first, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.ai.theme

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvovia.common.ui.SpacesItemDecoration
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.theme2.R
import com.ai.addxbase.theme.ThemeCameraViewBase
import com.ai.addxbase.theme.ThemeOnItemClickListener

class ThemeCameraHolder : ThemeCameraViewBase() {

    private lateinit var binding: View
    /**
     * Read when a button is tapped, not when the toolbar is built, so a listener set after
     * attachToolbar still gets clicks; with none set, taps do nothing.
     */
    private var mListener: ThemeOnItemClickListener? = null
    private lateinit var context: Context
    override fun setOnItemClickListener(listener: ThemeOnItemClickListener) {
        mListener = listener
    }

    override fun attachToolbar(root: ViewGroup) {
        val layoutInflater = LayoutInflater.from(context)
        val contentView: View =
            layoutInflater.inflate(R.layout.theme_2_camera_main_toolbar, null, false)
        // Event codes: 2082 all cameras, 2081 change mode, 2083 do not disturb
        contentView.run {
            findViewById<TextView>(R.id.tv_all_camera).setOnClickListener {
                mListener?.onClickListener(it, 2082)
            }
            findViewById<ImageView>(R.id.iv_change_mode).setOnClickListener {
                mListener?.onClickListener(it, 2081)
            }
            findViewById<ImageView>(R.id.iv_not_disturb).setOnClickListener {
                mListener?.onClickListener(it, 2083)
            }
        }
        root.addView(contentView)
    }

    override fun onCreate(context: Context, content: View) {
        binding = content
        this.context = context
    }

    override fun onDestroy() {

    }

    override fun setUiMode(isSplite: Boolean) {
        binding.findViewById<ImageView>(R.id.iv_change_mode).apply {
            setImageResource(
                if (!isSplite)
                    R.mipmap.theme_2_camera_split
                else
                    R.mipmap.tnav_ui_mode_default
            )
        }
    }

    /**
     * The value goes straight to View.visibility, so it should be View.VISIBLE, INVISIBLE or GONE.
     */
    override fun setDisturbViewVisible(visible: Int) {
        binding.findViewById<ImageView>(R.id.iv_not_disturb).apply {
            visibility = visible
        }
    }

    override fun setCameraText(text: String) {
        binding.findViewById<TextView>(R.id.tv_all_camera).apply {
            setText(text)
        }
    }

    override fun setRecycleViewStyle(splitMode: Boolean,devicesRecycleView:RecyclerView) {
        // Only non-split mode gets a 9dp spacing decoration and 150dp bottom padding, and split
        // mode leaves the RecyclerView unchanged. Each call adds one more decoration, so calling
        // this twice on the same view stacks the spacing.
        if (!splitMode) {
            devicesRecycleView.addItemDecoration(
                SpacesItemDecoration(0, 0xFFF6F7F9.toInt(), SizeUtils.dp2px(9f), 0)
            )
            devicesRecycleView.setPaddingRelative(0, 0, 0, SizeUtils.dp2px(150f))
        }
    }

    override fun setListViewContainerBg(view: View?, isSplite: Boolean) {
        // isSplite is not used, so both modes get the same background color, and a null view is
        // skipped.
        view?.setBackgroundColor(Color.parseColor("#F6F7F9"))
    }
}
