/*
 * Full-screen dialog that hosts a CarMarkCard filled with the given labels and reporting to the
 * given listener. The card is configured and initialised in the constructor and added to
 * dl_content. init sizes the window, and initView then turns off clipping on the views above the
 * content so the card can draw past its own bounds.
 */
package com.ai.addxsettings.ui.aiassistant

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.FrameLayout
import com.belvovia.common.ui.BaseDialog
import com.belvovia.common.utils.LogUtils
import com.belvovia.common.utils.SelectorUtils
import com.belvovia.common.utils.SizeUtils
import com.ai.addx.model.request.CarMarkLabel
import com.ai.addxsettings.R
import com.ai.addxsettings.ui.aiassistant.view.CarMarkCard

class CarMarkCardListDialog(context: Context, list:ArrayList<CarMarkLabel>, listener: CarMarkCard.Listener) : BaseDialog(context) {

    var mCarMarkCard:CarMarkCard ? = null
    var mListener: CarMarkCard.Listener?
    lateinit var mList:ArrayList<CarMarkLabel>

    /**
     * The listener and data are set before initView is called on the card, so they are in place
     * when it builds its views.
     */
    init{
        mListener = listener
        mList = list
        mCarMarkCard = CarMarkCard(context)
        if(mCarMarkCard!=null){
            mCarMarkCard!!.setListener(mListener)
        }
        if(mCarMarkCard!=null){
            mCarMarkCard!!.setData(mList)
        }
        if(mCarMarkCard != null){
            mCarMarkCard!!.initView()
        }

        findViewById<FrameLayout>(R.id.dl_content).addView(mCarMarkCard)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_carmark_cardlist
    }

    override fun isFullDialog() = true

    /**
     * Assigning the attributes back to the window is what applies the changed margins and
     * MATCH_PARENT size. Editing the returned object alone would not change the window.
     */
    override fun init() {
        window ?: return
        //清理自带的padding
        if (isFullDialog()) {
            window!!.decorView.setPaddingRelative(0, 0, 0, 0)
            window!!.attributes.apply {
                horizontalMargin = 0f
                verticalMargin = 0f
                height = WindowManager.LayoutParams.MATCH_PARENT
                width = WindowManager.LayoutParams.MATCH_PARENT
                window!!.decorView.background = SelectorUtils.getRectGraientDrawble(0, 0, 0, SizeUtils.dp2px(8f))
                window!!.attributes = this
            }
        } else {
            //设置背景
            window!!.setBackgroundDrawable(SelectorUtils.getRectGraientDrawble(0, 0, Color.WHITE, SizeUtils.dp2px(8f)))
        }
    }

    override fun initView() {
        // Disable child clipping on the ancestors of the content, up to the decor view
        var p:ViewParent? = findViewById<FrameLayout>(R.id.dl_content).parent
        // The walk stops at the decor view or after 10 levels, whichever comes first. Views that
        // are not ViewGroups are only logged and skipped.
        for (i in 0 until 10){
            if (p is ViewGroup) {
                LogUtils.d("d","setClipChildren------is ViewGroup--"+i)
                var v:ViewGroup = p;
                v.setClipChildren(false)
                v.setClipToPadding(false)
            }else{
                LogUtils.d("d","setClipChildren----not is ViewGroup---"+i)
            }
            if(p==window?.decorView){
                LogUtils.d("d","setClipChildren------decorView--"+i)
                break
            }
            p = p!!.parent
        }
    }

    override fun initListener() {

    }

}
