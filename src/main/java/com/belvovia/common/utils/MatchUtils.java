// The app's input checks: account and password
// formats for the login, register and account screens.
package com.belvovia.common.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class MatchUtils {
    // A mainland China mobile number: 11 digits starting with 1 (phone accounts exist only in the
    // China app).
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    // 8 or more characters with at least one lower-case and one upper-case letter, the rule
    // ChangePasswordActivity states and checks.
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[a-z])(?=.*[A-Z]).{8,}$");

    private MatchUtils() {
    }

    public static boolean checkPhoneNumber(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    public static boolean checkEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean checkPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }
}
