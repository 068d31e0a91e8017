// The ViewPager of the event player: swiping between pages can be switched off (while clips are
// being selected, so the selection stays on one page).
package com.ai.guard.vicohome.weiget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LibraryCustomViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public LibraryCustomViewPager(Context context) {
        super(context);
    }

    public LibraryCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
