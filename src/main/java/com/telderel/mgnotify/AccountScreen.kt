/*
 * Builds the account page as a scroll of collapsible sections for email, password, devices and API
 * keys, and deletion, plus a sign-out-all button guarded by a dialog. Every input, visibility and
 * expanded flag is a remembered MutableState that the screen hands by reference to action objects
 * and to the get/set helpers at the end, so click handlers can read and write it. On first
 * composition reloadAccount fetches the device and key lists, and the device section passes a
 * reload callback to each remove, revoke or create call. Errors from every section land in one
 * shared error state shown under the header.
 */
package com.telderel.mgnotify

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

@Composable
internal fun MainActivity.AccountScreen() {
    // One error text serves all sections, so the last failure wins; a blank value hides it through
    // ErrorText.
    val error = remember { mutableStateOf("") }
    val newEmail = remember { mutableStateOf("") }
    val emailPassword = remember { mutableStateOf("") }
    val showEmailPassword = remember { mutableStateOf(false) }
    val expandedEmail = remember { mutableStateOf(false) }
    val currentPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val showChangePassword = remember { mutableStateOf(false) }
    val expandedPassword = remember { mutableStateOf(false) }
    // Filled asynchronously by reloadAccount and empty until the first GET answers, so the lists
    // render nothing until then.
    val devices = remember { mutableStateOf(emptyList<DeviceInfo>()) }
    val keys = remember { mutableStateOf(emptyList<ApiKeyInfo>()) }
    val expandedDevices = remember { mutableStateOf(false) }
    val signOutAllDialog = remember { mutableStateOf(false) }
    val deletePassword = remember { mutableStateOf("") }
    val showDeletePassword = remember { mutableStateOf(false) }
    val expandedDelete = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once per entry into composition, not on each recomposition;
    // leaving the screen and coming back loads again.
    LaunchedEffect(Unit) { reloadAccount(this@AccountScreen, devices, error, keys) }
    Page {
        Header("Account", Screen.SETTINGS)
        // email is the activity's Compose state, so this line follows every showAccount write.
        Text("Signed in as $email")
        ErrorText(error.value)
        DisclosureButton("Email", expandedEmail.value) { setExpandedEmail(expandedEmail, !expandedEmail.value) }
        // The fields exist only while expanded, but their states are remembered above the if, so
        // collapsing and reopening keeps what was typed.
        if (expandedEmail.value) {
            OutlinedTextField(getNewEmail(newEmail), { setNewEmail(newEmail, it) }, Modifier.fillMaxWidth(), label = { Text("New Email") })
            PasswordField(
                "Your Password", getEmailPassword(emailPassword), SetEmailPasswordAction(emailPassword),
                showEmailPassword.value, SetShowEmailPasswordAction(showEmailPassword),
            )
            Button(onClick = ChangeEmailAction(this@AccountScreen, newEmail, emailPassword, expandedEmail, error)) {
                Text("Change Email")
            }
        }
        DisclosureButton("Password", getExpandedPassword(expandedPassword), ToggleExpandedPasswordAction(expandedPassword))
        if (expandedPassword.value) {
            PasswordField(
                "Current Password", getCurrentPassword(currentPassword), SetCurrentPasswordAction(currentPassword),
                showChangePassword.value, SetShowChangePasswordAction(showChangePassword),
            )
            // Both change-password fields share showChangePassword, so ticking either checkbox
            // reveals both.
            PasswordField(
                "New Password", getNewPassword(newPassword), SetNewPasswordAction(newPassword),
                showChangePassword.value, SetShowChangePasswordAgainAction(showChangePassword),
            )
            Button(onClick = ChangePasswordAction(this@AccountScreen, currentPassword, newPassword, error)) {
                Text("Change Password")
            }
        }
        DisclosureButton("Devices and API Keys", getExpandedDevices(expandedDevices), ToggleExpandedDevicesAction(expandedDevices))
        if (expandedDevices.value) {
            // Every call below receives this as its callback, so the lists are fetched again from
            // the server after a change.
            val reload = ReloadAccountCallback(this@AccountScreen, devices, error, keys)
            // Each row sends DELETE on the item's id; the row stays until the reload answer
            // replaces the list.
            devices.value.forEach { device ->
                Item("${device.name} (${device.platform})", "Remove") { request("/devices/${device.id}", "DELETE", callback = reload) }
            }
            keys.value.forEach { key ->
                Item(key.key, "Revoke") { request("/api-keys/${key.id}", "DELETE", callback = reload) }
            }
            // A POST with no body; the new key shows only after the reload fetches the key list.
            Button(onClick = { request("/api-keys", "POST", callback = reload) }) { Text("Create API Key") }
        }
        Button(onClick = ShowSignOutAllDialogAction(signOutAllDialog)) { Text("Sign Out All Devices") }
        DisclosureButton("Delete Account", getExpandedDelete(expandedDelete), ToggleExpandedDeleteAction(expandedDelete))
        if (expandedDelete.value) {
            PasswordField(
                "Confirm Password", getDeletePassword(deletePassword), SetDeletePasswordAction(deletePassword),
                showDeletePassword.value, SetShowDeletePasswordAction(showDeletePassword),
            )
            Button(onClick = DeleteAccountAction(this@AccountScreen, deletePassword, error)) { Text("Delete My Account") }
        }
    }
    // The dialog sits outside Page, so it is not part of the scrolling column, and it is composed
    // only while signOutAllDialog is true.
    ConfirmDialog(signOutAllDialog, "Sign out on every device, this one included?", "Sign Out All") {
        // Success leads only to the local sign-out, which drops the token and opens SIGNED_OUT;
        // failure keeps the page with the message, or with a blank that ErrorText hides.
        request("/account/sign-out-all", "POST") { result ->
            if (result.isSuccess) logoutLocal() else setError(error, result.exceptionOrNull()?.message ?: "")
        }
    }
}

