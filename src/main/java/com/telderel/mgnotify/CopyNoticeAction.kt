/*
 * Copies a notice's title, message and date, one per line, through the activity's copy method.
 */
package com.telderel.mgnotify

class CopyNoticeAction(
    private val activity: MainActivity,
    private val notice: Notice
) : () -> Unit {
    override fun invoke() {
        activity.copy("${notice.title}\n${notice.message}\n${notice.date}")
    }
}
