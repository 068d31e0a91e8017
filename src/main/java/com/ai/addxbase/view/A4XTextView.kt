/*
 * Fills format placeholders in the view's XML text once, during construction. Up to two styled
 * integers are mapped to AppendType values, and each value becomes a string: a device-type
 * resource, the app name, or a free-text attribute. Those strings are passed to String.format with
 * the current text as the pattern, and the result replaces the text. Text set later is not
 * reformatted, because only init calls initView.
 */
package com.ai.addxbase.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.belvovia.common.utils.StringUtils
import com.ai.addxbase.R
import com.ai.addxbase.util.AppUtils

class A4XTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mReplaceVar1: AppendType? = null

    private var mReplaceVar2: AppendType? = null

    private var mOtherString1: String? = null

    private var mOtherString2: String? = null

    init {
        // The attributes are read inside apply and the typed array is recycled in also, so all
        // four values are captured before it is released.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.A4XTextView
        ).apply {
            mReplaceVar1 = AppendType.parse(getInt(R.styleable.A4XTextView_adapterReplaceVar1, -1))
            mReplaceVar2 = AppendType.parse(getInt(R.styleable.A4XTextView_adapterReplaceVar2, -1))
            mOtherString1 = getString(R.styleable.A4XTextView_adapterReplaceVarOther1)
            mOtherString2 = getString(R.styleable.A4XTextView_adapterReplaceVarOther2)
        }.also {
            it.recycle()
        }
        initView()
    }


    private fun initView() {
        // Without a first type nothing is formatted and the XML text stays as written; a second
        // type given alone is ignored.
        mReplaceVar1 ?: return
        val replace1 = parseType(mReplaceVar1!!, mOtherString1)
        var result = if (null == mReplaceVar2) {
            String.format(text.toString(), replace1)
        } else {
            val replace2 = parseType(mReplaceVar2!!, mOtherString2)
            String.format(text.toString(), replace1, replace2)
        }
        text = result
    }

    /**
     * A null or unmatched type yields an empty string, and OTHER also yields empty when its text
     * attribute is absent.
     */
    fun parseType(type: AppendType?, other: String?) = when (type) {
        AppendType.DEVICE -> getStr(R.string.device_type_unknown)
        AppendType.CAMERA -> getStr(R.string.device_type_camera)
        AppendType.DOORBELL -> getStr(R.string.device_type_doorbell)
        AppendType.APPNAME -> AppUtils.getAppName()
        AppendType.OTHER -> other ?: ""
        else -> ""
    }

    private fun getStr(@StringRes res: Int) = StringUtils.getString(context, res)

    enum class AppendType(var type: Int) {
        DEVICE(0), CAMERA(1), DOORBELL(2), APPNAME(3), OTHER(4);

        companion object {
            @JvmStatic
            fun parse(input: Int?): AppendType? {
                // -1 is the default passed when the attribute is missing; any other unmatched
                // code, such as 7, also falls through to null.
                if (input == -1) return null
                for (i in values()) {
                    if (input == i.type) {
                        return i
                    }
                }
                return null
            }
        }
    }
}
