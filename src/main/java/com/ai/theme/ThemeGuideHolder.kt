/*
 * Shows a four-page swipeable guide in a ViewPager and passes its skip and finish taps on to a
 * listener. onCreate attaches an adapter that builds one GuideFragment per PageInfo and hands each
 * fragment its page index and PageInfo through arguments. The fragments post the JUMP or COMPLETE
 * string on the RxBus default bus. The holder subscribes in onCreate, unregisters in onDestroy,
 * and maps those strings to the listener's callbacks. The listener is read only when an event
 * arrives, so setOnUiClickListener works whether it is called before or after onCreate.
 */
package com.ai.theme

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ai.addx.theme2.R
import com.ai.addxbase.mvvm.BaseFragment
import com.ai.addxbase.theme.ThemeGuidePageViewBase
import com.blankj.rxbus.RxBus
import java.io.Serializable
import java.util.ArrayList

class ThemeGuideHolder : ThemeGuidePageViewBase() {
    /**
     * INFO and POSITION are argument keys, and JUMP and COMPLETE are event strings. The subscriber
     * matches events by string value, so any other String posted on the bus is ignored.
     */
    companion object {
        const val INFO = "info"
        const val POSITION = "position"
        const val JUMP = "guide_page_first_jump"
        const val COMPLETE = "guide_page_first_complete"
    }

    /**
     * Built on first access. List order sets page order, and index 3, the fourth entry, is the
     * page GuideFragment treats as last.
     */
    val mPageInfos by lazy {
        ArrayList<PageInfo>().also {
            it.add(PageInfo(R.mipmap.theme_2_guide_1, com.ai.addx.theme2.R.drawable.ic_guide_index_1, R.string.device_manager, R.string.user_guide_desc_1))
            it.add(PageInfo(R.mipmap.theme_2_guide_2, com.ai.addx.theme2.R.drawable.ic_guide_index_2, R.string.guide_title_2, R.string.guide_content_2))
            it.add(PageInfo(R.mipmap.theme_2_guide_3, com.ai.addx.theme2.R.drawable.ic_guide_index_3, R.string.guide_title_3, R.string.guide_content_3))
            it.add(PageInfo(R.mipmap.theme_2_guide_4, com.ai.addx.theme2.R.drawable.ic_guide_index_4, R.string.user_guide_4, R.string.guide_content_4))
        }
    }


    /**
     * Serializable so it can be put in a fragment Bundle with putSerializable. Every field holds a
     * resource id.
     */
    class PageInfo(
        var image: Int,
        var guideIcon: Int,
        var title: Int,
        var content: Int
    ) : Serializable

    internal var mListener: OnUiClickListener? = null
    /**
     * Casts context to FragmentActivity, so any other kind of context throws ClassCastException.
     */
    override fun onCreate(context: Context, content: View) {
        content.findViewById<ViewPager>(R.id.pager).adapter =
            GuidePageAdapter((context as FragmentActivity).supportFragmentManager)
        // The guide page buttons post JUMP / COMPLETE through RxBus
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<String>() {
            override fun onEvent(t: String?) {
                when (t) {
                    JUMP -> mListener?.onJumpClick()
                    COMPLETE -> mListener?.onCompleteClick()
                }
            }
        })
    }

    /**
     * Removes the subscription registered under this holder in onCreate. Without it, later JUMP or
     * COMPLETE posts would still reach the listener.
     */
    override fun onDestroy() {
        RxBus.getDefault().unregister(this)
    }

    override fun setOnUiClickListener(listener: OnUiClickListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.theme_2_guide
    }


    inner class GuidePageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Page data goes through arguments rather than constructor parameters, so the fragment
         * reads it back from its Bundle.
         */
        override fun getItem(position: Int): GuideFragment {
            return GuideFragment().also {
                Bundle().run {
                    putInt(POSITION, position)
                    putSerializable(INFO, mPageInfos[position])
                    it.arguments = this
                }
            }
        }

        override fun getCount(): Int {
            return mPageInfos.size
        }
    }

    class GuideFragment : BaseFragment() {

        override fun getLayoutId(): Int {
            return R.layout.theme_2_item_guide_page
        }

        /**
         * With no arguments the method returns early, leaving the layout's defaults and attaching
         * no click handlers.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            if (arguments == null) {
                return
            }
            var pp = requireArguments().getInt(POSITION)
            var pageInfo = requireArguments().getSerializable(INFO) as PageInfo
            requireView().findViewById<ImageView>(R.id.image)
                .setImageResource(pageInfo.image)
            requireView().findViewById<ImageView>(R.id.guide_index)
                .setImageResource(pageInfo.guideIcon)
            requireView().findViewById<TextView>(R.id.content)
                .setText(pageInfo.content)
            requireView().findViewById<TextView>(R.id.title)
                .setText(pageInfo.title)
            // Index 3 is the fourth and final entry of mPageInfos. On that page, skip and the page
            // indicator are hidden and the complete button is shown.
            if (pp == 3) {
                requireView().findViewById<TextView>(R.id.jump).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.complete).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.guide_index).visibility = View.INVISIBLE
            }
            // The fragment is created by the pager and holds no reference to the holder, so both
            // buttons report through the shared bus instead.
            requireView().findViewById<TextView>(R.id.jump).setOnClickListener {
                RxBus.getDefault().post(JUMP)
            }
            requireView().findViewById<TextView>(R.id.complete).setOnClickListener {
                RxBus.getDefault().post(COMPLETE)
            }

        }

    }

}
