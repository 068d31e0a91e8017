/*
 * Changes a view's aspect ratio inside a ConstraintLayout by copying the layout's current
 * constraints into a ConstraintSet, changing only the ratio for one view id, and applying the set
 * back.
 */
package com.belvovia.common.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class UiHelper {
    companion object {

        /**
         * 设置View的长宽比例，适用于ConstraintLayout
         */
        fun setConstraintDimensionRatio(constraintLayout: ConstraintLayout,
                                        viewid: Int,
                                        ratio: String) {
            val constraintSet = ConstraintSet()
            // The set starts from the layout's existing constraints, so applying it keeps every
            // other constraint and changes only this ratio.
            constraintSet.clone(constraintLayout)
            constraintSet.setDimensionRatio(viewid, ratio)
            constraintSet.applyTo(constraintLayout)
        }

    }
}
