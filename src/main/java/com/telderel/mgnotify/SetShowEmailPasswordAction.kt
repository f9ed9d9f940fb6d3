package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Passes each boolean it receives to setShowEmailPassword, updating the held show-email-password
 * state.
 */
internal class SetShowEmailPasswordAction(
    private val showEmailPasswordState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(inputVal: Boolean) {
        setShowEmailPassword(showEmailPasswordState, inputVal)
    }
}
