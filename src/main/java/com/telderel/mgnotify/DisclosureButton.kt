package com.telderel.mgnotify

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

/** Opens and closes an ACCOUNT section: an arrow, the section's label, its expanded state read out. */
@Composable
internal fun DisclosureButton(label: String, expanded: Boolean, onClick: () -> Unit) {
    TextButton(onClick, Modifier.fillMaxWidth().semantics(properties = DisclosureButtonSemantics(expanded))) {
        DisclosureButtonArrow(expanded)()
        DisclosureButtonLabel(label)()
    }
}
