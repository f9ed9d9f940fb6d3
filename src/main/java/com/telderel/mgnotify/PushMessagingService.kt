/*
 * Receives token refreshes from Firebase Cloud Messaging and hands each new token, with this
 * service as context, to PushRegistration.
 */
package com.telderel.mgnotify

import com.google.firebase.messaging.FirebaseMessagingService

/** Hands each new FCM token to the backend registration. */
class PushMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        PushRegistration.registerToken(this, token)
    }
}
