/*
 * Builds a bottom-tab home screen: onCreate takes an ordered map of tab type to Fragment, adds
 * every fragment to one container, inflates one tab view per type into the bottom bar, then
 * selects type 1001. setTabSelection is the central switch: it marks the tab view selected, hides
 * every other fragment in the activity's fragment manager, sets the status bar colour and toggles
 * the add-device button. The add-device button lazily builds one CommonPopwindow and dims the
 * window while the popup is open. Clicks on the download and delete views and on popup items are
 * forwarded as integer codes to mListener. The context must be a FragmentActivity, since it is
 * cast to both Activity and FragmentActivity.
 */
package com.ai.theme

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.belvovia.common.utils.SizeUtils
import com.belvovia.common.utils.StatusBarUtil
import com.ai.addx.theme2.R
import com.ai.addxbase.theme.ThemeMainViewBase
import com.ai.theme.view.ImageTextView

class ThemeMainHolder : ThemeMainViewBase() {

    /**
     * Holds the same LinkedHashMap object passed to onCreate, so clearing it in onDestroy also
     * empties the caller's map.
     */
    private lateinit var spportTypes: HashMap<Int, Fragment>//底部tab跟fragment对应的map
    private lateinit var mTabViews: HashMap<Int, View>//底部tab跟view对应的map
    private lateinit var context: Context //上下文
    /**
     * Null until setTabSelection first runs; getCurrentFragment returns null while it is null.
     */
    private var currentType: Int? = null//当前选中tab type
    internal var mListener: OnItemClickListener? = null//监听

    /**
     * Both maps are lateinit, so this expects onCreate to have run first.
     */
    override fun onDestroy() {
        spportTypes.clear()
        mTabViews.clear()
    }


