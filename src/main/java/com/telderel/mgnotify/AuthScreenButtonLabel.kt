/*
 * Renders the text inside the auth screen's submit button, picking the label from the shared mode
 * state on every recomposition, so a tab switch that changes mode relabels the button.
 */
package com.telderel.mgnotify

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

internal class AuthScreenButtonLabel(
	private val mode: MutableIntState,
) : Function3<RowScope, Composer, Int, Unit> {
	override fun invoke(
		scope: RowScope,
		composer: Composer,
		changed: Int,
	) {
		// The body is skipped only when the change mask reports nothing new and the composer
		// allows skipping.
		if ((changed and 0x51) == 0x10 && composer.skipping) {
			composer.skipToGroupEnd()
		} else {
		TextKt.Text__4IGK_g(
			// mode: 0 = sign in, 1 = create account, otherwise password reset
			when (mode.intValue) {
				0 -> "Sign In"
				1 -> "Create Account"
				else -> "Send Reset Email"
			},
			null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
			composer,
			0,
			0,
			131070,
		)
		}
	}
}
