/*
 * Turns the auth form into one POST: the mode picks the path, and the body always carries the
 * trimmed email plus, except for a reset, the untrimmed password.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import org.json.JSONObject

/**
 * The auth button: mode 0 signs in, 1 creates an account, 2 asks for a password-reset email. Busy is
 * set while the call runs; a failure shows the server's error.
 */
internal class AuthSubmitAction(
	private val activity: MainActivity,
	private val userEmail: MutableState<String>,
	private val mode: MutableIntState,
	private val password: MutableState<String>,
	private val error: MutableState<String>,
	private val busy: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		val reset = mode.intValue == 2
		val body = JSONObject().put("email", userEmail.value.trim())
		if (!reset) body.put("password", password.value)
		val path = when (mode.intValue) {
			0 -> "/auth/login"
			1 -> "/auth/register"
			else -> "/auth/forgot-password"
		}
		// busy is raised before the thread starts and lowered first in the callback, so it clears
		// on success and on failure alike.
		busy.value = true
		error.value = ""
		activity.request(path, "POST", body) { result ->
			busy.value = false
			result.onSuccess {
				// A reset success shows the same neutral message through the error state whatever
				// the server found; modes 0 and 1 hand the answer to signIn, which needs its token
				// field.
				if (reset) error.value = "If an account uses this email, a reset link is on its way." else activity.signIn(it)
			}.onFailure { error.value = it.message ?: "" }
		}
	}
}
