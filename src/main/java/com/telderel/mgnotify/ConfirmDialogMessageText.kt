/*
 * Renders a fixed message string as Material 3 text when invoked as a composable.
 */
package com.telderel.mgnotify

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ConfirmDialogMessageText(private val message: String) {
    @Composable
    operator fun invoke() {
        Text(message)
    }
}
