/*
 * Pins the app's input rules for sign-up fields: a password needs at least eight characters with
 * both letter cases, an e-mail address is accepted with surrounding spaces, and a phone number
 * must have eleven digits in the mobile format.
 */
package com.belvovia.common.utils

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MatchUtilsTest {
    @Test
    fun passwordNeedsEightCharactersWithUpperAndLowerCase() {
        assertTrue(MatchUtils.checkPassword("Secret12"))
        assertFalse(MatchUtils.checkPassword("Secre12")) // 7 characters
        assertFalse(MatchUtils.checkPassword("secret123")) // no upper case
        assertFalse(MatchUtils.checkPassword("SECRET123")) // no lower case
        assertFalse(MatchUtils.checkPassword(null))
    }

    @Test
    fun emailAndPhoneNumberFormats() {
        assertTrue(MatchUtils.checkEmail("ann@example.com"))
        // The leading and trailing spaces are tolerated, so the check does not demand exact input.
        assertTrue(MatchUtils.checkEmail(" ann@example.com "))
        assertFalse(MatchUtils.checkEmail("ann@"))
        assertFalse(MatchUtils.checkEmail("13812345678"))

        assertTrue(MatchUtils.checkPhoneNumber("13812345678"))
        assertFalse(MatchUtils.checkPhoneNumber("1381234567")) // 10 digits
        // Same length as the valid number; only the first digit differs.
        assertFalse(MatchUtils.checkPhoneNumber("23812345678")) // not a mobile number
        assertFalse(MatchUtils.checkPhoneNumber("ann@example.com"))
    }
}