/** Opens and closes an ACCOUNT section. */
@Composable
internal fun DisclosureButton(label: String, expanded: Boolean, onClick: () -> Unit) {
    // The expanded flag feeds both the semantics properties and the arrow, so one toggle updates
    // both on the next recomposition.
    TextButton(onClick, Modifier.fillMaxWidth().semantics(properties = DisclosureButtonSemantics(expanded))) {
        DisclosureButtonArrow(expanded)()
        DisclosureButtonLabel(label)()
    }
}

/** Asks before an action; Cancel only closes. */
@Composable
internal fun ConfirmDialog(open: MutableState<Boolean>, message: String, action: String, onConfirm: () -> Unit) {
    // Nothing is composed while open is false, so closing removes the dialog from composition
    // entirely.
    if (open.value) {
        AlertDialog(
            onDismissRequest = ConfirmDialogCloseAction(open),
            confirmButton = { ConfirmDialogConfirmButton(open, onConfirm, 0, action).invoke(currentComposer, 0) },
            dismissButton = { ConfirmDialogDismissButton(open).invoke(currentComposer, 0) },
            text = { ConfirmDialogMessageText(message)() },
        )
    }
}

@Composable
private fun PasswordField(label: String, value: String, onChange: (String) -> Unit, show: Boolean, onShow: (Boolean) -> Unit) {
    // With show false, PasswordVisualTransformation masks the characters on screen; the value
    // passed to onChange is the same either way.
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = { Text(label) },
        visualTransformation = if (show) VisualTransformation.None else PasswordVisualTransformation(),
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(show, onShow)
        Text("Show Password")
    }
}

@Composable
private fun Item(text: String, action: String, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text all the width the button leaves, so the button sits at the
        // row's end.
        Text(text, Modifier.weight(1f))
        TextButton(onClick) { Text(action) }
    }
}

/** Lists the account's devices and API keys. */
internal fun reloadAccount(
    activity: MainActivity,
    devicesState: MutableState<List<DeviceInfo>>,
    errorState: MutableState<String>,
    keysState: MutableState<List<ApiKeyInfo>>,
) {
    // The two GETs run on separate threads and may answer in either order; each writes only its
    // own list, so one failure leaves the other list intact while setting the shared error.
    activity.request("/devices", "GET") { result ->
        result.onSuccess { answer ->
            devicesState.value = answer.optJSONArray("devices").objects().map {
                // optString gives an empty string for a missing field, and objects() turns a
                // missing array into an empty list, so a partial answer does not throw here.
                DeviceInfo(it.optString("id"), it.optString("name"), it.optString("platform"))
            }
        }.onFailure { setError(errorState, it.message ?: "") }
    }
    activity.request("/api-keys", "GET") { result ->
        result.onSuccess { answer ->
            keysState.value = answer.optJSONArray("keys").objects().map { ApiKeyInfo(it.optString("id"), it.optString("key")) }
        }.onFailure { setError(errorState, it.message ?: "") }
    }
}

// The account screen's state, as its action classes read and write it.
private typealias TextState = MutableState<String>
private typealias FlagState = MutableState<Boolean>

/**
 * Each helper only reads or writes the state it is given; since these are Compose states, a write
 * recomposes whatever reads them.
 */
fun setError(state: TextState, value: String) { state.value = value }
fun getNewEmail(state: TextState) = state.value
fun setNewEmail(state: TextState, value: String) { state.value = value }
fun getEmailPassword(state: TextState) = state.value
fun setEmailPassword(state: TextState, value: String) { state.value = value }
fun setExpandedEmail(state: FlagState, value: Boolean) { state.value = value }
fun getCurrentPassword(state: TextState) = state.value
fun setCurrentPassword(state: TextState, value: String) { state.value = value }
fun getNewPassword(state: TextState) = state.value
fun setNewPassword(state: TextState, value: String) { state.value = value }
fun getDeletePassword(state: TextState) = state.value
fun setDeletePassword(state: TextState, value: String) { state.value = value }
fun setShowChangePassword(state: FlagState, value: Boolean) { state.value = value }
fun setShowDeletePassword(state: FlagState, value: Boolean) { state.value = value }
fun setShowEmailPassword(state: FlagState, value: Boolean) { state.value = value }
fun setSignOutAllDialog(state: FlagState, value: Boolean) { state.value = value }
fun getExpandedDelete(state: FlagState) = state.value
fun setExpandedDelete(state: FlagState, value: Boolean) { state.value = value }
fun getExpandedDevices(state: FlagState) = state.value
fun setExpandedDevices(state: FlagState, value: Boolean) { state.value = value }
fun getExpandedPassword(state: FlagState) = state.value
fun setExpandedPassword(state: FlagState, value: Boolean) { state.value = value }
