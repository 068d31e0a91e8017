// The app's language helper: the languages the app offers, the
// one the user chose (kept in the app's preferences) and the language code sent to the server.
package com.ai.addxbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvovia.common.Const;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    /**
     * Used when the phone's language is not one the app offers.
     */
    public static final Locale COMMON_OTHER_LOCAL = Locale.US;

    /**
     * The languages the app can switch to.
     */
    public static final List<Locale> SUPPORT_LANGUAGE_LOCALE = Collections.unmodifiableList(Arrays.asList(
            Locale.US,
            Locale.SIMPLIFIED_CHINESE,
            Locale.JAPAN,
            Locale.GERMANY,
            Locale.FRANCE,
            Locale.ITALY,
            new Locale("es", "ES")));

    private LanguageUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(Const.Sp.NAME_SP_APP, Context.MODE_PRIVATE);
    }

    /**
     * The locale saved by saveSupportLocale, or null when none was saved yet (first launch).
     */
    public static Locale getSavedLocale(Context context) {
        if (context == null) {
            return null;
        }
        String tag = prefs(context).getString(Const.Sp.KEY_LOCALE, null);
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return Locale.forLanguageTag(tag);
    }

    public static void saveSupportLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return;
        }
        prefs(context).edit().putString(Const.Sp.KEY_LOCALE, locale.toLanguageTag()).apply();
    }

    /**
     * The saved locale, or COMMON_OTHER_LOCAL when none is saved or the app context is not set.
     */
    public static Locale getSupportLocalBySaveLocal() {
        Locale locale = getSavedLocale(A4xContext.getInstance().getmContext());
        return locale == null ? COMMON_OTHER_LOCAL : locale;
    }

    /**
     * The language code of the chosen locale, e.g. "en", "zh" or "ja", as the server expects it.
     */
    public static String getVicooSupportLanguage() {
        return getSupportLocalBySaveLocal().getLanguage();
    }

    /**
     * True when the app runs in simplified Chinese (language zh, country CN or none).
     */
    public static boolean isZhCn(Context context) {
        Locale locale = getSavedLocale(context);
        if (locale == null) {
            locale = getSupportLocalBySaveLocal();
        }
        return Locale.CHINESE.getLanguage().equals(locale.getLanguage())
                && (TextUtils.isEmpty(locale.getCountry()) || Locale.CHINA.getCountry().equals(locale.getCountry()));
    }
}
