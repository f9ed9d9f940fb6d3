package com.telderel.mgnotify

data class DeviceInfo(val id: String, val name: String, val platform: String)
