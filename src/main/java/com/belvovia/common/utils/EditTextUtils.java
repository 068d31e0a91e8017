// The app's EditText helper: keeps emoji out of a
// text field.
package com.belvovia.common.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public final class EditTextUtils {

    private EditTextUtils() {
    }

    /**
     * Adds a filter (to those already set, such as a length limit) that drops emoji and other
     * symbol pictographs from typed or pasted text.
     */
    public static void disableEmoji(EditText editText) {
        if (editText == null) {
            return;
        }
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                int i = start;
                while (i < end) {
                    int cp = Character.codePointAt(source, i);
                    int len = Character.charCount(cp);
                    if (isEmoji(cp)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.appendCodePoint(cp);
                    }
                    i += len;
                }
                // null keeps the input unchanged.
                return kept;
            }
        };
        editText.setFilters(filters);
    }

    private static boolean isEmoji(int cp) {
        int type = Character.getType(cp);
        return type == Character.SURROGATE
                || type == Character.OTHER_SYMBOL && cp > 0x2000
                || cp == 0x200D || cp == 0xFE0F
                || cp >= 0x1F000 && cp <= 0x1FAFF;
    }
}
