// The app's tint helper: a drawable resource tinted
// with a colour resource.
package com.belvovia.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public final class TintUtils {

    private TintUtils() {
    }

    /**
     * A tinted copy; the shared resource drawable is left as it was. Null if the resource is
     * missing.
     */
    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, colorRes));
        return wrapped;
    }
}
