/*
 * Holds a numeric code on one line, capped at mCodeLength characters by a LengthFilter. A
 * TextWatcher reports the code each time an edit leaves exactly that many characters.
 * setCodeLength swaps in a new filter, so the cap and the completion check always use the same
 * length.
 */
package com.ai.guard.vicohome.weiget.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input of a verification code: digits only, at most getCodeLength() of them (6 unless set). The
 * listener hears when the code is complete.
 */
public class VerifyEditText extends AppCompatEditText {

    public interface OnInputCompleteListener {
        void onInputComplete(String code);
    }

    private int mCodeLength = 6;
    private OnInputCompleteListener mListener;

    public VerifyEditText(Context context) {
        super(context);
        init();
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSingleLine(true);
        applyLength();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting the last digit and typing it again reports the code a second time;
                // shorter text reports nothing.
                if (mListener != null && s.length() == mCodeLength) {
                    mListener.onInputComplete(s.toString());
                }
            }
        });
    }

    private void applyLength() {
        // setFilters replaces the whole filter array, so any other input filter on this view is
        // dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mCodeLength)});
    }

    public void setCodeLength(int length) {
        // A smaller length does not trim text already typed; the filter acts only on new input, so
        // isComplete stays false until the text is shortened to the new length.
        mCodeLength = length;
        applyLength();
    }

    public int getCodeLength() {
        return mCodeLength;
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        mListener = listener;
    }

    /** The digits typed so far. */
    public String getCode() {
        // getText can return null, which gives an empty code.
        return getText() == null ? "" : getText().toString();
    }

    public boolean isComplete() {
        return getCode().length() == mCodeLength;
    }

    public void clear() {
        setText("");
    }
}
