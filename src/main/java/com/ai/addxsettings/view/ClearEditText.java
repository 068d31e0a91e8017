// An EditText with a clear button at its end: shown while the field has focus and text, a tap on it
// empties the field.
package com.ai.addxsettings.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;


/**
 * The clear icon is the end compound drawable, and it is put in or taken out rather than hidden,
 * so its presence at index 2 is what onTouchEvent tests. The view listens to its own focus and
 * text changes to show the icon only while it is focused and not empty.
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable mClearDrawable;
    private OnFocusChangeListener mOuterFocusListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of the relative drawables is the end one. An end drawable given in the layout
        // becomes the clear icon; otherwise the platform's clear icon is used.
        Drawable end = getCompoundDrawablesRelative()[2];
        mClearDrawable = end != null ? end : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            // setCompoundDrawablesRelative draws each drawable at its own bounds, so they must be
            // set here or the icon would have no size.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        // Goes to the superclass because this class's setOnFocusChangeListener only stores the
        // listener; through it, this object would never be registered.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // Keeps the caller's listener so onFocusChange can pass events on. The real listener must
        // stay this object or the icon would stop following focus.
        mOuterFocusListener = l;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit area is the icon plus the drawable padding, measured in from the end
            // padding. Example: width 600, paddingEnd 20, icon 48 and padding 8 make any up beyond
            // x = 524 a clear tap. In RTL the end is on the left, so the test is x below
            // paddingStart + 56.
            int iconWidth = mClearDrawable.getBounds().width() + getCompoundDrawablePadding();
            boolean onIcon = rtl ? event.getX() < getPaddingStart() + iconWidth
                    : event.getX() > getWidth() - getPaddingEnd() - iconWidth;
            if (onIcon) {
                // The emptied text reaches onTextChanged, which hides the icon; the event is
                // consumed, so no cursor move follows.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Editable text = getText();
        setClearIconVisible(hasFocus && text != null && text.length() > 0);
        if (mOuterFocusListener != null) {
            mOuterFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Without focus, text set from code leaves the icon hidden, since onFocusChange hid it
        // when focus was lost.
        if (hasFocus()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
