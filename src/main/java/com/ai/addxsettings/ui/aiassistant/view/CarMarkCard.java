// A card that walks through vehicle labels one at a time: the label's cover photo, how many photos it
// has and its place in the list, with "this is my car" (mark) and "skip" buttons. The listener hears each
// mark and the end of the walk (after the last label, or the close button).
package com.ai.addxsettings.ui.aiassistant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ai.addx.model.request.CarMarkLabel;
import com.ai.addxsettings.R;
import com.ai.addxsettings.ui.aiassistant.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every child view is built in code by initView, so mCover, mCount and mPosition stay null until
 * then; setData checks mCover for this reason and only redraws once the views exist.
 */
public class CarMarkCard extends FrameLayout {

    public interface Listener {
        /** The user says the label is their vehicle. */
        void onMark(CarMarkLabel label);

        /** Every label was shown, or the card was closed. */
        void onFinish();
    }

    /**
     * The card keeps its own copy of the labels passed to setData, so later changes to the
     * caller's list do not move the card.
     */
    private final List<CarMarkLabel> mLabels = new ArrayList<>();
    private Listener mListener;
    /**
     * This is the position of the label on screen. Once the walk passes the last label it equals
     * or exceeds mLabels.size(), and both the mark button and showCurrent guard against that.
     */
    private int mIndex;
    private SimpleDraweeView mCover;
    private TextView mCount;
    private TextView mPosition;

    public CarMarkCard(Context context) {
        this(context, null);
    }

    public CarMarkCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * This replaces the labels and restarts at the first one; a null list leaves the card with no
     * labels. It redraws only if initView has already run.
     */
    public void setData(List<CarMarkLabel> labels) {
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        mIndex = 0;
        if (mCover != null) {
            showCurrent();
        }
    }

    /** Builds the card; call after setData. */
    public void initView() {
        // Clearing first means a second initView replaces the card instead of stacking another
        // one; mIndex is kept, so the rebuilt card shows the same label.
        removeAllViews();
        Context context = getContext();
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        card.setBackground(bg);

        TextView close = new TextView(context);
        close.setText(R.string.close);
        close.setGravity(Gravity.END);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing calls onFinish without changing mIndex, and nothing in this class hides
                // or removes the card.
                finish();
            }
        });
        card.addView(close);

        mCover = new SimpleDraweeView(context);
        card.addView(mCover, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(200)));

        mCount = new TextView(context);
        mCount.setPadding(0, dp(8), 0, 0);
        card.addView(mCount);
        mPosition = new TextView(context);
        mPosition.setTextColor(Color.GRAY);
        card.addView(mPosition);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(16), 0, 0);
        TextView skip = button(context, R.string.skip);
        skip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        TextView mark = button(context, R.string.mark_my_vehicle);
        mark.setTextColor(getResources().getColor(R.color.theme_color));
        mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past the end, or with no labels, there is no label to report, so onMark is
                // skipped. next() still runs, so each further tap calls onFinish again.
                if (mIndex < mLabels.size() && mListener != null) {
                    mListener.onMark(mLabels.get(mIndex));
                }
                next();
            }
        });
        // Both buttons have width 0 and weight 1, so they split the row evenly.
        buttons.addView(skip, new LinearLayout.LayoutParams(0, dp(44), 1f));
        buttons.addView(mark, new LinearLayout.LayoutParams(0, dp(44), 1f));
        card.addView(buttons);

        // The card is centred in this FrameLayout with 24dp margins on both sides.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.setMargins(dp(24), 0, dp(24), 0);
        addView(card, params);
        showCurrent();
    }

    private TextView button(Context context, int text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    /**
     * This advances to the next label and ends the walk after the last one. With 3 labels, tapping
     * skip at index 2 makes mIndex 3, which is at least 3, so onFinish fires instead of a redraw.
     */
    private void next() {
        mIndex++;
        if (mIndex >= mLabels.size()) {
            finish();
        } else {
            showCurrent();
        }
    }

    private void finish() {
        if (mListener != null) {
            mListener.onFinish();
        }
    }

    private void showCurrent() {
        // With no labels, or after the end, the views keep whatever they last showed.
        if (mIndex >= mLabels.size()) {
            return;
        }
        CarMarkLabel label = mLabels.get(mIndex);
        FrescoHelper.loadNetImageToView(mCover, label.getCoverImageUrl());
        // A label whose image list is null counts as having 0 photos. The count picks the plural
        // form and is also the format argument.
        int photos = label.getImages() == null ? 0 : label.getImages().size();
        mCount.setText(getResources().getQuantityString(R.plurals.vehicle_photo_count, photos, photos));
        // The position is 1-based: index 0 of 3 labels shows "1/3".
        mPosition.setText((mIndex + 1) + "/" + mLabels.size());
    }

    /**
     * This converts density-independent pixels to pixels and truncates the result. At a display
     * density of 2.0, dp(16) gives 32 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
