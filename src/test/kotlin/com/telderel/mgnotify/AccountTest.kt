/*
 * Drives the account page end to end against the in-process backend: each test registers and
 * verifies an account, launches signed in, opens Settings then Account, and checks the UI as well
 * as the server's state through direct API calls. Those calls throw IOException on any non-2xx
 * answer, so assertThrows around a sign-in or account fetch proves that old credentials or a token
 * stopped working.
 */
package com.telderel.mgnotify

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : AppTest() {
    /**
     * Returns the token it used, so the test can call the backend as the same user.
     */
    private fun openAccount(token: String = account()) = token.also {
        launchSignedIn(it)
        click("Settings")
        click("Account")
    }

    private fun signIn(email: String, password: String) =
        call("", "/auth/login", body = JSONObject().put("email", email).put("password", password))

    /**
     * Counts the array under field in a GET answer; used to confirm a server list is empty after a
     * removal.
     */
    private fun listed(token: String, path: String, field: String) = call(token, path, "GET").getJSONArray(field).length()

    @Test
    fun changesEmailAfterWrongPasswordKeptInputs() {
        openAccount()
        click("Email")
        type("New Email", "new-address@example.com")
        type("Your Password", "password2")
        click("Change Email")
        // After the failure the typed email must still be shown, since the field states outlive
        // the request.
        waitFor("Wrong password")
        assertTrue(shown("new-address@example.com"))
        // Cleared first because performTextInput appends to the text already in the field.
        compose.onNodeWithText("Your Password").performTextClearance()
        type("Your Password", "password1")
        click("Change Email")
        waitFor("Signed in as new-address@example.com")
        assertTrue("new-address@example.com" in backend.users)
        // A successful change must collapse the email section, so its New Email field disappears.
        gone("New Email")
    }

    @Test
    fun changingPasswordEndsSession() {
        openAccount(account("pw@example.com"))
        click("Password")
        type("Current Password", "password1")
        type("New Password", "password2")
        click("Change Password")
        waitFor("You have been signed out.")
        // The server must now reject the old password; the sign-in below must succeed with the new
        // one, or it throws and fails the test.
        assertThrows(IOException::class.java) { signIn("pw@example.com", "password1") }
        signIn("pw@example.com", "password2")
    }

    @Test
    fun deletingAccountEndsIt() {
        openAccount(account("gone@example.com"))
        click("Delete Account")
        type("Confirm Password", "password1")
        click("Delete My Account")
        waitFor("You have been signed out.")
        assertThrows(IOException::class.java) { signIn("gone@example.com", "password1") }
    }

    @Test
    fun removesDeviceCreatesAndRevokesKey() {
        val token = account()
        // Registers a device directly, so the list holds one entry before the screen loads it.
        call(token, "/devices/register", body = JSONObject().put("device_id", "d1").put("device_name", "Tablet").put("platform", "android"))
        openAccount(token)
        click("Devices and API Keys")
        waitFor("Tablet (android)")
        click("Remove")
        gone("Tablet (android)")
        assertEquals(0, listed(token, "/devices", "devices"))
        click("Create API Key")
        waitFor("Revoke")
        // The key shown must equal the first one the server lists.
        assertTrue(shown(call(token, "/api-keys", "GET").getJSONArray("keys").getJSONObject(0).getString("key")))
        click("Revoke")
        gone("Revoke")
        assertEquals(0, listed(token, "/api-keys", "keys"))
    }

    @Test
    fun signOutAllAsksFirst() {
        val token = openAccount()
        click("Sign Out All Devices")
        click("Cancel")
        gone("Sign out on every device, this one included?")
        // After Cancel the token must still work, so this call must not throw.
        call(token, "/account", "GET")
        click("Sign Out All Devices")
        click("Sign Out All")
        waitFor("You have been signed out.")
        assertThrows(IOException::class.java) { call(token, "/account", "GET") }
    }
}
