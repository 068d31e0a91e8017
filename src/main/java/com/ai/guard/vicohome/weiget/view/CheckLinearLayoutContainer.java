package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * A row container where one child at a time is checked (drawn selected), like a radio group whose
 * buttons are any views: tapping a child checks it. The listener hears every check with the child's index.
 */
public class CheckLinearLayoutContainer extends LinearLayoutCompat {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int index, View view);
    }

    private int mCheckedIndex = -1;
    private OnCheckedChangeListener mListener;

    public CheckLinearLayoutContainer(Context context) {
        super(context);
    }

    public CheckLinearLayoutContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckLinearLayoutContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /** The checked child's index, or -1 when none is. */
    public int getCheckedIndex() {
        return mCheckedIndex;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> check(indexOfChild(v)));
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (mCheckedIndex >= getChildCount()) {
            mCheckedIndex = -1;
        }
    }

    /** Checks the child at index; an index outside the children clears the check. */
    public void check(int index) {
        if (index < 0 || index >= getChildCount()) {
            clearCheck();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        mCheckedIndex = index;
        if (mListener != null) {
            mListener.onCheckedChanged(index, getChildAt(index));
        }
    }

    public void clearCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        mCheckedIndex = -1;
    }
}
