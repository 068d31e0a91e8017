// The app's dialog base: the content view, the window
// set-up and the subclass's views and listeners are all in place when the constructor returns, so
// callers can chain setters before show().
package com.belvovia.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import com.belvovia.common.utils.SelectorUtils;
import com.belvovia.common.utils.SizeUtils;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        setUp();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setUp();
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setUp();
    }

    public abstract int getLayoutRes();

    /**
     * True: the window fills the screen with no frame. False: a white card with 8dp corners.
     */
    public abstract boolean isFullDialog();

    public abstract void initView();

    public abstract void initListener();

    private void setUp() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutRes());
        init();
        initView();
        initListener();
    }

    /**
     * Window set-up, run after setContentView and before initView. Subclasses replace it for
     * their own window placement.
     */
    protected void init() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (isFullDialog()) {
            window.getDecorView().setPaddingRelative(0, 0, 0, 0);
            window.getDecorView().setBackground(SelectorUtils.getRectGraientDrawble(0, 0, Color.TRANSPARENT, SizeUtils.dp2px(8f)));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.horizontalMargin = 0;
            lp.verticalMargin = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        } else {
            window.setBackgroundDrawable(SelectorUtils.getRectGraientDrawble(0, 0, Color.WHITE, SizeUtils.dp2px(8f)));
        }
    }
}
