package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Passes each boolean it receives to setShowChangePassword, updating the held show-change-password
 * state.
 */
internal class SetShowChangePasswordAction(
    private val showChangePasswordState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(inputVal: Boolean) {
        setShowChangePassword(showChangePasswordState, inputVal)
    }
}