    override fun setOnItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.theme_2_main_layout
    }

    private lateinit var binding: View
    override fun onCreate(
        context: Context, content: View,
        spportTypes: LinkedHashMap<Int, Fragment>,
    ) {
        this.binding = content
        this.context = context
        this.spportTypes = spportTypes
        mTabViews = HashMap()
        // The LinkedHashMap's iteration order decides the left-to-right tab order, and every
        // fragment is added to the same container before any tab is selected.
        for (entry in spportTypes.entries) {
            val type = entry.key
            addFragment(R.id.fragment_container, entry.value)
            val view = inflateView(type)
            mTabViews[type] = view
            // Zero width with weight 1 splits the bar equally, e.g. four tabs each get a quarter
            // of its width.
            content.findViewById<LinearLayout>(R.id.bottom_container).addView(
                view,
                LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT,
                    1f
                )
            )
            // A nullable lookup, so a tab layout without this view simply gets no click handler.
            val main_text = view.findViewById<ImageTextView?>(R.id.mian_text)
            main_text?.let {
                it.setOnClickListener {
                    setTabSelection(entry.key)
                }
            }

        }
        // Runs even if the map lacks 1001; then no fragment is shown, but tab states, status bar
        // and add-device visibility still update.
        setTabSelection(1001)
        // Each call passes the clicked view and a fixed code; nothing happens while no listener is
        // set.
        binding.findViewById<TextView>(R.id.tv_download).setOnClickListener {
            mListener?.onClickListener(it, 2061)
        }
        binding.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            mListener?.onClickListener(it, 2062)
        }

        val addDevice = binding.findViewById<ImageView>(R.id.add_device)
        addDevice.setOnClickListener {
            val spots = IntArray(2)
            it.getLocationInWindow(spots)
            // Built once and reused on later clicks.
            if (addDevicePopwindow == null) {
                var activity =
                    this.context as Activity
                addDevicePopwindow =
                    CommonPopwindow(activity, false, object : CommonPopwindow.OnItemClickListener {
                        override fun onItemClick(v: View, position: Int) {
                            // Item position 0 is forwarded as code 1010, and any other position as
                            // 1002.
                            if (position == 0) {
                                mListener?.onClickListener(v, 1010)
                            } else {
                                mListener?.onClickListener(v, 1002)
                            }
                        }
                    })
            }
            addDevicePopwindow?.update()
            // With Gravity.BOTTOM or END, the 22dp and 180dp offsets are measured from the
            // bottom-end corner of the window.
            addDevicePopwindow?.showAtLocation(
                binding.findViewById<ImageView>(R.id.add_device),
                Gravity.BOTTOM or Gravity.END,
                SizeUtils.dp2px(22F), (SizeUtils.dp2px(180F))
            )

            // Dims the activity window to 0.9 alpha while the popup is open; the dismiss listener
            // restores 1 through the same params object and is replaced on every click.
            val window = (context as Activity).window
            val params: WindowManager.LayoutParams = window.attributes
            params.alpha = 0.9f
            window.attributes = params
            addDevicePopwindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                params.alpha = 1f
                window.attributes = params
            })
        }

    }

    /**
     * Null until the add-device button is first tapped.
     */
    internal var addDevicePopwindow: CommonPopwindow? = null


    /*
    * 返回不同的view 这里可以修改颜色，大小等
    */
    fun inflateView(type: Int): View {
        // Inflated with no parent, so onCreate supplies the weighted layout params when adding it
        // to the bar.
        val view =
            LayoutInflater.from(context).inflate(R.layout.theme_2_main_item_tab_view, null, false)
        // Types 1001 to 1004 take their label and icon from resources; any other type gets a
        // literal label and the explore icon.
        when (type) {
            1001 -> {//首页
                view.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.home)
                view.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.theme_2_main_home)
            }
            1002 -> {//图库
                view.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.gallery)
                view.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.theme_2_main_library)
            }
            1003 -> {//我的
                view.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.mine)
                view.findViewById<ImageTextView>(R.id.mian_text)
                    .setDrawable(R.drawable.theme_2_main_mine)
            }
            1004 -> {//探索
                view.findViewById<ImageTextView>(R.id.mian_text).text =
                    context.getString(R.string.explore)
                view.findViewById<ImageTextView>(R.id.mian_text).setDrawable(R.mipmap.explore)
            }
            else -> {
                view.findViewById<ImageTextView>(R.id.mian_text).text = "xxx"
                view.findViewById<ImageTextView>(R.id.mian_text).setDrawable(R.mipmap.explore)
            }
        }
        return view
    }

    /**
     * commitNow adds the fragment synchronously, so it is already in the manager's fragment list
     * when setTabSelection first calls showFragment; state loss is allowed rather than throwing.
     */
    public fun addFragment(containerViewId: Int, fragment: Fragment) {
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(containerViewId, fragment, null)
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    private fun showFragment(fragment: Fragment?) {
        if (fragment == null) return
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragments = fragmentManager.fragments
        // Hides every fragment the manager holds except the target, including fragments added by
        // other code.
        for (otherFragment in fragments) {
            if (otherFragment !== fragment) {
                fragmentTransaction.hide(otherFragment)
            }
        }

        // 显示当前需要展示的Fragment
        fragmentTransaction.show(fragment)
        // Unlike addFragment, this commit is queued rather than run immediately.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * 更新底部tab
     */
    override fun setTabSelection(selectionType: Int) {
        // Stored even when the type has no fragment, in which case getCurrentFragment then returns
        // null.
        currentType = selectionType
        for (m in mTabViews) {
            val imageView = m.value.findViewById<ImageTextView>(R.id.mian_text)
            // Selects exactly one tab when the type is a key of the map, and none otherwise.
            imageView.setSelected(selectionType == m.key, true)
        }

        val fragment = spportTypes[selectionType]
        if (fragment != null) {
            showFragment(fragment)
        }
        // Only 1001, 1002 and 1003 change the status bar colour; other types keep the previous
        // colour.
        when (selectionType) {
            1002 -> {
                StatusBarUtil.setStatusBarColor((context as Activity), -1)
            }
            1003, 1001 -> {
                StatusBarUtil.setStatusBarColor((context as Activity), 0xFFF6F7F9.toInt())
            }
        }
        // The add-device button is visible on tab 1001 only and gone on every other tab.
        val addDeviceView: View? = binding.findViewById(R.id.add_device)
        addDeviceView!!.visibility =
            if (selectionType == 1001) View.VISIBLE else View.GONE

    }




    /**
     * Takes a View visibility constant and applies it to the red point of tab 1003; nothing
     * happens if that tab was never created.
     */
    override fun setMainRedPointVisible(visible: Int) {
        val view = mTabViews[1003]
        view?.let {
            view.findViewById<ImageView>(R.id.red_point).visibility =
                visible
        }

    }

    override fun getCurrentFragment(): Fragment? {
        // The inner return exits the method with the map lookup; a null currentType yields null.
        return currentType?.let { return spportTypes[it] }
    }

    override fun getFragment(type: Int): Fragment? {
        return spportTypes[type]
    }

    /**
     * Moves edit_panel to translationY 0 when showing and 60dp down when hiding, over 80 ms,
     * starting from its current translation.
     */
    override fun setLibraryEditOptionsAnim(show: Boolean) {
        val animator = ObjectAnimator.ofFloat(
            binding.findViewById<RelativeLayout?>(R.id.edit_panel),
            "translationY", if (!show) SizeUtils.dp2px(60f).toFloat() else 0f
        )
        animator.duration = 80;
        animator.start()
    }


}
