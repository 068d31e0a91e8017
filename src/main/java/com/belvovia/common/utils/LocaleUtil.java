// The app's locale helper: the phone's own locale,
// whatever language the app has switched its resources to.
package com.belvovia.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public final class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * The first locale of the system settings; the context's own configuration only if the
     * system one is empty.
     */
    @SuppressWarnings("deprecation")
    public static Locale getSystemLocale(Context context) {
        Configuration config = Resources.getSystem().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = config.getLocales().isEmpty() ? null : config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        if (locale == null && context != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }
}
