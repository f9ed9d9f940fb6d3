/*
 * Opens the device's mail composer addressed to the app's contact address, using an ACTION_SENDTO
 * intent with a mailto URI.
 */
package com.telderel.mgnotify

import android.content.Intent
import android.net.Uri

internal class ContactEmailAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("mailto:contact@app-site.example"),
            ),
        )
    }
}
