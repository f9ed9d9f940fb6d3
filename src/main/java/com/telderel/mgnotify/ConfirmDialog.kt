package com.telderel.mgnotify

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

/** Asks before an action while open is set: the action's button runs onConfirm, Cancel only closes. */
@Composable
internal fun ConfirmDialog(open: MutableState<Boolean>, message: String, action: String, onConfirm: () -> Unit) {
    if (open.value) {
        AlertDialog(
            onDismissRequest = ConfirmDialogCloseAction(open),
            confirmButton = { ConfirmDialogConfirmButton(open, onConfirm, 0, action).invoke(currentComposer, 0) },
            dismissButton = { ConfirmDialogDismissButton(open).invoke(currentComposer, 0) },
            text = { ConfirmDialogMessageText(message)() },
        )
    }
}
