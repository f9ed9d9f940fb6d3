/*
 * Plain value types the screens build from backend JSON; fields missing from the answer arrive as
 * empty strings through optString.
 */
package com.telderel.mgnotify

data class Notice(val id: String, val title: String, val message: String, val date: String)

data class DeviceInfo(val id: String, val name: String, val platform: String)

data class ApiKeyInfo(val id: String, val key: String)
