// Input limits for text fields.
package com.ai.addxsettings.ui.aiassistant;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.ai.addxbase.util.ToastUtils;

import java.util.Arrays;

public final class EditTextUtil {

    private EditTextUtil() {
    }

    /**
     * Caps the field at maxLength characters (on top of its other filters). Input that would go past it is
     * cut; tip, when not empty, is shown as a toast then.
     */
    public static void lengthFilter(Activity activity, EditText editText, final int maxLength, final String tip) {
        InputFilter limit = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep >= end - start) {
                    return null;
                }
                if (!TextUtils.isEmpty(tip) && activity != null && !activity.isFinishing()) {
                    ToastUtils.showShort(tip);
                }
                if (keep <= 0) {
                    return "";
                }
                return source.subSequence(start, start + keep);
            }
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = limit;
        editText.setFilters(filters);
    }
}
