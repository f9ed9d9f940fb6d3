/*
 * Base class for UI tests: one Backend serves every test, ApiClient points at it unless the
 * mgnotify.api property names another server, and MainActivity is launched through
 * ActivityScenario after a chosen token is saved. Helpers find nodes by text, click and type, and
 * waitUntil idles the main looper while polling so the results that request posts back actually
 * run. account registers a user through the API and follows the mailed verification code, giving
 * the token of a verified account.
 */
package com.telderel.mgnotify

import android.content.Context
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import stubs.Backend

/** Runs the app in Robolectric against the backend stand-in, started in-process. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    lateinit var activity: MainActivity
    private var scenario: ActivityScenario<MainActivity>? = null
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs get() = context.getSharedPreferences("mgnotify", Context.MODE_PRIVATE)

    @Before
    fun startHost() {
        // The system property wins over the in-process backend.
        ApiClient.baseUrl = System.getProperty("mgnotify.api") ?: backend.url
        // Creates FirebaseInitProvider, as a device does at start and Robolectric doesn't.
        FirebaseApp.clearInstancesForTest()
        // Closing at once is enough; acquiring the client is what creates the provider.
        context.contentResolver.acquireContentProviderClient("com.telderel.mgnotify.firebaseinitprovider")!!.close()
    }

    @After
    fun stopHost() {
        scenario?.close()
        FirebaseApp.clearInstancesForTest()
    }

    fun launch(token: String? = null) {
        // commit writes synchronously so onCreate reads the token; a null token removes the key.
        prefs.edit().putString("token", token).commit()
        scenario = ActivityScenario.launch<MainActivity>(MainActivity::class.java).onActivity { activity = it }
    }

    fun launchSignedIn(token: String = account()) = token.also {
        launch(it)
        // email becomes non-empty only after showAccount has handled the /account answer.
        waitUntil { activity.email.isNotEmpty() }
    }

    /** Waits for the app; the main looper runs what the backend calls hand back to it. */
    fun waitUntil(done: () -> Boolean) = compose.waitUntil(10_000) {
        // Without this idle, the runOnUiThread posts from request threads would not run, and the
        // wait would time out after 10 seconds.
        shadowOf(Looper.getMainLooper()).idle()
        done()
    }

    fun waitFor(text: String) = waitUntil { shown(text) }

    fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls until the text leaves, with the same 10-second limit as waitUntil.
     */
    fun gone(text: String) = waitUntil { !shown(text) }

    /**
     * onNodeWithText needs exactly one match, so a label shown twice fails the test.
     */
    fun click(text: String) = compose.onNodeWithText(text).performClick()

    fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    fun call(token: String, path: String, method: String = "POST", body: JSONObject? = null) =
        ApiClient(token).request(path, method, body)

    /** Registers an account on the backend and visits its mailed code; returns its token. */
    fun account(email: String = "user${next++}@example.com") =
        call("", "/auth/register", body = JSONObject().put("email", email).put("password", "password1")).getString("token")
            .also { visitMailedCode(email) }

    fun visitMailedCode(email: String) {
        // last picks the newest mail to that address; everything after code= in it is sent as the
        // code.
        val mail = backend.mails.last { it.startsWith("To: $email\n") }
        call("", "/auth/verify?code=" + mail.substringAfter("code="), "GET")
    }

    companion object {
        val backend = Backend(0)
        /**
         * Lives in the companion, so it keeps counting across tests while the backend, shared by
         * them all, keeps earlier accounts; each default email is therefore new.
         */
        var next = 1
    }
}
