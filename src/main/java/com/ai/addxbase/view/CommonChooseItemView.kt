/*
 * Builds a selectable row by inflating a label, an optional icon, a checkbox and a loading spinner
 * into this vertically centered LinearLayout. Styled attributes are read once during construction
 * and applied to the inflated children. After that, each accessor looks its child up by id on
 * every call, so the checkbox itself holds the checked and enabled state.
 */
package com.ai.addxbase.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ai.addxbase.R
import com.google.android.material.checkbox.MaterialCheckBox

class CommonChooseItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mIcon: Drawable?
    private val mContentText: String?
    private val mTextColor: Int
    private val mShowIcon: Boolean
    /**
     * -1 marks an unset size; initView applies only values above zero and otherwise keeps the
     * layout's own size.
     */
    private val mTextSize: Float

    init {
        // The vals are assigned inside apply so they are set before initView runs, and the typed
        // array is recycled right after.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.CommonChooseItemView
        ).apply {
            mIcon = getDrawable(R.styleable.CommonChooseItemView_iconChooseSrc)
            mContentText = getString(R.styleable.CommonChooseItemView_contextChooseText)
            mTextColor = getColor(
                R.styleable.CommonChooseItemView_contentChooseTextColor,
                -0xd0c8be
            )
            mShowIcon = getBoolean(R.styleable.CommonChooseItemView_showChooseIcon, true)
            mTextSize = getDimension(R.styleable.CommonChooseItemView_contentTextSize, -1f)
        }.also {
            it.recycle()
        }

        initView()
    }

    private fun initView() {
        gravity = Gravity.CENTER_VERTICAL
        // Inflating with this as the root attaches the children directly, so the findViewById
        // lookups below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.item_common_choose, this)
        findViewById<TextView>(R.id.content_text).text = mContentText
        findViewById<TextView>(R.id.content_text).setTextColor(mTextColor)
        if (mTextSize > 0) {
            findViewById<TextView>(R.id.content_text).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        }
        // A shown icon with no drawable is visible but empty, while GONE removes its space from
        // the row.
        if (mShowIcon) {
            findViewById<ImageView>(R.id.title_icon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.title_icon).setImageDrawable(mIcon)
        } else {
            findViewById<ImageView>(R.id.title_icon).visibility = View.GONE
        }
    }

    fun setContentText(text: String) {
        findViewById<TextView>(R.id.content_text).text = text
    }

    fun check(isChecked: Boolean) {
        setChecked(isChecked)
    }

    fun setChecked(isChecked: Boolean) {
        findViewById<MaterialCheckBox>(R.id.choose).isChecked = isChecked
    }

    fun toggle() {
        findViewById<MaterialCheckBox>(R.id.choose).toggle()
    }

    /**
     * The property delegates to setChecked, and the JvmName keeps its setter from clashing with
     * the setChecked function on the JVM.
     */
    var isChecked: Boolean get() = findViewById<MaterialCheckBox>(R.id.choose).isChecked
        @JvmName("setCheckedValue") set(value) = setChecked(value)

    /**
     * Groups the state codes accepted by setState.
     */
    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class State {
        companion object {
            const val LOADING = 1
            const val NORMAL = 2
        }
    }

    /**
     * @param state 1 加载中 2 正常
     */
    fun setState(state: Int) {
        // Codes other than LOADING and NORMAL leave the row unchanged.
        when (state) {
            State.LOADING -> {
                findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
                // INVISIBLE keeps the checkbox's space, so the row does not shift while the
                // spinner shows. Disabling the whole view blocks interaction until NORMAL.
                findViewById<MaterialCheckBox>(R.id.choose).visibility = View.INVISIBLE
                this.isEnabled = false
            }

            State.NORMAL -> {
                findViewById<ProgressBar>(R.id.pb_loading).visibility = View.INVISIBLE
                findViewById<MaterialCheckBox>(R.id.choose).visibility = View.VISIBLE
                this.isEnabled = true
            }
        }
    }

    /**
     * Unlike setState, this leaves the row itself enabled: only the checkbox is disabled, and all
     * three children drop to 30% opacity.
     */
    fun setItemEnable(isenable: Boolean) {
        if (isenable) {
            findViewById<TextView>(R.id.content_text).alpha = 1f
            findViewById<ImageView>(R.id.title_icon).alpha = 1f
            findViewById<MaterialCheckBox>(R.id.choose).alpha = 1f
        } else {
            findViewById<TextView>(R.id.content_text).alpha = 0.3f
            findViewById<ImageView>(R.id.title_icon).alpha = 0.3f
            findViewById<MaterialCheckBox>(R.id.choose).alpha = 0.3f
        }
        findViewById<MaterialCheckBox>(R.id.choose).isEnabled = isenable
    }

    /**
     * Reads the checkbox, so it reflects setItemEnable but not the row-level enabled flag that
     * setState sets.
     */
    fun getItemEnable(): Boolean {
        return findViewById<MaterialCheckBox>(R.id.choose).isEnabled
    }
}
