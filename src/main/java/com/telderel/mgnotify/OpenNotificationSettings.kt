/*
 * Opens the system notification settings screen for this app's own package.
 */
package com.telderel.mgnotify

import android.content.Intent

class OpenNotificationSettings(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        // The package-name extra chooses which app's settings the screen shows.
        activity.startActivity(
            Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                .putExtra("android.provider.extra.APP_PACKAGE", activity.packageName)
        )
    }
}
