// The app's own title bar, placed in layouts under the id my_tool_bar (and toolbar): a back arrow
// with its word and an optional text on the left, a title with an optional subtitle, and a text
// or an icon on the right. Setters chain (they return the bar); getTitle()/setTitle(CharSequence)
// make a Kotlin `title` property.
package com.base.resmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ai.addxbase.R;

/**
 * Builds all of its child views in code, with no layout to inflate. A left group is pinned to the
 * start edge and a right group to the end edge. A title group sits between them, and each group is
 * vertically centred in a bar at least 48dp high.
 */
public class MyToolBar extends RelativeLayout {
    public TextView mTitleTextView;
    /**
     * Created as a LabeledImageView but typed as ImageView; like mTitleTextView it is a public
     * field and is also returned by a getter.
     */
    public ImageView mLeftImageView;
    private final TextView mSubTextView;
    private final TextView mLeftTextView;
    private final TextView mRightTextView;
    private final ImageView mRightImageView;
    private final LinearLayout mLeftGroup;
    private final LinearLayout mTitleGroup;

    public MyToolBar(Context context) {
        this(context, null);
    }

    public MyToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The title group's rules name ll_toolbar_left and ll_toolbar_right, so both groups must keep
     * those ids; RelativeLayout resolves the rules by id, not by the order of the addView calls.
     */
    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(48));
        // Runs after super, which has already applied any background from layout attributes or a
        // style, so white is only a default and a background set in XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftGroup = new LinearLayout(context);
        mLeftGroup.setId(R.id.ll_toolbar_left);
        mLeftGroup.setOrientation(LinearLayout.HORIZONTAL);
        mLeftGroup.setGravity(Gravity.CENTER_VERTICAL);
        mLeftImageView = new LabeledImageView(context);
        mLeftImageView.setId(R.id.ic_toolbar_left);
        // A 48dp square with 12dp padding on each side leaves 24dp for the arrow while keeping a
        // 48dp touch area.
        mLeftImageView.setPadding(dp(12), dp(12), dp(12), dp(12));
        mLeftImageView.setImageResource(R.mipmap.ic_arrow_black);
        mLeftGroup.addView(mLeftImageView, new LinearLayout.LayoutParams(dp(48), dp(48)));
        // the back arrow's word, shown and hidden with it
        TextView backLabel = textView(context, View.NO_ID, 15);
        // The label is not kept in a field, so none of the setters below reach it.
        backLabel.setText(R.string.bindflow_back);
        backLabel.setTextColor(getResources().getColor(R.color.black));
        // setLabelFor ties it to the arrow's id for accessibility services.
        backLabel.setLabelFor(R.id.ic_toolbar_left);
        backLabel.setPadding(0, 0, dp(8), 0);
        mLeftGroup.addView(backLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        mLeftTextView = textView(context, R.id.tv_toolbar_left, 15);
        mLeftTextView.setPadding(dp(16), 0, dp(8), 0);
        mLeftTextView.setVisibility(GONE);
        mLeftGroup.addView(mLeftTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftGroup, leftParams);

        LinearLayout rightGroup = new LinearLayout(context);
        rightGroup.setId(R.id.ll_toolbar_right);
        rightGroup.setOrientation(LinearLayout.HORIZONTAL);
        rightGroup.setGravity(Gravity.CENTER_VERTICAL);
        mRightTextView = textView(context, R.id.tv_toolbar_right, 15);
        mRightTextView.setPadding(dp(8), 0, dp(16), 0);
        mRightTextView.setTextColor(getResources().getColor(R.color.theme_color));
        mRightTextView.setVisibility(GONE);
        // Shown once it has a text, however the text is set (setRightText or getRightTextView().setText).
        mRightTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null or empty text gives GONE, so setRightText("") hides the view again, and a
                // direct setVisibility on it lasts only until the next text change.
                mRightTextView.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
            }
        });
        rightGroup.addView(mRightTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        // The right icon starts hidden and without an image; setRightShowDrawable only toggles its
        // visibility.
        mRightImageView = new ImageView(context);
        mRightImageView.setId(R.id.ic_toolbar_right);
        mRightImageView.setPadding(dp(12), dp(12), dp(12), dp(12));
        mRightImageView.setVisibility(GONE);
        rightGroup.addView(mRightImageView, new LinearLayout.LayoutParams(dp(48), dp(48)));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightGroup, rightParams);

        mTitleGroup = new LinearLayout(context);
        mTitleGroup.setOrientation(LinearLayout.VERTICAL);
        mTitleGroup.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        // The title stays on one line and is cut with an ellipsis at its end when the space
        // between the two groups runs out.
        mTitleTextView = textView(context, R.id.tv_toolbar_title, 17);
        mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleTextView.setTextColor(getResources().getColor(R.color.black));
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleGroup.addView(mTitleTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSubTextView = textView(context, R.id.tv_toolbar_subtitle, 12);
        mSubTextView.setTextColor(Color.GRAY);
        mSubTextView.setSingleLine(true);
        mSubTextView.setVisibility(GONE);
        mTitleGroup.addView(mSubTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With a wrap_content width and both rules, the title group starts right after the left
        // group and can grow no wider than the gap before the right group.
        titleParams.addRule(END_OF, R.id.ll_toolbar_left);
        titleParams.addRule(START_OF, R.id.ll_toolbar_right);
        titleParams.addRule(CENTER_VERTICAL);
        addView(mTitleGroup, titleParams);
    }

    /**
     * Shared set-up for the text views here; the size is in sp, so it follows the user's font
     * scale, and View.NO_ID leaves a view without an id.
     */
    private TextView textView(Context context, int id, int sp) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    /**
     * Converts dp to pixels with the screen density and truncates toward zero: at density 2.625,
     * dp(48) is 126 px and dp(12) is 31.5, cast down to 31 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The title text; with setTitle(CharSequence) this is Kotlin's `title` property. */
    public CharSequence getTitle() {
        return mTitleTextView.getText();
    }

    /**
     * A null title becomes an empty one; this overload returns void, so unlike the other setters
     * it cannot be chained.
     */
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title == null ? "" : title);
    }

    public MyToolBar setTitle(String title) {
        // The cast picks the CharSequence overload; without it the call would resolve to this
        // String method and recurse without end.
        setTitle((CharSequence) title);
        return this;
    }

    public MyToolBar setTitle(int resId) {
        mTitleTextView.setText(resId);
        return this;
    }

    /**
     * Takes a colour value, not a resource id, unlike setRightText(int, int), which resolves a
     * colour resource.
     */
    public MyToolBar setTitleColor(int color) {
        mTitleTextView.setTextColor(color);
        return this;
    }

    /** A second, smaller line under the title; an empty text hides it. */
    public MyToolBar setSubText(CharSequence text) {
        mSubTextView.setText(text);
        mSubTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    /** Centres the title between the left and right views instead of placing it after the left views. */
    public MyToolBar titleToMiddle() {
        // Writes into the RelativeLayout.LayoutParams set in the constructor and keeps its END_OF
        // and START_OF rules. The group therefore spans exactly the gap and CENTER centres the
        // title within it, which is not the bar's centre when the two groups differ in width.
        // requestLayout is needed because changing the params fields alone does not re-measure,
        // and no method here reverses the change.
        mTitleGroup.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        mTitleGroup.setGravity(Gravity.CENTER);
        mTitleGroup.requestLayout();
        return this;
    }

    public MyToolBar setLeftText(String text) {
        mLeftTextView.setText(text);
        // Visibility follows the text only through this setter; setText on getLeftTextView()
        // leaves it as it was.
        mLeftTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public MyToolBar setLeftText(int resId) {
        return setLeftText(getResources().getString(resId));
    }

    public MyToolBar setRightText(String text) {
        // No visibility call here: the TextWatcher added in the constructor shows or hides the
        // view as the text changes.
        mRightTextView.setText(text);
        return this;
    }

    public MyToolBar setRightText(int resId) {
        return setRightText(getResources().getString(resId));
    }

    public MyToolBar setRightText(int resId, int colorResId) {
        // The colour is set before the text and stays for later setRightText calls.
        mRightTextView.setTextColor(getResources().getColor(colorResId));
        return setRightText(resId);
    }

    /** The left icon; a null drawable removes it (the left text may take its place). */
    public MyToolBar setLeftDrawable(Drawable drawable) {
        mLeftImageView.setImageDrawable(drawable);
        // Visibility follows the drawable; the icon and the left text are shown or hidden
        // independently.
        mLeftImageView.setVisibility(drawable == null ? GONE : VISIBLE);
        return this;
    }

    public MyToolBar setLeftDrawable(int resId) {
        mLeftImageView.setImageResource(resId);
        mLeftImageView.setVisibility(resId == 0 ? GONE : VISIBLE);
        return this;
    }

    public MyToolBar setLeftShowDrawable(boolean show) {
        // Changes only visibility and keeps the image, so hiding and showing again restores the
        // same arrow.
        mLeftImageView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public MyToolBar setRightShowDrawable(boolean show) {
        mRightImageView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public MyToolBar setBgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    /** Both left views (icon and text) call the listener. */
    public MyToolBar setOnLeftClickListener(View.OnClickListener listener) {
        mLeftImageView.setOnClickListener(listener);
        mLeftTextView.setOnClickListener(listener);
        return this;
    }

    /** Both right views (text and icon) call the listener. */
    public MyToolBar setOnRightClickListener(View.OnClickListener listener) {
        mRightTextView.setOnClickListener(listener);
        mRightImageView.setOnClickListener(listener);
        return this;
    }

    /**
     * The getters hand out the live views, so changes made through them skip the setters'
     * visibility rules, except on the right text, whose watcher still applies.
     */
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getLeftTextView() {
        return mLeftTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public ImageView getLeftImageView() {
        return mLeftImageView;
    }
}
