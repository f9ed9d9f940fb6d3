package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

/**
 * Flips the expanded-devices flag by reading it with getExpandedDevices and writing back its
 * negation.
 */
internal class ToggleExpandedDevicesAction(
    private val expandedDevicesState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setExpandedDevices(expandedDevicesState, !getExpandedDevices(expandedDevicesState))
    }
}
