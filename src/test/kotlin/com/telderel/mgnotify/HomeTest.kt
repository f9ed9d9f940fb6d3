/*
 * Tests the signed-in home, settings and about screens. Notices are posted to the backend with an
 * API key before launch, then the list is searched, copied and deleted through the UI. Outgoing
 * intents are read from Robolectric's shadow of the activity without starting anything. Assertions
 * mix UI state, clipboard text, backend state, and the action and data of each started intent.
 */
package com.telderel.mgnotify

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    private fun launchWithNotices(): String {
        val token = account()
        // The response's inner key object holds the secret that /notify then takes as its bearer.
        val key = call(token, "/api-keys").getJSONObject("key").getString("key")
        call(key, "/notify", body = JSONObject().put("title", "Build failed").put("message", "main is red"))
        call(key, "/notify", body = JSONObject().put("title", "Deploy done").put("message", "v2 is live"))
        launchSignedIn(token)
        // Both notices are posted before launch, so seeing one means the loaded list is on screen.
        waitFor("Deploy done")
        return token
    }

    @Test
    fun listsAndSearches() {
        launchWithNotices()
        assertTrue(shown("Build failed"))
        // The query is upper case while the title is "Deploy done", so the filter must ignore
        // case.
        type("Search", "DEPLOY")
        gone("Build failed")
        assertTrue(shown("Deploy done"))
    }

    @Test
    fun copiesAndDeletesNotice() {
        val token = launchWithNotices()
        // The first Copy belongs to the top row, which the clip check expects to be "Deploy done",
        // the notice posted last.
        compose.onAllNodesWithText("Copy")[0].performClick()
        val clip = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text
        // The clip must hold the title, the message, then a date that starts with four digits; the
        // clip text is also the failure message.
        assertTrue(clip.toString(), clip.matches(Regex("Deploy done\nv2 is live\n\\d{4}-.+")))
        compose.onAllNodesWithText("Delete")[0].performClick()
        gone("Deploy done")
        // Exactly one notice is left on the backend, which proves the delete reached the server.
        assertEquals(1, call(token, "/notifications", "GET").getJSONArray("notifications").length())
    }

    @Test
    fun settingsOpensNotificationSettingsAndBackGoesHome() {
        launchSignedIn()
        click("Settings")
        click("Notification Settings")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        // The extra must name this app's own package so the system opens its settings.
        assertEquals("com.telderel.mgnotify", intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
        click("Back")
        assertEquals(Screen.HOME, activity.screen)
    }

    @Test
    fun aboutOpensWebsiteAndContactMail() {
        launchSignedIn()
        click("Settings")
        click("About")
        click("Website")
        val site = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://app-site.example", site.action to site.dataString)
        click("Contact Us")
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:contact@app-site.example", mail.action to mail.dataString)
        // System back from About must return to SETTINGS, not HOME.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.screen == Screen.SETTINGS }
    }
}
