package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

internal class PasswordChangeHandler(
	private val password: MutableState<String>,
) : (String) -> Unit {
	override fun invoke(text: String) {
		password.value = text
	}
}
