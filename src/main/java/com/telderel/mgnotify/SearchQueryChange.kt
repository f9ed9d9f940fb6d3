/*
 * Writes each new search query into the given mutable state.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState

class SearchQueryChange(private val queryState: MutableState<String>) : (String) -> Unit {
    override fun invoke(query: String) {
        queryState.value = query
    }
}
