/*
 * Sends a DELETE request for one notice and, if it succeeds, removes that notice from the
 * activity's list and then reloads the notifications.
 */
package com.telderel.mgnotify

class DeleteNoticeAction(
    private val activity: MainActivity,
    private val notice: Notice
) : () -> Unit {
    override fun invoke() {
        activity.request("/notifications/${notice.id}", "DELETE") { result ->
            if (result.isSuccess) {
                activity.notices = activity.notices.filterNot { it.id == notice.id }
                activity.loadNotifications()
            }
        }
    }
}
