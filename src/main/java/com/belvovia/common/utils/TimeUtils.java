// The app's time helper: reads a duration label such
// as "15s", "2min" or "1h" as seconds.
package com.belvovia.common.utils;

import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Seconds in a label made of a number and a unit: s (or none), m/min, h. "15s" gives 15,
     * "2min" gives 120. Digits of any script count. A label without a number gives 0.
     */
    public static int getTimeByStr(String str) {
        if (str == null) {
            return 0;
        }
        String s = str.trim();
        int value = 0;
        int i = 0;
        boolean hasDigit = false;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            value = value * 10 + Character.digit(s.charAt(i), 10);
            hasDigit = true;
            i++;
        }
        if (!hasDigit) {
            return 0;
        }
        String unit = s.substring(i).trim().toLowerCase(Locale.US);
        if (unit.startsWith("h")) {
            return value * 3600;
        }
        if (unit.startsWith("m")) {
            return value * 60;
        }
        return value;
    }
}
