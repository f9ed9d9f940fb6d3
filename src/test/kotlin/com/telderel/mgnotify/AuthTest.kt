/*
 * Runs Compose UI tests of the sign-in flows on top of the AppTest helpers. Each test seeds
 * backend state, launches the activity, fills fields found by their label and waits for text or a
 * screen change before asserting. The tests cover a wrong and then a right password, registration
 * with email verification, the reset mail, and sign-out ending the session on the server. Each
 * waitFor or waitUntil lets the app's network work finish before the next step reads its result.
 */
package com.telderel.mgnotify

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AuthTest : AppTest() {
    // The button; a tab carries the same text.
    private fun submit(label: String) = compose.onAllNodesWithText(label).onLast().performClick()

    @Test
    fun signInShowsServerErrorThenOpensHome() {
        account("in@example.com")
        launch()
        type("Email", "in@example.com")
        type("Password", "password2")
        submit("Sign In")
        waitFor("Wrong email or password")
        // Pairs the screen with the saved token so one assertion checks both: a failed sign-in
        // leaves the app on AUTH with no "token" preference stored.
        assertEquals(Screen.AUTH to null, activity.screen to prefs.getString("token", null))
        // The field still holds the wrong password, so it is cleared before the right one is
        // typed.
        compose.onNodeWithText("Password").performTextClearance()
        type("Password", "password1")
        submit("Sign In")
        waitUntil { activity.screen == Screen.HOME }
        assertEquals("in@example.com", activity.email)
    }

    @Test
    fun createAccountThenVerifyEmail() {
        launch()
        click("Create Account")
        // This hint shows that the Create Account tab is open before its fields are filled.
        waitFor("Your password must be at least 8 characters.")
        type("Email", "new@example.com")
        type("Password", "password1")
        submit("Create Account")
        waitFor("Verify Your Email")
        // This first Continue comes before the mailed code is used, so the app must stay on the
        // verify step and report that the email is unverified.
        click("Continue")
        waitFor("Your email is not verified yet.")
        visitMailedCode("new@example.com")
        // The second Continue follows the visit, so only now may the app move on to HOME.
        click("Continue")
        waitUntil { activity.screen == Screen.HOME }
    }

    @Test
    fun resetSendsMail() {
        account("reset@example.com")
        launch()
        click("Reset Password")
        type("Email", "reset@example.com")
        click("Send Reset Email")
        waitFor("If an account uses this email, a reset link is on its way.")
        // Checks the header and opening words of the newest kept mail, so the reset request
        // reached the backend for this exact address.
        assertTrue(backend.mails.last().startsWith("To: reset@example.com\nA password reset"))
    }

    @Test
    fun signOutLeadsBackToAuth() {
        // The returned session token is kept so it can be tried again after signing out.
        val token = launchSignedIn()
        click("Settings")
        click("Sign Out")
        waitFor("You have been signed out.")
        // The old token must now fail against the backend, which shows that sign-out ended the
        // session on the server and not only in the app.
        assertThrows(IOException::class.java) { call(token, "/account", "GET") }
        click("Sign In Again")
        // The welcome title confirms that the auth screen is back.
        waitFor("Welcome to MG Notify")
    }
}
