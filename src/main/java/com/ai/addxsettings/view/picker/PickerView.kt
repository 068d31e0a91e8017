/*
 * Shows a one- or two-column wheel picker with a title and cancel and ok buttons, built from an
 * inflated layout that is placed inside this FrameLayout. Callers fill the first wheel with
 * setFirstList, may add a second wheel with setSecondList, and register a ConfirmListener. Ok
 * reports both wheels' current indices, cancel reports nothing, and each selection change on the
 * first wheel is forwarded. The listener field is read at click time, so it can be set before or
 * after the lists.
 */
package com.ai.addxsettings.view.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ai.addxsettings.R

class PickerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(
        context, attrs, defStyleAttr
    ) {

    /**
     * Inflated with no parent, so the layout's root params are not applied here; init attaches it
     * as the only child.
     */
    private val content = LayoutInflater.from(context).inflate(R.layout.item_picker_view, null, false)

    private var mListener: ConfirmListener? = null

    interface ConfirmListener {
        fun onConfirmClick(firstIndex: Int?, secondIndex: Int?)
        fun onFirstListSelectedListener(index: Int)
        fun onCancelClick()
    }


    init {
        addView(content)

        content.findViewById<TextView>(R.id.cancel).setOnClickListener {
            mListener?.onCancelClick()
        }

        content.findViewById<TextView>(R.id.ok).setOnClickListener {
            // Each index is looked up again on every click, so it reflects the wheel's position at
            // that moment.
            mListener?.onConfirmClick(findViewById<WheelView>(R.id.first)?.currentItem, findViewById<WheelView>(R.id.second)?.currentItem)
        }
    }


    fun setFirstList(list: List<T>,currentItem:Int? = null) {
        findViewById<WheelView>(R.id.first).setAdapter(ArrayWheelAdapter(list))
        findViewById<WheelView>(R.id.first).setOnItemSelectedListener {
            mListener?.onFirstListSelectedListener(it)
        }
        // A null currentItem leaves the wheel's existing position unchanged.
        currentItem?.let {
            findViewById<WheelView>(R.id.first).currentItem = it
        }
    }

    fun setTitle(titleStr: String){
        findViewById<TextView>(R.id.title).text = titleStr
    }

    fun setTitle(titleStr:Int){
        findViewById<TextView>(R.id.title).setText(titleStr)
    }

    fun setSecondList(list: List<T>,currentItem:Int? = null) {
        // Calling this is what makes the second wheel visible, so a picker that never calls it
        // shows only the first column.
        findViewById<WheelView>(R.id.second).visibility = VISIBLE
        findViewById<WheelView>(R.id.second).setAdapter(ArrayWheelAdapter(list))
        currentItem?.let {
            findViewById<WheelView>(R.id.second).currentItem = it
        }
    }

    fun setConfirmListener(listener: ConfirmListener) {
        mListener = listener
    }
}
