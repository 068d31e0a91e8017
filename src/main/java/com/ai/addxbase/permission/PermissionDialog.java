// The dialog that explains why a permission or a setting is needed: a title, an optional guide
// picture, an optional guide line (icon and description), the message, and Cancel / Confirm.
// Confirm calls its listener and then closes the dialog (unless setDismissAfterConfirm(false));
// Cancel, Back and a tap outside call the cancel listener and close it.
package com.ai.addxbase.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addxbase.R;

/**
 * Builds its whole view tree in code in the constructor, so every view field exists before any
 * setter runs; the setters then only change text, images and visibility. Each optional part starts
 * GONE and appears only once a setter gives it content or a visible flag, while the message starts
 * visible. The Cancel button goes through the dialog's own cancel path, so the button and every
 * other cancel end in one listener. The window's width is fixed in onCreate, as a share of the
 * screen width chosen by the same horizontal flag that picks the body's orientation.
 */
public class PermissionDialog extends Dialog {
    private final TextView mTitle;
    private final ImageView mGuideImage;
    private final LinearLayout mGuideDescGroup;
    private final ImageView mGuideIcon;
    private final TextView mGuideDesc;
    private final TextView mMessage;
    private final TextView mCancel;
    private final boolean mHorizontal;
    /**
     * Read on each Confirm click, so it can be changed even while the dialog is showing; false
     * leaves the dialog open after the confirm listener has run.
     */
    private boolean mDismissAfterConfirm = true;
    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public PermissionDialog(Context context) {
        this(context, false);
    }

    /** horizontal lays the guide picture beside the texts, for landscape screens. */
    public PermissionDialog(Context context, boolean horizontal) {
        super(context);
        mHorizontal = horizontal;
        // Must come before setContentView below, since Android refuses to change window features
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The white card with 12dp corners is drawn by root itself; onCreate makes the window
        // background transparent so the default window frame does not cover those corners.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);

        LinearLayout body = new LinearLayout(context);
        // Horizontal puts the guide picture to the left of the texts; vertical stacks the picture
        // above them.
        body.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        body.setPadding(dp(24), dp(20), dp(24), dp(16));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mGuideImage = new ImageView(context);
        mGuideImage.setVisibility(View.GONE);
        // Horizontal gives the picture a fixed 160dp width and a 16dp gap after it; vertical gives
        // it the full width and a 16dp gap below.
        LinearLayout.LayoutParams imageParams = horizontal
                ? new LinearLayout.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (horizontal) {
            imageParams.setMarginEnd(dp(16));
        } else {
            imageParams.bottomMargin = dp(16);
        }
        body.addView(mGuideImage, imageParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        // In horizontal mode, width 0 with weight 1 gives the texts all the width left after the
        // 160dp picture and its margin.
        body.addView(texts, horizontal
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTitle.setTextColor(context.getResources().getColor(R.color.black));
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setVisibility(View.GONE);
        texts.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mGuideDescGroup = new LinearLayout(context);
        mGuideDescGroup.setOrientation(LinearLayout.HORIZONTAL);
        mGuideDescGroup.setGravity(Gravity.CENTER_VERTICAL);
        mGuideDescGroup.setPadding(0, dp(12), 0, 0);
        // The group and its icon are hidden separately, so a guide line can show its text without
        // an icon; the group appears through setGuideDesc or setGuideDescGroupVisible.
        mGuideDescGroup.setVisibility(View.GONE);
        mGuideIcon = new ImageView(context);
        mGuideIcon.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(32), dp(32));
        iconParams.setMarginEnd(dp(10));
        mGuideDescGroup.addView(mGuideIcon, iconParams);
        mGuideDesc = new TextView(context);
        mGuideDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mGuideDesc.setTextColor(context.getResources().getColor(R.color.black));
        // Width 0 with weight 1 lets the description wrap inside the space left after the 32dp
        // icon and its 10dp margin.
        mGuideDescGroup.addView(mGuideDesc, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        texts.addView(mGuideDescGroup, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(context);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setTextColor(Color.GRAY);
        mMessage.setPadding(0, dp(12), 0, 0);
        texts.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        // The height of 1 is in raw pixels, not dp, so the line stays one pixel thin on every
        // screen density.
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        // Cancel and Confirm each get weight 1, so they split the 50dp button row into two equal
        // halves.
        mCancel = button(context, R.string.cancel, Color.GRAY);
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        TextView confirm = button(context, R.string.confirm, context.getResources().getColor(R.color.theme_color));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        setContentView(root);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the OnCancelListener below fires and
                // mCancelListener runs for this button as well as for other cancels.
                cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm listener runs before the dismiss, so it still sees the dialog open.
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                if (mDismissAfterConfirm) {
                    dismiss();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mCancelListener != null) {
                    // The Cancel view is passed even when the cancel came from elsewhere, so the
                    // listener cannot tell which way the dialog was cancelled.
                    mCancelListener.onClick(mCancel);
                }
            }
        });
    }

    private TextView button(Context context, int textRes, int color) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(float value) {
        // The cast truncates: at a density of 2.625, 12dp is 31.5 px and becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A 1080 px wide portrait screen gives 1080 × 0.85 = 918 px; a 2340 px wide landscape
            // screen in horizontal mode gives 2340 × 0.6 = 1404 px.
            float share = mHorizontal ? 0.6f : 0.85f;
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * share),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // The resource id is turned into text and passed to the CharSequence overload, so the
        // empty-hides rule applies to both.
        setTitle(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // Null or empty text hides the title, so an unset title takes no space above the message.
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessageText(int resId) {
        setMessageText(getContext().getString(resId));
    }

    public void setMessageText(CharSequence text) {
        mMessage.setText(text);
        // Unlike the title, the message is visible from the start and is hidden only when empty
        // text is set here.
        mMessage.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** The guide picture, drawn as the background of its view. */
    public void setGuideImageBg(int resId) {
        // As a background the drawable is stretched to the view's bounds rather than scaled by the
        // ImageView; the picture stays hidden until setGuideImageBgVisible(true).
        mGuideImage.setBackgroundResource(resId);
    }

    public void setGuideImageBgVisible(boolean visible) {
        mGuideImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setGuideDescGroupVisible(boolean visible) {
        mGuideDescGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The guide line's text; 0 leaves the line out. */
    public PermissionDialog setGuideDesc(int resId) {
        if (resId == 0) {
            // Hiding the group also hides the icon inside it and leaves the earlier description
            // text in place.
            mGuideDescGroup.setVisibility(View.GONE);
        } else {
            mGuideDesc.setText(resId);
            mGuideDescGroup.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** The guide line's icon; 0 shows none. */
    public PermissionDialog setGuideIcon(int resId) {
        if (resId == 0) {
            mGuideIcon.setVisibility(View.GONE);
        } else {
            // Shows the icon only; the line itself still needs setGuideDesc or
            // setGuideDescGroupVisible to be visible.
            mGuideIcon.setImageResource(resId);
            mGuideIcon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void setDismissAfterConfirm(boolean dismiss) {
        mDismissAfterConfirm = dismiss;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        mConfirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Runs only when the dialog is cancelled, not after Confirm closes it.
        mCancelListener = listener;
    }
}
