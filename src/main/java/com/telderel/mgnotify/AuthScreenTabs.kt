/*
 * Supplies the three tabs of the auth screen as an object Compose can invoke with a composer and
 * change flags. A tab's index in the list is its mode number, the same 0, 1, 2 that
 * AuthSubmitAction reads, so reordering the titles changes which request each tab sends.
 */
package com.telderel.mgnotify

import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * TabRow content of the auth screen: one tab a mode. A click selects its mode and clears the error.
 */
internal class AuthScreenTabs(
	private val mode: MutableIntState,
	private val error: MutableState<String>,
) : Function2<Composer, Int, Unit> {
	/**
	 * selected compares with mode.intValue, so the highlight follows the shared mode state whoever
	 * changes it.
	 */
	private val tabs: @Composable () -> Unit = {
		listOf("Sign In", "Create Account", "Reset Password").forEachIndexed { index, title ->
			Tab(
				selected = mode.intValue == index,
				onClick = {
					mode.intValue = index
					error.value = ""
				},
				text = { Text(title) },
			)
		}
	}

	// A composable lambda is compiled to a Function2 of the composer and the change flags.
	@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
	override fun invoke(composer: Composer, changed: Int) = (tabs as (Composer, Int) -> Unit)(composer, changed)
}
