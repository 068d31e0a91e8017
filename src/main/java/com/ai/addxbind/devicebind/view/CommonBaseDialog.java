// A small centred dialog of the bind flow: an optional title, a message and up to two buttons,
// each with its own click listener (which dismisses the dialog itself when it wants to).
package com.ai.addxbind.devicebind.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ai.addxbind.R;
import com.belvovia.common.utils.SizeUtils;

/**
 * Each setter returns this so that calls chain. A button keeps the layout's own visibility until
 * its setter is called.
 */
public class CommonBaseDialog extends Dialog {
    private final TextView mTitle;
    private final TextView mMessage;
    private final TextView mLeft;
    private final TextView mRight;

    public CommonBaseDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bindflow_common);
        mTitle = findViewById(R.id.bindflow_dialog_title);
        mMessage = findViewById(R.id.bindflow_dialog_message);
        mLeft = findViewById(R.id.bindflow_dialog_left);
        mRight = findViewById(R.id.bindflow_dialog_right);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own shape shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is a fixed 300 dp, converted to pixels for the screen's density; the
            // height follows the content.
            window.setLayout(SizeUtils.dp2px(300f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public CommonBaseDialog setTitleText(CharSequence title) {
        mTitle.setText(title);
        // A null or empty title hides the view, so a dialog with only a message leaves no blank
        // line.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonBaseDialog setMessage(CharSequence message) {
        mMessage.setText(message);
        return this;
    }

    public CommonBaseDialog setLeftButton(CharSequence text, View.OnClickListener listener) {
        mLeft.setText(text);
        mLeft.setVisibility(View.VISIBLE);
        // The listener is not wrapped, so the dialog stays open unless the listener dismisses it.
        mLeft.setOnClickListener(listener);
        return this;
    }

    public CommonBaseDialog setRightButton(CharSequence text, View.OnClickListener listener) {
        mRight.setText(text);
        // As with the left button, clicking does not dismiss the dialog by itself.
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(listener);
        return this;
    }
}
