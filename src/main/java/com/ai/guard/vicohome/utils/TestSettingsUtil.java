/*
 * Delegates to BuildEnvUtils' singleton to show its test function.
 */
package com.ai.guard.vicohome.utils;

import com.ai.addxbase.util.BuildEnvUtils;

public class TestSettingsUtil {
    public static void openAliPaySandbox() {
        BuildEnvUtils.getInstance().showTestFunction();
    }
}
