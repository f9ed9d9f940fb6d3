/*
 * Posts the current and new passwords to the change-password endpoint; success clears the local
 * session through logoutLocal, while failure writes the error message to the shared error state.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class ChangePasswordAction(
    private val activity: MainActivity,
    private val currentPasswordState: MutableState<String>,
    private val newPasswordState: MutableState<String>,
    private val errorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        activity.request(
            "/account/change-password",
            "POST",
            JSONObject()
                .put("current_password", getCurrentPassword(currentPasswordState))
                .put("new_password", getNewPassword(newPasswordState)),
        ) { httpResult ->
            if (httpResult.isSuccess) {
                activity.logoutLocal()
            } else {
                // A failure without a message writes an empty string, so the error state is still
                // overwritten.
                setError(errorState, httpResult.exceptionOrNull()?.message ?: "")
            }
        }
    }
}
