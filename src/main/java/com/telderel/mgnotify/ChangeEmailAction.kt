/*
 * Posts the new email and password to the change-email endpoint and, on success, stores the
 * returned email on the activity, clears both inputs and collapses the email section; a failure's
 * message goes to the error state.
 */
package com.telderel.mgnotify

import androidx.compose.runtime.MutableState
import org.json.JSONObject

internal class ChangeEmailAction(
    private val activity: MainActivity,
    private val newEmailState: MutableState<String>,
    private val emailPasswordState: MutableState<String>,
    private val expandedEmailState: MutableState<Boolean>,
    private val errorState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        activity.request(
            "/account/change-email",
            "POST",
            JSONObject()
                .put("new_email", getNewEmail(newEmailState))
                .put("password", getEmailPassword(emailPasswordState)),
        ) { httpResult ->
            if (httpResult.isSuccess) {
                // A missing email key keeps the current email, while a missing account object sets
                // it to an empty string.
                activity.email = httpResult.getOrThrow().optJSONObject("account")?.optString("email", activity.email) ?: ""
                setNewEmail(newEmailState, "")
                setEmailPassword(emailPasswordState, "")
                setExpandedEmail(expandedEmailState, false)
            }

            httpResult.exceptionOrNull()?.also { httpError ->
                setError(errorState, httpError.message ?: "")
            }
        }
    }
}
