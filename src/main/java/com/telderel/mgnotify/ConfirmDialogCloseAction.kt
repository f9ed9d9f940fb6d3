/*
 * Closes the dialog by setting the shared open flag to false.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

internal class ConfirmDialogCloseAction(
	private val open: MutableState<Boolean>,
) : Function0<Unit> {
	override fun invoke() {
		open.value = false
	}
}
