package com.telderel.mgnotify

data class ApiKeyInfo(val id: String, val key: String)
