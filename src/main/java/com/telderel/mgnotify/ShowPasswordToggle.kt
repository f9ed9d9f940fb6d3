package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

internal class ShowPasswordToggle(
	private val show: MutableState<Boolean>,
) : (Boolean) -> Unit {
	override fun invoke(checked: Boolean) {
		show.value = checked
	}
}
