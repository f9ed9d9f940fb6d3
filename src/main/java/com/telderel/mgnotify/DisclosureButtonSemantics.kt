/*
 * Semantics block that gives a disclosure button node the Button role and an expansion state.
 */
package com.telderel.mgnotify

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription

class DisclosureButtonSemantics(private val expanded: Boolean) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button
        // These hard-coded English strings are what accessibility services read as the state.
        receiver.stateDescription = if (expanded) "Expanded" else "Collapsed"
    }
}
