/*
 * Posts the entered password to the account-deletion endpoint; on success the session is cleared
 * locally through logoutLocal, and on failure the error message, or an empty string, goes to the
 * error state.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class DeleteAccountAction(
    private val activity: MainActivity,
    private val deletePasswordState: MutableState<String>,
    private val errorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        activity.request(
            "/account/delete",
            "POST",
            JSONObject()
                .put("password", getDeletePassword(deletePasswordState)),
        ) { deleteResult ->
            if (deleteResult.isSuccess) {
                activity.logoutLocal()
            } else {
                setError(errorState, deleteResult.exceptionOrNull()?.message ?: "")
            }
        }
    }
}
