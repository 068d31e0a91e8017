package com.ai.addxvideo.addxvideoplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The zone strip of the library's device filter item (inflater_library_device_filter); it only
 * takes its place and background from the layout.
 */
public class ZoneView extends View {
    public ZoneView(Context context) {
        super(context);
    }

    public ZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
