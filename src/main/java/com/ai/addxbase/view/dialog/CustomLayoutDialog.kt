/*
 * Shows a dialog whose content comes from a layout resource chosen through the nested Builder. The
 * Builder gathers per-view click listeners, backgrounds and text colors in SparseArrays keyed by
 * view ID. The init block sets the content view first, then styles the window, then applies each
 * array to whichever matching views it can find. The Builder then either only constructs the
 * dialog or constructs and shows it.
 */
package com.ai.addxbase.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.belvovia.common.utils.SelectorUtils
import com.belvovia.common.utils.SizeUtils

class CustomLayoutDialog private constructor(context: Context, var builder: Builder): Dialog(context) {
    init {
        // Every lookup below searches this layout, so the content view has to be set before any of
        // them run.
        setContentView(builder.layout)
        // Full screen means a transparent window stretched to match the parent in both directions;
        // otherwise the window keeps its default size and gets a SelectorUtils drawable built from
        // white and 8 dp converted to pixels.
        if (builder.full) {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            window?.setBackgroundDrawable(SelectorUtils.getRectGraientDrawble(Color.TRANSPARENT, Color.TRANSPARENT, Color.WHITE, SizeUtils.dp2px(8f)))
        }
        (0 until builder.clickListeners.size()).forEach { index ->
            val viewId = builder.clickListeners.keyAt(index)
            // IDs with no matching view in the layout are skipped silently by the safe call, and
            // the same goes for backgrounds and colors below.
            findViewById<View>(viewId)?.setOnClickListener {
                // The listener is read from the builder's array when the click happens, not when
                // it is wired, and it gets the clicked view plus this dialog so it can dismiss it.
                builder.clickListeners.get(viewId).onClick(it, this@CustomLayoutDialog)
            }
        }
        (0 until builder.backgrounds.size()).forEach { index ->
            val viewId = builder.backgrounds.keyAt(index)
            findViewById<View>(viewId)?.background = builder.backgrounds.get(viewId)
        }
        (0 until builder.textColors.size()).forEach { index ->
            val viewId = builder.textColors.keyAt(index)
            // Views that are not TextViews are ignored, so a color registered for an ImageView has
            // no effect.
            findViewById<View>(viewId)?.let { if (it is TextView) it.setTextColor(builder.textColors.get(viewId)) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each setter returns this for chaining, and putting the same view ID twice replaces the
     * earlier entry. Layout defaults to 0, so layout() needs to be called before build() or
     * show().
     */
    class Builder constructor(var context: Context) {
        @LayoutRes
        var layout: Int = 0
        var full: Boolean = false
        var clickListeners: SparseArray<OnClickListener> = SparseArray()
        var backgrounds: SparseArray<Drawable> = SparseArray()
        var textColors: SparseArray<Int> = SparseArray()

        fun layout(@LayoutRes resLayout: Int): Builder {
            layout = resLayout
            return this
        }

        fun fullScrren(fullScreen: Boolean): Builder {
            full = fullScreen
            return this
        }

        fun click(@IdRes viewId: Int, listener: OnClickListener): Builder {
            clickListeners.put(viewId, listener)
            return this
        }

        fun background(@IdRes viewId: Int, drawable: Drawable): Builder {
            backgrounds.put(viewId, drawable)
            return this
        }

        fun textColor(@IdRes viewId: Int, @ColorInt color: Int): Builder {
            textColors.put(viewId, color)
            return this
        }

        fun build(): CustomLayoutDialog {
            return CustomLayoutDialog(context, this)
        }

        /**
         * Like build() this makes a new dialog on every call, but it also shows it; all dialogs
         * from one builder share its arrays.
         */
        fun show(): CustomLayoutDialog {
            val dialog = CustomLayoutDialog(context, this)
            dialog.show()
            return dialog
        }
    }
    /**
     * Declared as a fun interface so callers can pass a lambda to click().
     */
    fun interface OnClickListener {
        fun onClick(v: View, dialog: Dialog)
    }
}
