/*
 * Small callable classes that copy text-field and checkbox changes into the auth screen's
 * remembered states; because they implement function types, they fit wherever Compose expects an
 * onValueChange or onCheckedChange lambda.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

internal class EmailChangeHandler(
	private val userEmail: MutableState<String>,
) : (String) -> Unit {
	override fun invoke(text: String) {
		userEmail.value = text
	}
}

internal class PasswordChangeHandler(
	private val password: MutableState<String>,
) : (String) -> Unit {
	override fun invoke(text: String) {
		password.value = text
	}
}

internal class ShowPasswordToggle(
	private val show: MutableState<Boolean>,
) : (Boolean) -> Unit {
	override fun invoke(checked: Boolean) {
		show.value = checked
	}
}
