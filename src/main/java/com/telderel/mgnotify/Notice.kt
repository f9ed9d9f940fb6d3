package com.telderel.mgnotify

data class Notice(val id: String, val title: String, val message: String, val date: String)
