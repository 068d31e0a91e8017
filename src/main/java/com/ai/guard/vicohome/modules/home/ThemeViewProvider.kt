/*
 * Singleton factory, and each invoke() returns ThemeCameraViewBase.create().
 */
package com.ai.guard.vicohome.modules.home

import com.ai.addxbase.theme.ThemeCameraViewBase

object ThemeViewProvider : () -> ThemeCameraViewBase {

    override fun invoke(): ThemeCameraViewBase {
        return ThemeCameraViewBase.create()
    }
}
