/*
 * Stacks detail rows built in code: bold headings with a start icon, grey body text, numbered step
 * rows inflated from a layout, 1dp divider lines, and single or overlaid images. Each helper
 * builds its view and passes it to addView, so rows appear in the order the helpers are called.
 * The overridden addView pads any child whose top and bottom padding are both zero with 12dp above
 * and below, so rows built with zero padding still get spacing.
 */
package com.ai.addxbase.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.belvovia.common.utils.SizeUtils
import com.ai.addxbase.R

class CommonDetailInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * The annotation lets Java callers omit the trailing paddings; the resource-id overload below
     * lacks it, so Java must pass every argument there.
     */
    @JvmOverloads
    fun addImageText(image: Drawable, text: String, paddingTop: Float = 0f, paddingBottom: Float = 0f) {
        val textView = TextView(context)
        textView.text = text
        textView.textSize = 16f;
        textView.setTextColor(0xFF333333.toInt())
        textView.typeface = Typeface.DEFAULT_BOLD;
        // The icon sits on the start side (left in left-to-right layouts, right in right-to-left
        // ones) at its intrinsic size.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(image, null, null, null)
        // Paddings are given in dp; if both are 0, addView swaps in 12dp for each.
        textView.setPaddingRelative(0, SizeUtils.dp2px(paddingTop), 0, SizeUtils.dp2px(paddingBottom))
        textView.compoundDrawablePadding = SizeUtils.dp2px(5f)
        addView(textView)
    }

    /**
     * The resource id is resolved against the current theme-less resources and handed to the
     * Drawable overload.
     */
    fun addImageText(image: Int, text: String, paddingTop: Float = 0f, paddingBottom: Float = 0f) {
        addImageText(context.resources.getDrawable(image, null), text, paddingTop, paddingBottom)
    }

    /**
     * One padding value is used for top and bottom; the default 0 ends up as 12dp through addView.
     */
    fun addText(text: String, padding: Float = 0f) {
        val textView = TextView(context)
        textView.text = text
        textView.setPaddingRelative(0, SizeUtils.dp2px(padding), 0, SizeUtils.dp2px(padding))
        textView.setTextColor(0xFF666666.toInt())
        addView(textView)
    }

    /**
     * The title number is shown as its decimal text, so 2 displays "2" and is not looked up as a
     * string resource.
     */
    fun addStepText(title: Int, text: String, color : Int = 0xFF666666.toInt() ) {
      val contentView = LayoutInflater.from(context).inflate(R.layout.item_choose_wifi_failed_info, null, false)
        contentView.findViewById<TextView>(R.id.title).text = title.toString()
        contentView.findViewById<TextView>(R.id.content).text = text
        contentView.findViewById<TextView>(R.id.content).setTextColor(color)
        addView(contentView)
    }

    fun addLine(color : Int = 0xFFDADBE0.toInt(),marginTop: Float = 0f, marginBottom: Float = 0f) {
        // The line is full width and 1dp tall; the margins, not padding, give space around it.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f))
        params.setMargins(0, SizeUtils.dp2px(marginTop), 0, SizeUtils.dp2px(marginBottom))
        val line = FrameLayout(context)
        line.setBackgroundColor(color)
        addView(line, params)
    }

    fun addImage(image: Int, needTint: Boolean = false, paddingRightLeft: Int = 0, paddingTopBottom: Int = 0) {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setPaddingRelative(
            SizeUtils.dp2px(paddingRightLeft),
            SizeUtils.dp2px(paddingTopBottom),
            SizeUtils.dp2px(paddingRightLeft),
            SizeUtils.dp2px(paddingTopBottom),
        )
        imageView.setImageResource(image)
        if (needTint) {
            imageView.imageTintList = ColorStateList.valueOf(imageView.resources.getColor(R.color.theme_color))
        }
        addView(imageView)
    }

    /**
     * All images are layered in one FrameLayout on top of each other; tint holds indexes into
     * image, so three images with tint [0, 2] tint the first and third.
     */
    fun addImage(image: Array<Int>, tint: Array<Int>, paddingRightLeft: Int = 0, paddingTopBottom: Int = 0) {
        val imageContainer = FrameLayout(context)
        image.forEachIndexed { index: Int, imageRes: Int ->
            val imageView = ImageView(imageContainer.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageView.setPaddingRelative(
                SizeUtils.dp2px(paddingRightLeft),
                SizeUtils.dp2px(paddingTopBottom),
                SizeUtils.dp2px(paddingRightLeft),
                SizeUtils.dp2px(paddingTopBottom),
            )
            imageView.setImageResource(imageRes)

            if (tint.contains(index)) {
                imageView.imageTintList = ColorStateList.valueOf(imageView.resources.getColor(R.color.theme_color))
            }

            imageContainer.addView(imageView)
        }
        addView(imageContainer)
    }

    /**
     * The other ViewGroup addView overloads funnel into this one. A child with top 0 and bottom 0
     * gets 12dp each and its start and end padding reset to 0; a child with top 8dp and bottom 0
     * is left as it is.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child != null && child.paddingTop == 0 && child.paddingBottom == 0) {
            val padding = SizeUtils.dp2px(12f)
            child.setPaddingRelative(0, padding, 0, padding)
        }
        super.addView(child, index, params)
    }

}
