package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Passes each boolean to setShowChangePassword on its held state, the same write
 * SetShowChangePasswordAction performs.
 */
internal class SetShowChangePasswordAgainAction(
    private val showChangePasswordState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(inputVal: Boolean) {
        setShowChangePassword(showChangePasswordState, inputVal)
    }
}
