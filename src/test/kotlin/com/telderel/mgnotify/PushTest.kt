/*
 * Checks what the push service does with a new FCM token, calling onNewToken on a service built by
 * Robolectric. With a saved session, it registers one device and replaces its token when a new one
 * arrives. Without a session, it only stores the token and assigns no device id.
 */
package com.telderel.mgnotify

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class PushTest : AppTest() {
    private fun newToken(fcmToken: String) =
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken(fcmToken)

    @Test
    fun signedInTokenReachesBackendUnderOneDevice() {
        // commit writes synchronously, so the session is saved before the service reads it.
        prefs.edit().putString("token", account("push@example.com")).commit()
        val user = backend.users.getValue("push@example.com")
        newToken("fcm-1")
        waitUntil { user.fcmTokens.values.singleOrNull() == "fcm-1" }
        assertEquals("android", user.devices.values.single().getString("platform"))
        newToken("fcm-2")
        waitUntil { user.fcmTokens.values.singleOrNull() == "fcm-2" }
        // The second token replaced the first under one device, whose id is the saved deviceId.
        assertEquals(prefs.getString("deviceId", null), user.devices.keys.single())
    }

    @Test
    fun signedOutTokenIsKeptAndNotSent() {
        newToken("fcm-3")
        assertEquals("fcm-3", prefs.getString("fcmToken", null))
        assertNull(prefs.getString("deviceId", null))
    }
}
