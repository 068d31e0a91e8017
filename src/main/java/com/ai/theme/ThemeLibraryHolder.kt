/*
 * Supplies the themed look of a recordings library screen: a two-column grid of record cards and a
 * toolbar with title, select-all, done, filter and manage controls. onCreate must run before
 * anything else, because it fills the lateinit root view and context that the other methods read.
 * The toolbar's clicks go to a ToolbarListener, while this holder keeps its own select-all and
 * manager-mode flags and switches between the default and manager layouts. convert binds one
 * RecordBean to a card each time the list asks for it.
 */
package com.ai.theme

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvovia.common.ui.FlowLayout
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.model.RecordBean
import com.ai.addx.theme2.R
import com.ai.addxbase.tagInfos
import com.ai.addxbase.adapter.base.BaseViewHolder
import com.ai.addxbase.theme.ThemeLibraryViewBase
import com.ai.addxbase.util.TimeUtils
import com.ai.addxbase.view.GridSpacingItemDecoration
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.util.Locale

class ThemeLibraryHolder : ThemeLibraryViewBase() {

    /**
     * Root view passed to onCreate; every toolbar lookup below searches under it with
     * findViewById.
     */
    private lateinit var binding: View
    private lateinit var context: Context
    private var selectAll = false
    /**
     * Set by the manage icon and cleared by setToolbarDefault, so pressing done always returns to
     * normal mode.
     */
    private var isManagerMode = false

    override fun getRecordItemView(): Int {
        return R.layout.theme_2_item_record
    }

    override fun setLibraryMainRecordStyle(view: RecyclerView) {
        view.layoutManager = GridLayoutManager(context, 2)
        var contentView = view.parent as View
        // The literal is a Long because it is too large for Int, so toInt is needed to get the
        // ARGB color int.
        contentView.setBackgroundColor(0xFFF6F7F9.toInt())
        val spacing = SizeUtils.dp2px(8F)
        view.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
    }

    override fun initToolbarAndAttachToRoot(
        content: ViewGroup,
        listener: ToolbarListener,
        month: String
    ) {
        // Inflated with a null parent, so the layout params of the XML root are dropped and
        // addView gives it the container's defaults.
        val view = LayoutInflater.from(context).inflate(R.layout.theme_2_item_library_toolbar, null)
        content.addView(view)

        // Tells a single tap on the title from a double tap within 200 ms
        var isWaitDouble = false
        // The first tap sets isWaitDouble and posts the single-tap runnable for 200 ms later. If a
        // second tap comes within 200 ms, the pending runnable is removed and only the double tap
        // is reported. For example, taps at 0 ms and 150 ms give one double tap and no single tap.
        val titleClick = object : View.OnClickListener {

            private var startTime = 0L

            // isWaitDouble is a local captured by both the runnable and onClick, so clearing it
            // here lets the next tap start a new wait.
            var runnable = Runnable {
                val titleView = view.findViewById<TextView>(R.id.tv_title)
                listener.onTitleSingleClick(titleView)
                isWaitDouble = false
            }

            override fun onClick(v: View) {
                v.removeCallbacks(runnable)
                if (!isWaitDouble) {
                    isWaitDouble = true
                    startTime = System.currentTimeMillis()
                    v.postDelayed(runnable, 200)
                } else {
                    if (System.currentTimeMillis() - startTime <= 200) {
                        listener.onTitleDoubleClick(v)
                    } else {
                        // A late second tap counts as a new first tap and restarts the 200 ms
                        // wait.
                        startTime = System.currentTimeMillis()
                        v.postDelayed(runnable, 200)
                    }
                    isWaitDouble = false
                }
            }
        }

        view.findViewById<TextView>(R.id.tv_title).setOnClickListener(titleClick)

        view.findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            selectAll = !selectAll
            listener.onSelectAll(it, selectAll)
            // The label names the next action, so after selecting all it offers deselect_all.
            view.findViewById<TextView>(R.id.tv_select_all).setText(if (selectAll) R.string.deselect_all else R.string.select_all)
        }

        view.findViewById<TextView>(R.id.tv_done).setOnClickListener {
            // The toolbar is reset before the listener hears of the tap, so the listener sees
            // manager mode already off.
            setToolbarDefault()
            listener.onDoneClick(it)
        }

        view.findViewById<ImageView>(R.id.iv_filter).setOnClickListener {
            listener.onFilterClick(it)
        }

        view.findViewById<ImageView>(R.id.iv_manager).setOnClickListener {
            isManagerMode = !isManagerMode
            // The listener returns text that setToolBarManager appends to the current title.
            val managerStr = listener.onManagerModeChange(isManagerMode)
            setToolBarManager(managerStr)
        }

