/*
 * Shows a rounded dialog with a message, an optional title and content area, and two buttons,
 * built on BaseDialog through the overridden getLayoutRes, initView and initListener hooks. The
 * setters look views up by id and return the dialog for chaining, so they need the layout to be in
 * place before they run. Both buttons route through onClick: the left one runs its listener and
 * then always dismisses, while the right one dismisses only when isDismissAfterRightClick is true.
 * The title starts hidden and is revealed by the title setters.
 */
package com.ai.addxbase.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px

import com.belvovia.common.ui.BaseDialog
import com.belvovia.common.utils.ScreenUtils
import com.belvovia.common.utils.SizeUtils
import com.ai.addxbase.R

open class CommonCornerDialog : BaseDialog, View.OnClickListener {
    /**
     * Run from onClick before any dismiss; when null, a button click only dismisses or, for the
     * right button with dismissing off, does nothing.
     */
    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null
    private var cancelListener: DialogInterface.OnCancelListener? = null
    /**
     * Set only by setLayout(Int); setLayout(View) leaves it unchanged, so
     * alterTextViewContentLayout edits only content inflated from a resource.
     */
    var mLayout: View? = null
    /**
     * The setter gets its own JVM name so it does not clash with
     * setDismissAfterRightClick(Boolean) below, which has the same JVM signature.
     */
    @set:JvmName("setDismissAfterRightClickValue")
    var isDismissAfterRightClick = true
    fun setDismissAfterRightClick(dismiss: Boolean) { isDismissAfterRightClick = dismiss }

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context,
        cancelable,
        cancelListener
    )

    override fun isFullDialog(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_common_corner_message
    }

    /**
     * The title starts hidden; setTitleText with non-null text and setTitle show it again.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
    }

    fun setLeftClickListener(leftClickListener: View.OnClickListener): CommonCornerDialog {
        this.leftClickListener = leftClickListener
        return this
    }

    fun setRightClickListener(rightClickListener: View.OnClickListener): CommonCornerDialog {
        this.rightClickListener = rightClickListener
        return this
    }

    override fun initListener() {
        // Caps the right button at half the screen width minus the window decor end padding and
        // 34dp. For example, on a 1080px screen at density 3 with no padding, 540 - 0 - 102 gives
        // 438px. Calling window!! throws if the dialog has no window.
        findViewById<TextView>(R.id.right).maxWidth = ScreenUtils.getScreenWidth(context) / 2 - window!!.decorView.paddingEnd - SizeUtils.dp2px(34f)
        findViewById<TextView>(R.id.left).setOnClickListener(this)
        findViewById<TextView>(R.id.right).setOnClickListener(this)
    }

    fun setLeftTextColor(@ColorInt color: Int): CommonCornerDialog {
        findViewById<TextView>(R.id.left).setTextColor(color)
        return this
    }

    /**
     * The close icon only dismisses and runs neither button listener.
     */
    fun enableClose(): CommonCornerDialog {
        findViewById<ImageView>(R.id.close).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // The cast needs root_container's parent to be a RelativeLayout; the 10dp top margin makes
        // room for the close icon.
        findViewById<LinearLayout>(R.id.root_container).layoutParams = (findViewById<LinearLayout>(R.id.root_container).layoutParams as RelativeLayout.LayoutParams).also {
            it.topMargin = SizeUtils.dp2px(10f)
        }
        return this
    }

    fun setLeftTextInVisable(): CommonCornerDialog {
        findViewById<TextView>(R.id.left).visibility = View.GONE
        return this
    }

    fun setLeftText(text: String): CommonCornerDialog {
        findViewById<TextView>(R.id.left).text = text
        return this
    }

    fun setLeftText(resid: Int): CommonCornerDialog {
        return setLeftText(context.getString(resid))
    }

    fun setRightTextColor(@ColorInt color: Int): CommonCornerDialog {
        findViewById<TextView>(R.id.right).setTextColor(color)
        return this
    }

    fun setRightText(text: String): CommonCornerDialog {
        findViewById<TextView>(R.id.right).text = text
        return this
    }

    /**
     * Null hides the message, while an empty string keeps it visible but blank.
     */
    fun setMessage(text: String?): CommonCornerDialog {
        findViewById<TextView>(R.id.tv_message).text = text
        findViewById<TextView>(R.id.tv_message).visibility = if (text != null) View.VISIBLE else View.GONE
        return this
    }

    fun setMessage(resid: Int): CommonCornerDialog {
        return setMessage(context.getString(resid))
    }

    /**
     * Visibility is left unchanged, so a message hidden earlier by setMessage(null) stays hidden.
     */
    fun setMessage(spd: Spanned): CommonCornerDialog {
        findViewById<TextView>(R.id.tv_message).text = spd
        return this
    }

    fun setRightText(resid: Int): CommonCornerDialog {
        return setRightText(context.getString(resid))
    }

    fun setMessageTextColor(@ColorInt color: Int): CommonCornerDialog {
        findViewById<TextView>(R.id.tv_message).setTextColor(color)
        return this
    }

    fun setTitleText(text: String?): CommonCornerDialog {
        findViewById<TextView>(R.id.tv_title).text = text
        findViewById<TextView>(R.id.tv_title).visibility = if (text != null) View.VISIBLE else View.GONE
        return this
    }

    /**
     * Unlike the String overload, this always forces the title visible.
     */
    fun setTitleText(spd: Spanned): CommonCornerDialog {
        findViewById<TextView>(R.id.tv_title).text = spd
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        return this
    }

    /**
     * Set the title by a resource id.
     */
    fun setTitleText(resid: Int): CommonCornerDialog {
        // getString never returns null here, so the title always becomes visible.
        return setTitleText(context.getString(resid))
    }

    /**
     * Inflating with a null parent drops the root layout_ attributes of the resource, and the
     * container is cleared first, so only one content view is present at a time.
     */
    fun setLayout(layoutRes: Int): CommonCornerDialog {
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        mLayout = LayoutInflater.from(context).inflate(layoutRes, null, false)
        findViewById<LinearLayout>(R.id.container).addView(mLayout)
        return this
    }

    fun setLayout(layout: View): CommonCornerDialog {
        findViewById<LinearLayout>(R.id.container).removeAllViews()
        findViewById<LinearLayout>(R.id.container).addView(layout)
        return this
    }

    /**
     * i is a view id searched inside mLayout; nothing changes if mLayout is null or the id is not
     * found.
     */
    fun alterTextViewContentLayout(i: Int, textViewStr: String): CommonCornerDialog {
        if (mLayout != null) {
            val tv: TextView? =mLayout?.findViewById(i)
            if (tv != null) {
                tv.text = textViewStr
            }
        }
        return this
    }

    /**
     * Shows the title in the dialog's own title view instead of the window title.
     */
    override fun setTitle(titleId: Int) {
        findViewById<TextView>(R.id.tv_title).setText(titleId)
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
    }

    fun setTitle(text: String) {
        findViewById<TextView>(R.id.tv_title).setText(text)
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
    }

    /**
     * Clicks from other views are ignored; the close icon has its own listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.left -> {
                if (leftClickListener != null) {
                    leftClickListener!!.onClick(v)
                }
                dismiss()
                return
            }
            R.id.right -> {
                if (rightClickListener != null) {
                    rightClickListener!!.onClick(v)
                }
                if (isDismissAfterRightClick) {
                    dismiss()
                }
                return
            }
        }
    }

    fun setTitleLeftIcon(@DrawableRes icon: Int): CommonCornerDialog {
        // This uses a default 12dp gap between the icon and the title text.
        setTitleLeftIcon(icon, SizeUtils.dp2px(12f))
        return this
    }

    fun setCancelOutside(cancel: Boolean): CommonCornerDialog {
        this.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun setCancelListener(cancel: DialogInterface.OnCancelListener): CommonCornerDialog {
        this.setOnCancelListener(cancel)
        return this
    }

    fun setTitleLeftIcon(@DrawableRes icon: Int, @Px leftmargin: Int): CommonCornerDialog {
        val bmp = findViewById<TextView>(R.id.tv_title).resources.getDrawable(icon)
        // setCompoundDrawablesRelative draws only within bounds already set, so the drawable's
        // minimum size is used as its bounds.
        bmp.setBounds(0, 0, bmp.minimumWidth, bmp.minimumHeight)
        findViewById<TextView>(R.id.tv_title).setCompoundDrawablesRelative(bmp, null, null, null)
        // Despite its name, leftmargin is the pixel gap between the icon and the text.
        findViewById<TextView>(R.id.tv_title).compoundDrawablePadding = leftmargin
        return this
    }

    fun setTitleNoBolder(): CommonCornerDialog {
        // This clears the bold style the title may have from the layout.
        findViewById<TextView>(R.id.tv_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        return this
    }
}
