package com.telderel.mgnotify

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Registers the current FCM token with the backend so the server can deliver
 * push notifications.
 */
object PushRegistration {
    /**
     * One worker thread runs registrations in order, so two calls cannot both find no device ID
     * and create different ones.
     */
    private val io: ExecutorService = Executors.newSingleThreadExecutor()

    /** Fetch the current FCM token and register it. No-op if not signed in. */
    fun registerCurrentToken(context: Context): Task<String> {
        // Registration runs only when the token fetch succeeds.
        return FirebaseMessaging.getInstance().token.addOnSuccessListener { fcmToken ->
            registerToken(context, fcmToken)
        }
    }

    /** Register a known FCM token; the backend call runs on a background thread. */
    fun registerToken(context: Context, fcmToken: String) {
        if (fcmToken.isBlank()) return
        val prefs = context.applicationContext
            .getSharedPreferences("mgnotify", Context.MODE_PRIVATE)
        // Saved before the sign-in check, so the newest token is kept even when no backend call
        // follows.
        prefs.edit().putString("fcmToken", fcmToken).apply()
        val accessToken = prefs.getString("token", "") ?: ""
        if (accessToken.isBlank()) return

        io.execute {
            var deviceId = prefs.getString("deviceId", "")
            // Generated once and stored, so later registrations reuse the same device ID.
            if (deviceId.isNullOrBlank()) {
                deviceId = UUID.randomUUID().toString()
                prefs.edit().putString("deviceId", deviceId).apply()
            }
            ApiClient(accessToken).request(
                "/devices/register",
                "POST",
                JSONObject().apply {
                    put("device_id", deviceId)
                    put("device_name", Build.MANUFACTURER + " " + Build.MODEL)
                    put("fcm_token", fcmToken)
                    put("platform", "android")
                },
            )
        }
    }
}
