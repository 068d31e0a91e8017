// Base of the app's popup windows: a PopupWindow made for an activity, which it keeps for its
// subclasses.
package com.ai.addxbase.view;

import android.app.Activity;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {
    protected final Activity mActivity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
    }
}
