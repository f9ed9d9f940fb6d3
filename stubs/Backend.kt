// Stand-in for the app's backend (the notification service), which can't be had here: a small
// in-memory server that keeps the contract the app calls. Mail is printed and kept in `mails`,
// standing in for a mail server. The tests start it in-process; README.md tells how to run it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Instant
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves a JSON-over-HTTP account and notification API from memory on a localhost port, and starts
 * listening as soon as it is constructed. Every request goes through the synchronized handler. The
 * handler reads the body as JSON, treating a blank body as an empty object, strips a Bearer prefix
 * from the Authorization header and dispatches on method plus path. A thrown Failure becomes its
 * status code with an error field. Login and registration create session tokens that map to users,
 * and any route not listed in route needs one, while POST /notify instead finds its owner by API
 * key. Verification codes are removed when used, and notification and key ids share one counter.
 */
class Backend(port: Int) {
    class User(var email: String, var password: String) {
        var verified = false
        val notifications = mutableListOf<JSONObject>()
        val devices = linkedMapOf<String, JSONObject>()
        val fcmTokens = mutableMapOf<String, String>() // by device id
        val keys = linkedMapOf<String, String>() // by key id
    }

    class Failure(val status: Int, message: String) : Exception(message)

    val users = mutableMapOf<String, User>() // by email
    val mails = mutableListOf<String>()
    private val sessions = mutableMapOf<String, User>()
    private val codes = mutableMapOf<String, User>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/") { handle(it) }
        start()
    }
    val url get() = "http://localhost:${server.address.port}"

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val body = exchange.requestBody.readBytes().decodeToString().ifBlank { "{}" }
            val bearer = exchange.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ")
            val route = "${exchange.requestMethod} ${exchange.requestURI.path}"
            200 to route(route, exchange.requestURI.query.orEmpty(), bearer, JSONObject(body))
        } catch (failure: Failure) {
            failure.status to JSONObject().put("error", failure.message)
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(route: String, query: String, bearer: String, body: JSONObject): JSONObject {
        when (route) {
            "POST /auth/login" -> {
                val user = users[body.optString("email")]
                if (user == null || user.password != body.optString("password")) throw Failure(401, "Wrong email or password")
                return signIn(user)
            }
            "POST /auth/register" -> {
                val user = User(newEmail(body.optString("email")), password(body.optString("password")))
                users[user.email] = user
                mailCode(user)
                return signIn(user)
            }
            "POST /auth/forgot-password" ->
                users[body.optString("email")]?.let { mail(it.email, "A password reset was asked for your account.") }
            "POST /auth/logout" -> sessions.remove(bearer)
            "GET /auth/verify" ->
                (codes.remove(query.removePrefix("code=")) ?: throw Failure(400, "Unknown or used verification code")).verified = true
            "POST /notify" -> {
                val owner = users.values.firstOrNull { bearer in it.keys.values } ?: throw Failure(401, "Unknown API key")
                if (body.optString("title").isBlank()) throw Failure(400, "A title is needed")
                val notice = JSONObject().put("id", "${nextId++}").put("title", body.optString("title"))
                    .put("message", body.optString("message")).put("date", Instant.now().toString())
                owner.notifications.add(0, notice)
                return JSONObject().put("id", notice["id"])
            }
            else -> return signedIn(route, sessions[bearer] ?: throw Failure(401, "Not signed in"), body)
        }
        return JSONObject()
    }

    private fun signedIn(route: String, user: User, body: JSONObject): JSONObject {
        val id = route.substringAfterLast('/')
        val notFound = Failure(404, "Not found")
        when {
            route == "GET /account" -> return JSONObject().put("account", account(user))
            route == "POST /account/change-email" -> {
                checkPassword(user, body.optString("password"))
                val email = newEmail(body.optString("new_email"))
                users[email] = users.remove(user.email)!!
                user.email = email
                user.verified = false
                mailCode(user)
                return JSONObject().put("account", account(user))
            }
            route == "POST /account/change-password" -> {
                checkPassword(user, body.optString("current_password"))
                user.password = password(body.optString("new_password"))
                endSessions(user)
            }
            route == "POST /account/delete" -> {
                checkPassword(user, body.optString("password"))
                users.remove(user.email)
                endSessions(user)
            }
            route == "POST /account/sign-out-all" -> endSessions(user)
            route == "GET /notifications" -> return JSONObject().put("notifications", JSONArray(user.notifications))
            route == "POST /devices/register" -> {
                val device = body.optString("device_id").ifBlank { throw Failure(400, "A device id is needed") }
                user.devices[device] = JSONObject().put("id", device).put("name", body.optString("device_name"))
                    .put("platform", body.optString("platform"))
                user.fcmTokens[device] = body.optString("fcm_token")
            }
            route == "GET /devices" -> return JSONObject().put("devices", JSONArray(user.devices.values))
            route == "GET /api-keys" ->
                return JSONObject().put("keys", JSONArray(user.keys.map { (id, key) -> JSONObject().put("id", id).put("key", key) }))
            route == "POST /api-keys" -> {
                val key = "${nextId++}"
                user.keys[key] = "mgk_" + token()
                return JSONObject().put("key", JSONObject().put("id", key).put("key", user.keys[key]))
            }
            route.startsWith("DELETE /notifications/") -> if (!user.notifications.removeIf { it["id"] == id }) throw notFound
            route.startsWith("DELETE /devices/") -> user.devices.remove(id)?.also { user.fcmTokens.remove(id) } ?: throw notFound
            route.startsWith("DELETE /api-keys/") -> user.keys.remove(id) ?: throw notFound
            else -> throw Failure(404, "No such route: $route")
        }
        return JSONObject()
    }

    private fun signIn(user: User): JSONObject {
        val token = token()
        sessions[token] = user
        return JSONObject().put("token", token).put("account", account(user))
    }

    private fun account(user: User) = JSONObject().put("email", user.email).put("email_verified", user.verified)

    private fun newEmail(email: String): String {
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+"))) throw Failure(400, "Enter a valid email address")
        if (email in users) throw Failure(409, "An account already uses this email")
        return email
    }

    private fun password(password: String) =
        password.also { if (it.length < 8) throw Failure(400, "The password must be at least 8 characters") }

    private fun checkPassword(user: User, password: String) {
        if (user.password != password) throw Failure(403, "Wrong password")
    }

    private fun endSessions(user: User) = sessions.values.removeIf { it == user }

    private fun mailCode(user: User) {
        val code = token()
        codes[code] = user
        mail(user.email, "Verify your email: $url/auth/verify?code=$code")
    }

    private fun mail(to: String, text: String) {
        mails += "To: $to\n$text"
        println(mails.last())
    }

    private fun token() = UUID.randomUUID().toString().replace("-", "")
}

fun main(args: Array<String>) {
    println("Backend stand-in on " + Backend(args.firstOrNull()?.toInt() ?: 8080).url)
}
