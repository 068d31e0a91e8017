// Base of a centred dialog: a white rounded card whose middle holds the content a subclass adds with
// addToContentView, and a close button under it.
package com.ai.addxsettings.ui.aiassistant;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ai.addxsettings.R;

public abstract class CustomerContentDialog extends Dialog {
    private final FrameLayout mContent;

    public CustomerContentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_customer_content);
        mContent = findViewById(R.id.dl_content);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /** Sets up the subclass's content; runs when the dialog is first shown. */
    protected abstract void initView();

    /** Adds a view to the dialog's content area. */
    public void addToContentView(View view) {
        mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
