/*
 * Sends one blocking HTTP request and returns the answer as JSON. A non-blank token goes out as a
 * Bearer header, and a body is sent as JSON; a 2xx answer is parsed and returned, and any other
 * status becomes an IOException carrying the server's error field or, failing that, the status
 * code.
 */
package com.telderel.mgnotify

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class ApiClient(private val accessToken: String) {
    /** Throws with the server's error text on a non-2xx answer. */
    fun request(path: String, method: String, body: JSONObject? = null): JSONObject {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (accessToken.isNotBlank()) connection.setRequestProperty("Authorization", "Bearer $accessToken")
        if (body != null) {
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        // Reading responseCode sends the request and waits for the status; on a non-2xx status the
        // body comes from errorStream, which may be null.
        val ok = connection.responseCode in 200..299
        val text = (if (ok) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
        // A null or empty body, as with a 204, gives an empty JSONObject rather than a parse
        // error.
        val json = if (text.isNullOrBlank()) JSONObject() else JSONObject(text)
        // Example: a 401 whose body is {} or empty throws with the message HTTP 401.
        if (!ok) throw IOException(json.optString("error", "HTTP ${connection.responseCode}"))
        return json
    }

    companion object {
        /** The backend's address: the system property mgnotify.api, which runs and tests set. */
        var baseUrl: String = System.getProperty("mgnotify.api", "http://localhost:8080")
    }
}

/**
 * A null array gives length 0, so the range is empty and the !! is never reached; otherwise every
 * element must be an object, or getJSONObject throws.
 */
internal fun JSONArray?.objects(): List<JSONObject> = (0 until (this?.length() ?: 0)).map { this!!.getJSONObject(it) }
