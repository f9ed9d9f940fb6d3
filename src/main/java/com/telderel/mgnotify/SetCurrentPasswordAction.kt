package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Writes each string it is invoked with into the current-password state through
 * setCurrentPassword.
 */
internal class SetCurrentPasswordAction(
    private val currentPasswordState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(inputVal: String) {
        setCurrentPassword(currentPasswordState, inputVal)
    }
}
