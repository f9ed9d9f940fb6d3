/*
 * Covers start-up routing: with no saved token the auth screen shows, a valid token opens home,
 * and a token the backend refuses is cleared with a signed-out message.
 */
package com.telderel.mgnotify

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun withoutTokenOpensAuth() {
        launch()
        waitFor("Welcome to MG Notify")
        listOf("Sign In", "Create Account", "Reset Password", "Email", "Password").forEach { assertTrue(it, shown(it)) }
        assertEquals(Screen.AUTH, activity.screen)
    }

    @Test
    fun savedTokenOpensHome() {
        launchSignedIn(account("start@example.com"))
        assertEquals(Screen.HOME, activity.screen)
        assertTrue(shown("Notifications"))
    }

    @Test
    fun rejectedTokenSignsOut() {
        // No session has this token, so the backend refuses it and the app must sign out.
        launch("no-such-session")
        waitFor("You have been signed out.")
        assertEquals(null, prefs.getString("token", null))
    }
}
