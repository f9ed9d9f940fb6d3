/*
 * Fills a lazy list with one NoticeCard per filtered notice, in list order.
 */
package com.telderel.mgnotify

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

class NoticeList(
    private val filtered: List<Notice>,
    private val activity: MainActivity
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Items are keyed by notice id, so each id must be unique within the list.
        scope.items(filtered, key = { it.id }) { notice ->
            activity.NoticeCard(notice)
        }
    }
}
