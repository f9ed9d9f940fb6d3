/*
 * Opens the app's website by starting an ACTION_VIEW intent for its https address, leaving Android
 * to pick the handling app.
 */
package com.telderel.mgnotify

import android.content.Intent
import android.net.Uri

internal class OpenWebsiteAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://app-site.example"),
            ),
        )
    }
}
