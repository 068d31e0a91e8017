// The app's string helper: empty checks hand on to
// blankj's utilcode; the span builders colour (and optionally make clickable) one piece of text.
package com.belvovia.common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.belvovia.common.ui.MyClickSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }

    /**
     * True for null or text of only whitespace.
     */
    public static boolean isTrimEmpty(String s) {
        return com.blankj.utilcode.util.StringUtils.isTrimEmpty(s);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The text with its first occurrence of target in the given colour.
     */
    public static SpannableString getSingleSpan(String text, String target, int color) {
        return getSingleSpan(text, target, color, null);
    }

    /**
     * As above; a non-null listener also makes the target clickable (the TextView needs a
     * LinkMovementMethod for the click to arrive).
     */
    public static SpannableString getSingleSpan(String text, String target, int color, View.OnClickListener listener) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        adapterSpanString(ss, ss.toString(), target, color, listener);
        return ss;
    }

    /**
     * Colours the first occurrence of target in str (the text of ss) and, with a listener, makes
     * it clickable. Nothing changes when target is not found.
     */
    public static void adapterSpanString(SpannableString ss, String str, String target, int color,
                                         final View.OnClickListener listener) {
        if (ss == null || isEmpty(str) || isEmpty(target)) {
            return;
        }
        int start = str.indexOf(target);
        if (start < 0 || start + target.length() > ss.length()) {
            return;
        }
        int end = start + target.length();
        if (listener != null) {
            ss.setSpan(new MyClickSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The text without its trailing comma: "a,b," gives "a,b".
     */
    public static String getSubString(CharSequence s) {
        if (s == null) {
            return "";
        }
        String str = s.toString();
        return str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
    }

    /**
     * The items of source that are not in remove, both split by separator, joined again with
     * separator: ("a,b,c", "b", ",") gives "a,c". The caller uses it to take un-marked ids out of
     * the marked list.
     */
    public static String getUnion(String source, String remove, String separator) {
        if (isEmpty(source)) {
            return "";
        }
        List<String> removeItems = isEmpty(remove)
                ? new ArrayList<String>() : Arrays.asList(remove.split(java.util.regex.Pattern.quote(separator)));
        StringBuilder sb = new StringBuilder();
        for (String item : source.split(java.util.regex.Pattern.quote(separator))) {
            if (item.isEmpty() || removeItems.contains(item)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
