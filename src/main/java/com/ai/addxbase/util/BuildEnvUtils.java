// The app's build-environment helper: the server environment this
// build was made for (BuildConfig.buildEnv, e.g. "prod-k8s") and whether test functions are on.
package com.ai.addxbase.util;

import com.ai.addxbase.A4xContext;
import com.ai.guard.vicohome.BuildConfig;

public class BuildEnvUtils {
    private static final BuildEnvUtils INSTANCE = new BuildEnvUtils();

    private BuildEnvUtils() {
    }

    public static BuildEnvUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The environment name as the build gives it, e.g. "prod-k8s".
     */
    public String getEnv() {
        return BuildConfig.buildEnv;
    }

    public boolean isProdEnv() {
        return A4xContext.BuildEnv.parseEnv(getEnv()) == A4xContext.BuildEnv.PROD;
    }

    /**
     * Whether this build shows the test functions (e.g. payment sandboxes); never in production.
     */
    public boolean showTestFunction() {
        return BuildConfig.showTestFunction && !isProdEnv();
    }
}
