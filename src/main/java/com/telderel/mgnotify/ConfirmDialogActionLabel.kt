/*
 * Draws the confirm dialog's action text in the theme's error colour, taking the bits of dirty
 * that belong to action and passing them on as Text's change flags; for example dirty 0x70 gives
 * 0xE.
 */
package com.telderel.mgnotify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer

internal class ConfirmDialogActionLabel(
	private val action: String,
	private val dirty: Int,
) : Function3<RowScope, Composer, Int, Unit> {
	override fun invoke(
		scope: RowScope,
		composer: Composer,
		changed: Int,
	) {
		if ((changed and 0x51) == 0x10 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
		TextKt.Text__4IGK_g(
			action,
			null,
			MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.`$stable`).getError_0d7_KjU(),
			0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
			composer,
			(dirty shr 3) and 0xe,
			0,
			131066,
		)
		}
	}
}
