package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

class SearchQueryChange(private val queryDelegate: MutableState<String>) : (String) -> Unit {
    override fun invoke(query: String) {
        // Writing the state recomposes every composable that reads the query.
        queryDelegate.value = query
    }
}
