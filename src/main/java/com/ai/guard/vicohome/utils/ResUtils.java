/*
 * Looks up a country's flag mipmap by swapping "cn" in flag_cn's full resource name for the
 * lowercased code, so "US" looks up flag_us. It returns 0 if that name doesn't exist.
 */
package com.ai.guard.vicohome.utils;

import android.app.Application;

import com.ai.guard.vicohome.MyApp;
import com.ai.guard.vicohome.R;

public class ResUtils {

    private ResUtils() {
    }

    public static int getFlagResId(String code) {
        Application app = MyApp.getInstance();
        String flagCn = app.getResources().getResourceName(R.mipmap.flag_cn);
        flagCn = flagCn.replace("cn", code.toLowerCase());
        int resId = app.getResources().getIdentifier(flagCn, "mipmap", app.getPackageName());
        return resId;
    }
}
