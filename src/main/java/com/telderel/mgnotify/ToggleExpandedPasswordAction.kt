package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Flips the expanded-password flag by reading it with getExpandedPassword and writing back its
 * negation.
 */
internal class ToggleExpandedPasswordAction(
    private val expandedPasswordState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setExpandedPassword(expandedPasswordState, !getExpandedPassword(expandedPasswordState))
    }
}
