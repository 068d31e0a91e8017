/*
 * Checks that a login saved through AccountManager.updateInfo is read back by a newly made
 * singleton, and that clearInfo removes it from what is saved, not just from the object in memory.
 */
package com.ai.addxbase

import com.ai.addx.model.LoginInfoBean
import com.ai.addx.model.UserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    /** A new process: the singleton is made again and reads what was saved. */
    private fun restart(): AccountManager {
        // Sets the private static sInstance to null by reflection, so the next getInstance()
        // builds a new manager that knows the login only from what was saved. A renamed field
        // makes this throw NoSuchFieldException.
        AccountManager::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        return AccountManager.getInstance()
    }

    @Test
    fun theLoginSurvivesARestartAndClearInfoEndsIt() {
        val user = UserBean().apply {
            id = 42
            email = "ann@example.com"
            token = UserBean.TokenBean().apply { token = "Bearer abc" }
        }
        AccountManager.getInstance().updateInfo(LoginInfoBean().apply { state = 1; this.user = user })

        val afterRestart = restart()
        assertTrue(afterRestart.isLogin)
        assertEquals(42, afterRestart.userId)
        assertEquals("ann@example.com", afterRestart.user!!.email)
        assertEquals("Bearer abc", afterRestart.user!!.token.token)

        afterRestart.clearInfo()
        val loggedOut = restart()
        assertFalse(loggedOut.isLogin)
        assertNull(loggedOut.info)
    }
}
