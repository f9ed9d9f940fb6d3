package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Writes each string it is invoked with into the email-password state through setEmailPassword.
 */
internal class SetEmailPasswordAction(
    private val emailPasswordState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(inputVal: String) {
        setEmailPassword(emailPasswordState, inputVal)
    }
}
