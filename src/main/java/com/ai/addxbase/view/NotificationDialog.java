// A notice: a message and one button. The button calls the listener given with
// setOnButtonClickedListener, or just closes the notice when none was given.
package com.ai.addxbase.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addxbase.R;

public class NotificationDialog extends Dialog {
    private final TextView mMessage;
    private final TextView mButton;
    /**
     * When null, the button closes the dialog. When set, it replaces that behaviour, so the
     * listener must call dismiss() itself if the dialog should close.
     */
    private View.OnClickListener mButtonListener;

    public NotificationDialog(Context context) {
        super(context);
        // Window features must be requested before any content is set, which is why this comes
        // before setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The rounded white card only shows its corners because onCreate makes the window
        // background transparent.
        background.setCornerRadius(dp(12));
        root.setBackground(background);

        // The views are built in the constructor, so setMessage, setBtnText and the listener
        // setter work before or after show().
        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessage.setTextColor(context.getResources().getColor(R.color.black));
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(dp(24), dp(24), dp(24), dp(20));
        root.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        // The divider height is a raw 1 pixel, not converted with dp().
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mButton = new TextView(context);
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mButton.setTypeface(Typeface.DEFAULT_BOLD);
        mButton.setTextColor(context.getResources().getColor(R.color.theme_color));
        mButton.setGravity(Gravity.CENTER);
        mButton.setText(R.string.ok);
        // The click is resolved at click time, so a listener set after show() still takes effect.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mButtonListener != null) {
                    mButtonListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(mButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window sizing runs after super.onCreate, when the content is in place. The width is 80%
        // of the screen: 1080 px gives 864 px. The height wraps the card.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts dp to pixels, truncating the fraction: at density 2.75, dp(12) is 33 px and dp(50)
     * is 137 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setBtnText(int resId) {
        mButton.setText(resId);
    }

    /**
     * Passing null restores the default of dismissing on click.
     */
    public void setOnButtonClickedListener(View.OnClickListener listener) {
        mButtonListener = listener;
    }
}
