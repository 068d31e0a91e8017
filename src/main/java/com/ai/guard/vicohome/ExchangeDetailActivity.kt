/*
 * Shows the details of a redeemed exchange code, taken from the "data" intent extra, as a title, a
 * description with the product's month count, and one inflated row per tier entry. The status bar
 * is made translucent, and the content is padded down by the status bar height. Back is swallowed,
 * so the next button is the only exit. The last row shows an arrow and opens TierContrastActivity
 * with its buy button hidden. Every other row shows a completion mark.
 */
package com.ai.guard.vicohome

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvovia.common.utils.StatusBarUtil
import com.ai.addx.model.ExchangeCodeDetail
import com.ai.addxbase.mvvm.BaseToolBarActivity
import com.bumptech.glide.Glide

class ExchangeDetailActivity : BaseToolBarActivity() {

    override fun initView() {
        super.initView()
        // The empty title, invisible left icon and transparent background leave the toolbar
        // showing no title or left icon over the translucent status bar.
        myToolBar.setTitle("").run {
            mLeftImageView.visibility = View.INVISIBLE
            setBackgroundColor(Color.TRANSPARENT)
        }
        findViewById<TextView>(R.id.next_btn).setOnClickListener {
            finish()
        }
        // The top padding equals the status bar height, so content starts below the bar once
        // setTranslucentStatus lets the window draw under it.
        val height = StatusBarUtil.getStatusBarHeight(this)
        findViewById<LinearLayout>(R.id.content).setPaddingRelative(0, height, 0, 0)
        StatusBarUtil.setTranslucentStatus(this)

        // If the extra is missing or of another type, the method returns with the toolbar and next
        // button already set up, but with no title, text or rows filled.
        val detail = (intent?.getSerializableExtra("data") as? ExchangeCodeDetail.DataBean) ?: return
        findViewById<TextView>(R.id.title_text).run {
            text = detail.name
        }
        findViewById<TextView>(R.id.content_text).run {
            // When product or its month is null, the month argument falls back to the string "1".
            text = getString(
                R.string.get_coupon_sec,
                detail.name,
                detail.product?.month ?: "1"
            )
        }
        // A null list adds no rows. Only the final index counts as last; with three entries, only
        // index 2 gets the arrow and click handler.
        detail.tierDescribeList?.forEachIndexed { index, item ->
            val view = LayoutInflater.from(this).inflate(
                R.layout.item_cloud_service_package,
                null,
                false
            )
            setItemInfo(index == detail.tierDescribeList!!.size - 1, view, item)
            // The row was inflated without a parent, so its root layout_ attributes are dropped,
            // and addView gives it the container's default params.
            findViewById<LinearLayout>(R.id.item_detail).addView(view)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_exchange_vip_detail
    override fun getToolBarTitle(): String = ""

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is swallowed; the page is left through the next button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun setItemInfo(isLast: Boolean, view: View, item: ExchangeCodeDetail.DataBean.TierTermListBean) {
        view.findViewById<TextView>(R.id.title_text).run {
            text = item.title
        }
        // An empty or null describe leaves content_text at whatever visibility the row layout
        // declares.
        if (!(item.describe.isNullOrEmpty())) {
            view.findViewById<TextView>(R.id.content_text).run {
                visibility = View.VISIBLE
                text = item.describe
            }
        }
        // Only the last row is clickable; it opens the tier comparison with HIDE_BUY_BUTTON set to
        // true, so the buy buttons are hidden there.
        if (isLast) {
            view.findViewById<ImageView>(R.id.iv_arrow).visibility = View.VISIBLE
            view.setOnClickListener {
                val intent = Intent(context, TierContrastActivity::class.java)
                intent.putExtra(TierContrastActivity.HIDE_BUY_BUTTON, true)
                context.startActivity(intent)
            }
        } else {
            view.findViewById<ImageView>(R.id.complete).visibility = View.VISIBLE
        }
        // Glide is bound to this activity, so the icon load follows the activity's lifecycle.
        Glide.with(this)
            .load(item.url)
            .into(view.findViewById(R.id.icon))
    }
}
