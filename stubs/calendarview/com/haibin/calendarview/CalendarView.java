package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for haibin's CalendarView, which no registry serves. The app only names it as a view type in the
 * library page's layout and binding (FragmentLibraryBinding): a plain container.
 */
public class CalendarView extends FrameLayout {
    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
