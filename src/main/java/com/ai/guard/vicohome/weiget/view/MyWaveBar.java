/*
 * Draws a column of letters, A to Z until setLetters replaces them, and turns touches into letter
 * choices. onDraw and onTouchEvent both split the padded height into equal slots, one per letter,
 * so a touch lands on the letter drawn at that height. mChoose links the two: a touch sets it and
 * highlights that letter, and lifting or cancelling the gesture resets it to -1, which removes the
 * highlight. The listener is told only when the touched letter changes, not on every move.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter index at the side of a long alphabetical list: the letters stand one under the other; touching
 * or sliding over one tells the listener that letter, so the list can jump to it. The touched letter is
 * drawn highlighted.
 */
public class MyWaveBar extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mLetters = new ArrayList<>();
    private OnLetterChangeListener mListener;
    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int mChoose = -1;
    private int mTextColor = 0xFF999999;
    private int mChooseColor = 0xFF333333;

    public MyWaveBar(Context context) {
        this(context, null);
    }

    public MyWaveBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (char c = 'A'; c <= 'Z'; c++) {
            mLetters.add(String.valueOf(c));
        }
    }

    public void setLetters(List<String> letters) {
        mLetters.clear();
        mLetters.addAll(letters);
        // The old index could point at a different letter in the new list, so the highlight is
        // dropped.
        mChoose = -1;
        invalidate();
    }

    public List<String> getLetters() {
        return mLetters;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }

    public void setColors(int textColor, int chooseColor) {
        mTextColor = textColor;
        mChooseColor = chooseColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.isEmpty()) {
            return;
        }
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.size();
        float x = getWidth() / 2f;
        for (int i = 0; i < mLetters.size(); i++) {
            mPaint.setColor(i == mChoose ? mChooseColor : mTextColor);
            mPaint.setFakeBoldText(i == mChoose);
            // The baseline is the slot's centre minus half of descent plus ascent; ascent is
            // negative, so this moves the text down until the glyph sits centred in the slot.
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(mLetters.get(i), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty()) {
            // With no letters the touch is not consumed, so the gesture goes to other views.
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mLetters.size();
        // Example: a 260 px strip without padding and 26 letters gives 10 px slots, so y = 57
        // selects index 5, "F".
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        // A finger dragged above or below the strip clamps to the first or last letter instead of
        // leaving the list's range.
        index = Math.max(0, Math.min(mLetters.size() - 1, index));
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onLetterChange(mLetters.get(index));
            }
        }
        // Returning true for ACTION_DOWN is what keeps the following move events coming to this
        // view.
        return true;
    }
}