        setToolbarDefault(month)
    }

    /**
     * With a null month the title keeps its current text; only the mode and layouts change.
     */
    fun setToolbarDefault(month: String? = null) {
        isManagerMode = false
        binding.findViewById<RelativeLayout>(R.id.layout_manager).visibility = View.INVISIBLE
        binding.findViewById<RelativeLayout>(R.id.layout_default).visibility = View.VISIBLE
        month?.let { binding.findViewById<TextView>(R.id.tv_title).text = it }
    }

    private fun setToolBarManager(managerStr: String) {
        binding.findViewById<RelativeLayout>(R.id.layout_manager).visibility = View.VISIBLE
        binding.findViewById<RelativeLayout>(R.id.layout_default).visibility = View.INVISIBLE
        // With title "March" and managerStr "2 selected", the subtitle reads "March,2 selected".
        binding.findViewById<TextView>(R.id.tv_sub_title).text =
            String.format(Locale.getDefault(), "%s,%s", binding.findViewById<TextView>(R.id.tv_title).text, managerStr)
    }

    override fun onCreate(context: Context, content: View) {
        binding = content
        this.context = context
    }

    override fun convert(helper: BaseViewHolder, item: RecordBean, isShowCheckbox: Boolean) {
        val itemThumbIv = helper.getView<SimpleDraweeView>(R.id.item_thumb)
        val builder1 =
            Fresco.newDraweeControllerBuilder().setUri(item.imageUrl).setTapToRetryEnabled(true)
        val build1 = builder1.setOldController(itemThumbIv.controller).build()
        itemThumbIv.controller = build1

        // The timestamp is in seconds; the 1000L makes the multiplication Long so large values
        // don't overflow Int.
        val formatHourMinuteFriendly = TimeUtils.formatHourMinuteFriendly(item.timestamp * 1000L)
        helper.setText(R.id.item_time, formatHourMinuteFriendly)
        // A period of -1 shows "-:-". Otherwise 125 seconds gives min 2 and sec 5, shown as
        // "02:05".
        val totalSecond = item.period.toInt()
        val min = totalSecond / 60
        val sec = totalSecond % 60
        if (totalSecond == -1) {
            helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "-:-"))
        } else {
            helper.setText(R.id.tv_duration, String.format(Locale.getDefault(), "%02d:%02d", min, sec))
        }

        helper.setText(R.id.item_device_name, item.deviceName)
        val flagIv = helper.getView<ImageView>(R.id.item_flag)
        // A marked flag takes precedence over missing; the image is cleared in the last case so a
        // reused card drops an old icon.
        if (item.marked == 1) {
            flagIv.setImageResource(R.mipmap.library_marked)
        } else {
            if (item.missing == 0) {
                flagIv.setImageDrawable(null)
            } else {
                flagIv.setImageResource(R.mipmap.library_missing)
            }
        }
        val tags = item.tags
        val tagRoot = helper.getView(R.id.tag_root) as FlowLayout
        // Cards are reused, so old tag icons are removed before new ones are added.
        tagRoot.removeAllViews()
        if (!TextUtils.isEmpty(tags)) {
            try {
                val split =
                    tags.split(",").toTypedArray()
                // A set, so several tags that share one icon show it only once; the order of icons
                // is not kept.
                val showTagIcons: HashSet<Int> = HashSet()
                for (tag in split) {
                    if (tagInfos.containsKey(tag)) {
                        showTagIcons.add(tagInfos[tag]!!.icon)
                    }
                }
                showTagIcons.forEach {
                    val imageView = ImageView(context)
                    imageView.setImageResource(it)
                    tagRoot.addView(imageView)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        helper.setGone(R.id.cb_library_record, isShowCheckbox)
        // The checked state comes from the item each time, so a reused card does not keep a stale
        // tick.
        helper.setChecked(R.id.cb_library_record, item.isSelect)
        helper.addOnClickListener(R.id.cb_library_record)
    }

    override fun callOnDoneClick() {
        // Goes through the same handler as a real tap, so the toolbar reset and onDoneClick both
        // happen.
        binding.findViewById<TextView>(R.id.tv_done).performClick()
    }

    /**
     * Resets only the flag and label; the listener is not told.
     */
    override fun resetToolbarSelectAll() {
        selectAll = false
        binding.findViewById<TextView>(R.id.tv_select_all).setText(R.string.select_all)
    }

    override fun resetToolbarTitle(month: String?, drawable: Drawable?) {
        month?.let { binding.findViewById<TextView>(R.id.tv_title).text = it }
        // A null month or drawable leaves that part of the title as it is; the drawable goes at
        // the end side.
        drawable?.let { binding.findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, it, null) }
    }

    override fun onDestroy() {

    }
}
