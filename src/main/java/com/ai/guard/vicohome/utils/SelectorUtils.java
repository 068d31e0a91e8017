/*
 * Builds rounded-rectangle backgrounds and text colors that change with view state (pressed,
 * disabled, selected). Each color pair array holds the stroke color at index 0 and the fill color
 * at index 1. The default stroke width of 1dp is turned into pixels through SizeUtils on each
 * call, so results follow the device density.
 */
package com.ai.guard.vicohome.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.belvovia.common.utils.SizeUtils;

public class SelectorUtils {

    public static final int STROKE_WIDTH_DP = 1;
    //线色，填充色
    public static final int[] COLORS_NORMAL = {Color.parseColor("#666666"), Color.TRANSPARENT};
    //线色，填充色
    public static final int[] COLORS_DISABLE = {Color.parseColor("#cccccc"), Color.TRANSPARENT};
    //线色，填充色
    public static final int[] COLORS_PRESSED = {Color.parseColor("#666666"), Color.parseColor("#666666")};

    private SelectorUtils() {
    }

    /**
     * Gives a gray outline with a clear fill normally, solid gray when pressed, and a light
     * outline when disabled.
     */
    public static StateListDrawable getDefaultPressEnableSelector(float cornerRadius) {
        return getPressDisableSelector(SizeUtils.dp2px(STROKE_WIDTH_DP), COLORS_NORMAL, COLORS_PRESSED, COLORS_DISABLE
                , cornerRadius);
    }

    /**
     * strokeW is in pixels, not dp; the drawable has no state behavior.
     */
    public static GradientDrawable getRectGraientDrawble(int strokeW, int strokeColor, int solidColor, float
            cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(strokeW, strokeColor);
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        return gradientDrawable;
    }

    public static StateListDrawable getPressSelector(int lineColor, int normalColor, int pressColor, float
            cornerRadius) {
        return getPressSelector(SizeUtils.dp2px(STROKE_WIDTH_DP), lineColor, normalColor, pressColor, cornerRadius);
    }

    /**
     * Both states share the stroke width, line color and radius and differ only in fill.
     */
    public static StateListDrawable getPressSelector(int strokeW, int lineColor, int normalColor, int pressColor,
                                                     float cornerRadius) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(strokeW, lineColor);
        normalDrawable.setColor(normalColor);
        normalDrawable.setCornerRadius(cornerRadius);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setStroke(strokeW, lineColor);
        pressDrawable.setColor(pressColor);
        pressDrawable.setCornerRadius(cornerRadius);

        StateListDrawable sd = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the catch-all empty set
        // must come last, or it would hide the pressed entry.
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        sd.addState(new int[]{}, normalDrawable);
        return sd;
    }

    /**
     * Each color array needs at least two entries, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public static StateListDrawable getPressDisableSelector(int strokeW, int[] normalColors, int[] pressColors, int[]
            disableColors, float cornerRadius) {
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setStroke(strokeW, normalColors[0]);
        normalDrawable.setColor(normalColors[1]);
        normalDrawable.setCornerRadius(cornerRadius);

        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setShape(GradientDrawable.RECTANGLE);
        pressDrawable.setStroke(strokeW, pressColors[0]);
        pressDrawable.setColor(pressColors[1]);
        pressDrawable.setCornerRadius(cornerRadius);

        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setShape(GradientDrawable.RECTANGLE);
        disableDrawable.setStroke(strokeW, disableColors[0]);
        disableDrawable.setColor(disableColors[1]);
        disableDrawable.setCornerRadius(cornerRadius);

        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        // A negated attribute means the state must be absent, so this matches views that are not
        // enabled. Because pressed is checked first, a view that is pressed and disabled at once
        // shows the pressed look.
        sd.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        sd.addState(new int[]{}, normalDrawable);
        return sd;
    }

    /**
     * ColorStateList also takes the first matching row, so selected views get selectColor and all
     * others fall through to normalColor.
     */
    public static ColorStateList getTextSelector(int selectColor, int normalColor) {
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected},
                new int[]{},};

        int[] colors = new int[]{selectColor, normalColor};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        return colorStateList;
    }

}
