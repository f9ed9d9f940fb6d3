/*
 * Composes the confirm dialog's TextButton, whose click handler is remembered and rebuilt only
 * when open or onConfirm changes or nothing is remembered yet. Its label is
 * ConfirmDialogActionLabel, which carries action and the dirty mask.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class ConfirmDialogConfirmButton(
	private val open: MutableState<Boolean>,
	private val onConfirm: () -> Unit,
	private val dirty: Int,
	private val action: String,
) : Function2<Composer, Int, Unit> {
	override fun invoke(
		composer: Composer,
		changed: Int,
	) {
		if ((changed and 0xb) == 0x2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
		// Reuse the remembered click handler unless one of its inputs changed.
		val inputsChanged = composer.changed(open) or composer.changed(onConfirm)
		var onClick = composer.rememberedValue()
		if (inputsChanged || onClick === Composer.Empty) {
			onClick = ConfirmDialogConfirmAction(onConfirm, open)
			composer.updateRememberedValue(onClick)
		}
		ButtonKt.TextButton(
			onClick as () -> Unit,
			null,
			false,
			null, null, null, null, null, null,
			ComposableLambdaKt.composableLambda(composer, 275392802, true, ConfirmDialogActionLabel(action, dirty)),
			composer,
			805306368,
			510,
		)
		}
	}
}
