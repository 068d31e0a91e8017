package com.ai.theme.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * A bottom-tab item of the main screen: an icon above its label. Selecting it switches the icon and the
 * text to their selected state (state-list drawables and colours); when asked, the newly selected item
 * gives a short bounce.
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding((int) (2 * context.getResources().getDisplayMetrics().density));
    }

    /** The icon shown above the label. */
    public void setDrawable(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * Marks the item selected or not; with animate, an item that becomes selected bounces once.
     */
    public void setSelected(boolean selected, boolean animate) {
        boolean changed = isSelected() != selected;
        setSelected(selected);
        if (animate && changed && selected) {
            animate().cancel();
            setScaleX(0.9f);
            setScaleY(0.9f);
            animate().scaleX(1f).scaleY(1f).setDuration(150).start();
        }
    }
}
