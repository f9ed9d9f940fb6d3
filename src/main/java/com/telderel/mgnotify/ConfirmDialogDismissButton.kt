/*
 * Composes the dismiss TextButton of the confirm dialog, whose remembered click handler clears
 * open. The handler is rebuilt only when open changes or nothing is remembered yet, and the label
 * comes from a shared composable lambda.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class ConfirmDialogDismissButton(
	private val open: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
	override fun invoke(
		composer: Composer,
		changed: Int,
	) {
		// The body is skipped only when the change mask shows no new input and the composer allows
		// skipping.
		if ((changed and 0xb) == 0x2 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
		// Reuse the remembered click handler unless the state changed.
		val openChanged = composer.changed(open)
		var onClick = composer.rememberedValue()
		if (openChanged || onClick === Composer.Empty) {
			onClick = ConfirmDialogDismissAction(open)
			composer.updateRememberedValue(onClick)
		}
		ButtonKt.TextButton(
			onClick as () -> Unit,
			null,
			false,
			null, null, null, null, null, null,
			`ComposableSingletons$MainActivityKt`.INSTANCE.`getLambda_30$app_release`(),
			composer,
			805306368,
			510,
		)
		}
	}
}
