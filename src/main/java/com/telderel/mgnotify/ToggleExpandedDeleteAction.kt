package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Flips the expanded-delete flag by reading it with getExpandedDelete and writing its negation.
 */
internal class ToggleExpandedDeleteAction(
    private val expandedDeleteState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setExpandedDelete(expandedDeleteState, !getExpandedDelete(expandedDeleteState))
    }
}
