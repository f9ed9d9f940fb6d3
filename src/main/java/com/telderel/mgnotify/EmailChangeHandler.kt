package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
	private val userEmail: MutableState<String>,
) : (String) -> Unit {
	override fun invoke(text: String) {
		userEmail.value = text
	}
}
