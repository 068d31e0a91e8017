/*
 * Shows a payment sheet for one product at the bottom of the screen, lets the user choose between
 * two payment options, and passes the choice to PayViewModel. The constructor inflates and sets up
 * the whole view, so the dialog is ready as soon as it is built. mPayWay is the only mutable
 * state: the two option rows write it and the pay button reads it.
 */
package com.ai.guard.vicohome

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.model.ProductBean
import com.ai.addxbase.LanguageUtils
import com.ai.guard.vicohome.viewmodel.PayViewModel

class ChoosePayTypeDialog(
    private val mContext: Context,
    private val productBean: ProductBean,
    var mMineViewModel: PayViewModel?
) : Dialog(mContext, R.style.AppTheme_Dialog), View.OnClickListener {

    private lateinit var contentView: LinearLayout

    private var mPayWay = 1    //1-支付宝，2-微信


    init {
        initView()
    }


    private fun initView() {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.popwindow_payment_choose_payway, null)
        contentView = view as LinearLayout
        contentView.findViewById<View>(R.id.go_to_pay).setOnClickListener(this)
        contentView.findViewById<View>(R.id.close_pay_way).setOnClickListener(this)
        contentView.findViewById<View>(R.id.payway_wechat).setOnClickListener(this)
        contentView.findViewById<View>(R.id.payway_ali).setOnClickListener(this)
        val priceView = contentView.findViewById<TextView>(R.id.price)
        // On zh-CN the currency prefix is left blank. Otherwise the product's currency fills the
        // first format argument, and the price is passed as a Float. The result goes through
        // Html.fromHtml, so any markup in payment_price is rendered.
        val currency = if (LanguageUtils.isZhCn(mContext)) {
            ""
        } else {
            productBean.currency
        }
        priceView.text = Html.fromHtml(
            mContext.getString(
                R.string.payment_price,
                currency,
                productBean.currentPrice.toFloat()
            )
        )
        setCanceledOnTouchOutside(false)
        checkedPayWayIndex(1)
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.bottom_menu_animation)
        setContentView(contentView)
        // The size is applied after setContentView, when the layout params exist. Assigning the
        // params object back to itself makes the view lay out again at full screen width and 450dp
        // height.
        contentView.layoutParams.width = SizeUtils.getScreenWidth(context)
        contentView.layoutParams.height = SizeUtils.dp2px(450f)
        contentView.layoutParams = contentView.layoutParams
    }

    /**
     * Only 1 and 2 select an icon. Any other value clears both icons, and the pay button then
     * calls nothing.
     */
    private fun checkedPayWayIndex(payway: Int) {
        contentView.findViewById<ImageView>(R.id.payway_ali_icon).isSelected = payway == 1
        contentView.findViewById<ImageView>(R.id.payway_wechat_icon).isSelected = payway == 2
        mPayWay = payway
    }


    override fun onClick(v: View) {
        // Every button, close included, is disabled for 300 ms after a tap, so a fast double tap
        // cannot start two payment requests.
        v.isEnabled = false
        v.postDelayed({ v.isEnabled = true }, 300)
        when (v.id) {
            R.id.go_to_pay -> {
                if (mPayWay == 1) {    //1支付宝
                    // The cast throws if the dialog was built with a non-Activity context. The
                    // dialog stays open after either pay call.
                    mMineViewModel?.getAliPayPaymentInfo(mContext as Activity, productBean.productId)
                } else if (mPayWay == 2) {     //微信支付
                    mMineViewModel?.getWeChatPayInfo(mContext as Activity, productBean.productId)
                }
            }
            R.id.close_pay_way -> dismiss()
            R.id.payway_wechat -> checkedPayWayIndex(2) //微信
            R.id.payway_ali -> checkedPayWayIndex(1) //支付宝
        }
    }
}
