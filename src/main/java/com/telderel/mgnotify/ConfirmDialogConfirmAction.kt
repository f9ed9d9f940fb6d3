/*
 * Hides the dialog first and then runs onConfirm, so the callback already sees open as false.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

internal class ConfirmDialogConfirmAction(
	private val onConfirm: () -> Unit,
	private val open: MutableState<Boolean>,
) : Function0<Unit> {
	override fun invoke() {
		open.value = false
		onConfirm.invoke()
	}
}
