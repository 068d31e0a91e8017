// Base of the activities whose layout has a MyToolBar with the id my_tool_bar: right after the
// content is set, initToolBar() puts getToolBarTitle() in the bar and makes its left arrow go back
// (unless clickBackButton() handles the click itself).
package com.ai.addxbase.mvvm;

import android.os.Bundle;
import android.view.View;

import com.ai.addxbase.R;
import com.base.resmodule.view.MyToolBar;

public abstract class BaseToolBarActivity extends BaseActivity {
    protected MyToolBar myToolBar;

    protected abstract String getToolBarTitle();

    @Override
    protected void doAfterSetContentView(Bundle savedInstanceState) {
        super.doAfterSetContentView(savedInstanceState);
        initToolBar();
    }

    /** Finds the bar; a layout without one leaves myToolBar null. */
    protected void initToolBar() {
        myToolBar = findViewById(R.id.my_tool_bar);
        if (myToolBar == null) {
            return;
        }
        myToolBar.setTitle(getToolBarTitle());
        myToolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickBackButton()) {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Called when the bar's left arrow is tapped. Returning true means the click was handled
     * here; false (the default) lets the arrow act as Back.
     */
    protected boolean clickBackButton() {
        return false;
    }

    public MyToolBar getMyToolBar() {
        return myToolBar;
    }
}
