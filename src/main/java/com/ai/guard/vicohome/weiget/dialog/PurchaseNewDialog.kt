/*
 * Shows a full-screen dialog that pages through three promotional pages and offers a free option
 * and a buy option. initView sizes the pager, fills it from createAdapter and ties the indicator
 * to it, and initListener wires the two buttons. The close icon on each page is wired inside
 * createAdapter. Every exit path dismisses the dialog and calls reportVipDialogEvent, which adds
 * the visible page, the exit route and a stored running count to the show event. The two listeners
 * are read only at click time, so the chained setters just need to run before a button is tapped.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.belvovia.common.ui.BaseDialog
import com.belvovia.common.utils.SPUtils
import com.ai.addxvideo.track.other.TrackManager
import com.ai.guard.vicohome.R
import com.ai.guard.vicohome.weiget.view.BannerIndicator
import com.bumptech.glide.Glide

class PurchaseNewDialog(context: Context) : BaseDialog(context) {

    /**
     * Invoked by the buy_free button after the dialog is dismissed; while null, that button only
     * dismisses and reports.
     */
    private var mTopClickListener: DialogInterface.OnClickListener? = null
    /**
     * Invoked by the buy_vip button after reporting and before dismissal; while null, that button
     * only reports and dismisses.
     */
    private var mBottomClickListener: DialogInterface.OnClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_purchase_new
    }

    override fun isFullDialog(): Boolean {
        return true
    }

    override fun initView() {
        findViewById<TextView>(R.id.buy_vip).text = context.getString(R.string.go_buy_plus, "示例家居")
        // With three pages and a limit of 3, every page stays attached. The 50-pixel side padding
        // with clipping off lets neighbouring pages show at the edges, and pageMargin leaves a
        // 30-pixel gap between pages.
        findViewById<ViewPager>(R.id.vp_purchase).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.vp_purchase).clipToPadding = false
        findViewById<ViewPager>(R.id.vp_purchase).setPadding(50, 0, 50, 0)
        findViewById<ViewPager>(R.id.vp_purchase).pageMargin = 30
        findViewById<ViewPager>(R.id.vp_purchase).adapter = createAdapter()

        findViewById<BannerIndicator>(R.id.indicator).setUpWidthViewPager(findViewById<ViewPager>(R.id.vp_purchase))
    }

    fun setOnBottomClick(listener: DialogInterface.OnClickListener): PurchaseNewDialog {
        mBottomClickListener = listener
        return this
    }

    fun setClickListener(listener: DialogInterface.OnClickListener): PurchaseNewDialog {
        mTopClickListener = listener
        return this
    }

    override fun initListener() {

        // Dismisses first, then calls the listener, then reports.
        findViewById<TextView>(R.id.buy_free).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                mTopClickListener?.onClick(this@PurchaseNewDialog, view.id)
                reportVipDialogEvent(view)
            }
        })

        // Runs in the opposite order to buy_free: it reports while the dialog is still up, then
        // calls the listener, then dismisses.
        findViewById<TextView>(R.id.buy_vip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                reportVipDialogEvent(view)
                mBottomClickListener?.onClick(this@PurchaseNewDialog, view.id)
                dismiss()
            }
        })
    }

    /**
     * Works out end_way by comparing the clicked view against known views, falling back to
     * "close_click" for anything unmatched. For example, a buy_vip tap sends the first value of
     * VIPSERVER_SUBSCRIPTION_SHOW.
     */
    private fun reportVipDialogEvent(view: View) {
        var endWay = "close_click"
        if (view == findViewById<ImageView>(R.id.close)) {
            endWay = "close_click"
        } else if (view == findViewById<TextView>(R.id.buy_free)) {
            endWay = TrackManager.EventPair.VIP_DIALOG_FREE_CLICK.first
        } else if (view == findViewById<TextView>(R.id.buy_vip)) {
            endWay = TrackManager.EventPair.VIPSERVER_SUBSCRIPTION_SHOW.first
        }
        val segmentation = TrackManager.get().getSegmentation(TrackManager.EventPair.VIP_DIALOG_SHOW)
        segmentation["show _value"] = findViewById<ViewPager>(R.id.vp_purchase).currentItem
        segmentation["end_way"] = endWay
        // Persisted counter of how many times the dialog has been closed/reported
        val showDialogTimes = SPUtils.getInstance(context).getInt("key_purchase_dialog_show_times", 0) + 1
        SPUtils.getInstance(context).put("key_purchase_dialog_show_times", showDialogTimes)
        segmentation["show_num"] = showDialogTimes
        TrackManager.get().reportEvent(segmentation)
    }

    private fun createAdapter(): PagerAdapter {
        val views = ArrayList<View>()
        // The images and descriptions are paired by index, so both lists must keep the same
        // length.
        val res = intArrayOf(R.mipmap.purchase_dialog_one, R.mipmap.purchase_dialog_two, R.mipmap.purchase_dialog_three)
        val des = listOf(context.getString(R.string.gif_ad_1), context.getString(R.string.gif_ad_2), context.getString(R.string.gif_ad_3))
        for (i in res.indices) {
            val newLayout = LayoutInflater.from(context).inflate(R.layout.item_purchase, null);
            val imageView = newLayout.findViewById<ImageView>(R.id.ic_pic)
            Glide.with(context).load(res[i]).into(imageView)
            val contentView = newLayout.findViewById<TextView>(R.id.content)
            contentView.text = des[i]
            val titleView = newLayout.findViewById<TextView>(R.id.dialog_title)
            titleView.text = context.getString(R.string.dialog_payment_title, "示例家居")
            val close = newLayout.findViewById<ImageView>(R.id.close)
            // Only the last page (index 2 of 3) is forced visible; the other pages keep the
            // visibility set in item_purchase.
            if (i == res.lastIndex) {
                close.visibility = View.VISIBLE
            }
            close.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    dismiss()
                    // Dismisses before reporting, with the close icon as the view, so the report
                    // falls to the close_click path.
                    reportVipDialogEvent(view!!)
                }

            })
            views.add(newLayout)
        }
        return ImagePagerAdapter(views)
    }

    /**
     * Serves prebuilt views, and each page's key object is the view itself, so isViewFromObject is
     * a plain identity check.
     */
    class ImagePagerAdapter(private val views: List<View>) : PagerAdapter() {
        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position], 0)
            return views[position]
        }
    }

}
