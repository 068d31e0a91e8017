/*
 * Shows a full-screen, non-cancelable purchase prompt with a close view, a top action (buy_free)
 * and a bottom action (not_remind). initView sets the title and plays a GIF once, and the
 * chainable setters adjust the text and visibility of the two action views. Those setters look
 * views up with findViewById, so the layout must already be set up. initListener wires the three
 * views; every click dismisses the dialog, calls the matching top or bottom listener if one is
 * set, and records tracking events. reportVipDialogEvent also increments a counter stored through
 * SPUtils.
 */
package com.ai.guard.vicohome.weiget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.belvovia.common.ui.BaseDialog
import com.belvovia.common.utils.SPUtils
import com.ai.addxvideo.track.other.TrackManager
import com.ai.addxvideo.track.other.TrackManager.EventPair
import com.ai.guard.vicohome.MyApp
import com.ai.guard.vicohome.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class PurchaseDialog(context: Context) : BaseDialog(context) {
    private var mTopClickListener: DialogInterface.OnClickListener? = null
    private var mBottomClickListener: DialogInterface.OnClickListener? = null

    public override fun initView() {
        setCancelable(false)
        val titleText1 = findViewById<TextView>(R.id.title_text1)
        val colors = titleText1.backgroundTintList

        val dialogTitle = findViewById<TextView>(R.id.dialog_title)
        dialogTitle.text = context.getString(R.string.dialog_payment_title,"示例科技")
        // The GIF arrives asynchronously through a Glide SimpleTarget, so the view is looked up
        // again when it is ready rather than captured now.
        Glide.with(context).load(R.mipmap.ic_payment_free).asGif().into(object : SimpleTarget<GifDrawable>() {
            public override fun onResourceReady(resource: GifDrawable, glideAnimation: GlideAnimation<in GifDrawable>) {
                // If ic_pic cannot be found when the GIF arrives, the drawable is dropped.
                if (null == findViewById<View>(R.id.ic_pic)) {
                    return
                }
                //设置播放循环次数1次
                resource.setLoopCount(1)
                (findViewById<View>(R.id.ic_pic) as ImageView).setImageDrawable(resource)
                resource.start()
            }
        })
    }

    /**
     * Writes the same field as setOnTopClick, so whichever of the two is called last wins.
     */
    fun setClickListener(listener: DialogInterface.OnClickListener): PurchaseDialog {
        mTopClickListener = listener
        return this
    }

    fun setOnTopClick(listener: DialogInterface.OnClickListener): PurchaseDialog {
        mTopClickListener = listener
        return this
    }

    fun setOnBottomClick(listener: DialogInterface.OnClickListener): PurchaseDialog {
        mBottomClickListener = listener
        return this
    }

    fun setHideRemind(hide: Boolean): PurchaseDialog {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        val status = if (hide) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.not_remind).visibility = status
        return this
    }

    fun setTopText(text: Int): PurchaseDialog {
        val buyFree = findViewById<TextView>(R.id.buy_free)
        buyFree.setText(text)
        return this
    }

    fun setTopText(text: String): PurchaseDialog {
        val buyFree = findViewById<TextView>(R.id.buy_free)
        buyFree.text = text
        return this
    }

    fun setBottomText(text: Int): PurchaseDialog {
        findViewById<TextView>(R.id.not_remind).setText(text)
        return this
    }

    fun setBottomText(text: String): PurchaseDialog {
        val textView = findViewById<TextView>(R.id.not_remind)
        textView.text = text
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_purchase
    }

    override fun isFullDialog(): Boolean {
        return true
    }

    public override fun initListener() {
        // Close reports and dismisses but calls neither listener.
        findViewById<View>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                reportVipDialogEvent(view)
                dismiss()
            }
        })
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing; the event is reported last.
        findViewById<View>(R.id.buy_free).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                if (mTopClickListener != null) {
                    mTopClickListener!!.onClick(this@PurchaseDialog, view.id)
                }
                reportVipDialogEvent(view)
            }
        })
        findViewById<View>(R.id.not_remind).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                if (mBottomClickListener != null) {
                    mBottomClickListener!!.onClick(this@PurchaseDialog, view.id)
                }
                reportVipDialogEvent(view)
            }
        })
    }

    /**
     * Picks end_way by comparing the clicked view by identity against fresh lookups: close gives
     * close_click, buy_free gives the free-click event name, and not_remind gives the no-reminders
     * event name. Any other view keeps close_click.
     */
    private fun reportVipDialogEvent(view: View) {
        var action = "close_click"
        if (view !== findViewById<View>(R.id.close)) {
            if (view === findViewById<View>(R.id.buy_free)) {
                action = EventPair.VIP_DIALOG_FREE_CLICK.first
            } else if (view === findViewById<View>(R.id.not_remind)) {
                action = EventPair.VIP_DIALOG_NO_REMINDERS_CLICK.first
            }
        }
        // The show event's segmentation is extended with end_way and show_num before it is
        // reported.
        val params = TrackManager.get().getSegmentation(EventPair.VIP_DIALOG_SHOW)
        params["end_way"] = action
        // The counter is read with a default of 0, incremented and written back on every report,
        // so the first report ever sends show_num 1 and the next sends 2, whichever view was
        // clicked.
        var dialogShowTimes = MyApp.getInstance().applicationContext.let { application -> SPUtils.getInstance(application).getInt("key_purchase_dialog_show_times", 0) }
        dialogShowTimes++
        MyApp.getInstance().applicationContext.let { application -> SPUtils.getInstance(application).put("key_purchase_dialog_show_times",dialogShowTimes) }
        params["show_num"] = dialogShowTimes
        TrackManager.get().reportEvent(params)
        // Top and bottom clicks send a second, click-specific event, while close sends only the
        // show event.
        if (view === findViewById<View>(R.id.buy_free)) {
            val paramsFree = TrackManager.get().getSegmentation(EventPair.VIP_DIALOG_FREE_CLICK)
            TrackManager.get().reportEvent(paramsFree)
        } else if (view === findViewById<View>(R.id.not_remind)) {
            val paramsReminders = TrackManager.get().getSegmentation(EventPair.VIP_DIALOG_NO_REMINDERS_CLICK)
            TrackManager.get().reportEvent(paramsReminders)
        }
    }
}
