/*
 * Draws every screen but the account page as MainActivity extensions, so each reads and writes the
 * activity's screen, email and notices state directly. Page gives the shared scrolling, padded
 * column; Header adds a back row that also captures the system back press, and ErrorText shows an
 * error only when it is not blank. Navigation is a plain write to screen, and network work goes
 * through the activity's request, whose callbacks update remembered states on the main thread. The
 * auth page's content is passed to AuthScreenShell together with all six of its states.
 */
package com.telderel.mgnotify

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun Page(content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll measures content with unbounded height, so a LazyColumn cannot go inside
    // Page; HomeScreen builds its own Column for its list.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

@Composable
internal fun MainActivity.Header(title: String, back: Screen) {
    // BackHandler takes the system back press while the header is composed, so back leads to the
    // given screen instead of closing the activity.
    BackHandler { screen = back }
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = { screen = back }) { Text("Back") }
        Text(title, style = MaterialTheme.typography.headlineSmall)
    }
}

@Composable
internal fun ErrorText(error: String) {
    // isNotBlank rather than isNotEmpty, so a whitespace-only message is hidden too.
    if (error.isNotBlank()) Text(error, color = MaterialTheme.colorScheme.error)
}

@Composable
internal fun MainActivity.AuthScreen() {
    val userEmail = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // The selected tab's index, starting at 0.
    val mode = remember { mutableIntStateOf(0) }
    val error = remember { mutableStateOf("") }
    val show = remember { mutableStateOf(false) }
    val busy = remember { mutableStateOf(false) }
    Page {
        // The states are remembered here and passed down, so they last as long as this screen
        // stays composed.
        AuthScreenShell(userEmail, password, mode, error, show, busy, this@AuthScreen).invoke(this, currentComposer, 0)
    }
}

@Composable
internal fun MainActivity.VerifyEmailScreen() {
    val error = remember { mutableStateOf("") }
    Page {
        Text("Verify Your Email", style = MaterialTheme.typography.headlineMedium)
        Text("We sent a link to $email. Open it, then continue.")
        ErrorText(error.value)
        Button(onClick = {
            request("/account", "GET") { result ->
                result.onSuccess {
                    // showAccount switches the screen itself when verified; only a false result
                    // leaves the user here, so only then is the message set.
                    if (!showAccount(it.optJSONObject("account"))) error.value = "Your email is not verified yet."
                }.onFailure { error.value = it.message ?: "" }
            }
        }) { Text("Continue") }
    }
}

@Composable
internal fun MainActivity.HomeScreen() {
    val query = remember { mutableStateOf("") }
    // Loads each time HOME enters composition; until the answer arrives the last loaded notices
    // stay on screen.
    LaunchedEffect(Unit) { loadNotifications() }
    // Recomputed on every recomposition; an empty query keeps every notice, since any string
    // contains the empty one. Example: the query pay keeps a notice titled Payment due by its
    // case-insensitive title match.
    val filtered = notices.filter {
        it.title.contains(query.value, ignoreCase = true) || it.message.contains(query.value, ignoreCase = true)
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Notifications", Modifier.weight(1f), style = MaterialTheme.typography.headlineSmall)
            TextButton(onClick = { screen = Screen.SETTINGS }) { Text("Settings") }
        }
        OutlinedTextField(query.value, SearchQueryChange(query), Modifier.fillMaxWidth(), label = { Text("Search") })
        LazyColumn(content = NoticeList(filtered, this@HomeScreen))
    }
}

@Composable
internal fun MainActivity.NoticeCard(notice: Notice) {
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(notice.title, style = MaterialTheme.typography.titleMedium)
            Text(notice.message)
            Text(notice.date, style = MaterialTheme.typography.bodySmall)
            Row {
                TextButton(onClick = CopyNoticeAction(this@NoticeCard, notice)) { Text("Copy") }
                TextButton(onClick = DeleteNoticeAction(this@NoticeCard, notice)) { Text("Delete") }
            }
        }
    }
}

@Composable
internal fun MainActivity.SettingsScreen() {
    Page {
        Header("Settings", Screen.HOME)
        Button(onClick = OpenNotificationSettings(this@SettingsScreen)) { Text("Notification Settings") }
        Button(onClick = { screen = Screen.ACCOUNT }) { Text("Account") }
        Button(onClick = { screen = Screen.ABOUT }) { Text("About") }
        // logoutLocal runs whatever the server answers, so signing out also works offline; the
        // result itself is ignored.
        Button(onClick = { request("/auth/logout", "POST") { logoutLocal() } }) { Text("Sign Out") }
    }
}

@Composable
internal fun MainActivity.AboutScreen() {
    Page {
        Header("About", Screen.SETTINGS)
        Text("MG Notify shows the notifications sent to your account.")
        Button(onClick = OpenWebsiteAction(this@AboutScreen)) { Text("Website") }
        Button(onClick = ContactEmailAction(this@AboutScreen)) { Text("Contact Us") }
    }
}

@Composable
internal fun MainActivity.SignedOutScreen() {
    Page {
        Text("You have been signed out.", style = MaterialTheme.typography.headlineSmall)
        // Only changes screen; logoutLocal has already removed the token, and AuthScreen starts
        // with freshly remembered empty fields.
        Button(onClick = { screen = Screen.AUTH }) { Text("Sign In Again") }
    }
}
