// The app's drawable helper: builds a rounded
// rectangle with a fill and an optional stroke.
package com.belvovia.common.utils;

import android.graphics.drawable.GradientDrawable;

public final class SelectorUtils {

    private SelectorUtils() {
    }

    /**
     * A rectangle filled with fillColor and corners of radius px; a strokeWidth above 0 adds a
     * border of strokeColor.
     */
    public static GradientDrawable getRectGraientDrawble(int strokeWidth, int strokeColor, int fillColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Int radius, for Kotlin callers passing an Int.
     */
    public static GradientDrawable getRectGraientDrawble(int strokeWidth, int strokeColor, int fillColor, int radius) {
        return getRectGraientDrawble(strokeWidth, strokeColor, fillColor, (float) radius);
    }
}
