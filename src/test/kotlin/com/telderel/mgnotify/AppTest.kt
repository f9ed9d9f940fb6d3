package com.telderel.mgnotify

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Backend

/** Runs the app in Robolectric against the backend stand-in, started in-process. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    lateinit var activity: MainActivity
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs get() = context.getSharedPreferences("mgnotify", Context.MODE_PRIVATE)

    @Before
    fun startHost() {
        ApiClient.baseUrl = System.getProperty("mgnotify.api") ?: backend.url
        // A device creates the manifest's providers at start, FirebaseInitProvider among them; Robolectric doesn't.
        FirebaseApp.clearInstancesForTest()
        context.contentResolver.acquireContentProviderClient("com.telderel.mgnotify.firebaseinitprovider")!!.close()
    }

    @After
    fun stopFirebase() = FirebaseApp.clearInstancesForTest()

    fun launch(token: String? = null) {
        prefs.edit().putString("token", token).commit()
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
    }

    fun waitFor(text: String) = compose.waitUntil(5000) { shown(text) }

    fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    fun call(token: String, path: String, method: String = "POST", body: JSONObject? = null) =
        ApiClient(token).request(path, method, body)

    /** Registers an account on the backend, by default with its mailed code visited; returns its token. */
    fun account(email: String = "user${next++}@example.com", password: String = "password1", verified: Boolean = true): String {
        val token = call("", "/auth/register", body = JSONObject().put("email", email).put("password", password)).getString("token")
        if (verified) visitMailedCode(email)
        return token
    }

    fun visitMailedCode(email: String) {
        val mail = backend.mails.last { it.startsWith("To: $email\n") }
        call("", "/auth/verify?code=" + mail.substringAfter("code="), "GET")
    }

    companion object {
        val backend = Backend(0)
        var next = 1
    }
}
