/*
 * Shows a disclosure button's label in the theme's titleMedium text style when invoked as a
 * composable.
 */
package com.telderel.mgnotify

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class DisclosureButtonLabel(private val label: String) {
    @Composable
    operator fun invoke() {
        Text(text = label, style = MaterialTheme.typography.titleMedium)
    }
}
