/*
 * Draws the disclosure arrow icon, pointing down when expanded and right when collapsed.
 */
package com.telderel.mgnotify

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class DisclosureButtonArrow(private val expanded: Boolean) {
    @Composable
    operator fun invoke() {
        // With a null content description, accessibility services do not announce this icon.
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowRight,
            contentDescription = null
        )
    }
}
