// Build constants of the resource module, which a Gradle build would generate: DEBUG follows the
// app's own generated BuildConfig, so both report the same build type.
package com.base.resmodule;

public final class BuildConfig {
    public static final boolean DEBUG = com.ai.guard.vicohome.BuildConfig.DEBUG;
}
