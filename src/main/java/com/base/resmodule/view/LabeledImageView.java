// An image button whose word stands beside it: the TextView in the same parent whose labelFor is
// this view's id (android:labelFor in a layout, setLabelFor in code) shows and hides with it,
// takes the colour that the image is tinted with, and a tap on it is a tap on the image.
package com.base.resmodule.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class LabeledImageView extends ImageView {

    public LabeledImageView(Context context) {
        super(context);
    }

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TextView label = label();
        if (label != null) {
            label.setOnClickListener(v -> performClick());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        TextView label = label();
        if (label != null) {
            label.setVisibility(visibility);
        }
    }

    @Override
    public void setImageTintList(ColorStateList tint) {
        super.setImageTintList(tint);
        TextView label = label();
        if (label != null && tint != null) {
            label.setTextColor(tint);
        }
    }

    private TextView label() {
        if (getId() == NO_ID || !(getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView && child.getLabelFor() == getId()) {
                return (TextView) child;
            }
        }
        return null;
    }
}
