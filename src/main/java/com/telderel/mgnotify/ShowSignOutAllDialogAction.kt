package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Sets the sign-out-all dialog state to true on each invocation and never sets it false.
 */
internal class ShowSignOutAllDialogAction(
    private val signOutAllDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setSignOutAllDialog(signOutAllDialogState, true)
    }
}
