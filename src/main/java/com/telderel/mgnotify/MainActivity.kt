/*
 * Keeps the session token in private shared preferences and picks the visible screen through
 * Compose state. On start, a saved token opens HOME at once and checks the account in the
 * background, moving to VERIFY_EMAIL or SIGNED_OUT according to the answer. Every backend call
 * goes through request, which reads the token, runs ApiClient on a new thread and posts the result
 * back to the main thread, so callbacks may touch state and views. signIn stores a token and
 * logoutLocal removes it, and both leave screen set for the new session state.
 */
package com.telderel.mgnotify

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.concurrent.thread
import org.json.JSONObject

/** Holds the session and switches the screens; no composable lambda literal (see ComposeInterop.kt). */
class MainActivity : ComponentActivity() {
    /**
     * These are mutableStateOf-backed, so writes from callbacks recompose the screens that read
     * them.
     */
    var screen by mutableStateOf(Screen.AUTH)
    var email by mutableStateOf("")
    var notices by mutableStateOf(emptyList<Notice>())

    /**
     * A getter, so each use asks for the preferences again and request always sees the current
     * token.
     */
    private val prefs get() = getSharedPreferences("mgnotify", MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or blank token leaves screen at AUTH; if the account check fails for any
        // reason, network errors included, the app signs out locally.
        if (!prefs.getString("token", "").isNullOrBlank()) {
            screen = Screen.HOME
            request("/account", "GET") { result ->
                result.onSuccess { showAccount(it.optJSONObject("account")) }.onFailure { logoutLocal() }
            }
            PushRegistration.registerCurrentToken(this)
        }
        setContent { MaterialTheme { Screens() } }
    }

    @Composable
    private fun Screens() {
        when (screen) {
            Screen.AUTH -> AuthScreen()
            Screen.VERIFY_EMAIL -> VerifyEmailScreen()
            Screen.HOME -> HomeScreen()
            Screen.SETTINGS -> SettingsScreen()
            Screen.ACCOUNT -> AccountScreen()
            Screen.ABOUT -> AboutScreen()
            Screen.SIGNED_OUT -> SignedOutScreen()
        }
    }

    /** Calls the backend off the main thread with the saved token; the callback runs on the main thread. */
    fun request(path: String, method: String, body: JSONObject? = null, callback: (Result<JSONObject>) -> Unit) {
        // The token is read on the caller's thread before the worker starts; a token saved later
        // does not reach a request already sent.
        val token = prefs.getString("token", "") ?: ""
        thread {
            // runCatching turns any throw, from network errors to ApiClient's IOException, into a
            // failed Result, so the callback always runs.
            val result = runCatching { ApiClient(token).request(path, method, body) }
            runOnUiThread { callback(result) }
        }
    }

    fun signIn(answer: JSONObject) {
        // getString throws before anything is saved if the answer has no token; apply writes to
        // disk later, but the in-memory preferences hold it for the next request.
        prefs.edit().putString("token", answer.getString("token")).apply()
        showAccount(answer.optJSONObject("account"))
        PushRegistration.registerCurrentToken(this)
    }

    /** Opens HOME for a verified account, VERIFY_EMAIL otherwise; tells whether it is verified. */
    fun showAccount(account: JSONObject?): Boolean {
        email = account?.optString("email") ?: ""
        val verified = account?.optBoolean("email_verified") == true
        screen = if (verified) Screen.HOME else Screen.VERIFY_EMAIL
        return verified
    }

    fun loadNotifications() {
        // Failures are ignored and the previous list stays.
        request("/notifications", "GET") { result ->
            result.onSuccess { answer ->
                notices = answer.optJSONArray("notifications").objects().map {
                    Notice(it.optString("id"), it.optString("title"), it.optString("message"), it.optString("date"))
                }
            }
        }
    }

    fun logoutLocal() {
        // Only local state is cleared; no server call is made here.
        prefs.edit().remove("token").apply()
        email = ""
        notices = emptyList()
        screen = Screen.SIGNED_OUT
    }

    fun copy(text: String) {
        // The !! throws if no clipboard service is available.
        getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("notice", text))
    }
}
