package com.velvinia.tabletorder

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvinia.backend.BackendServer
import com.velvinia.keystore.DeviceKeyStore
import com.velvinia.tabletorder.controller.DynamicEndpointResolver
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The backend stand-in for one test: started on a free port, with an account signed up through the SMS steps,
 * and the app pointed at it through DynamicEndpointResolver's cached prefs; the keystore stand-in is registered.
 */
class TestBackend(val phone: String = "01055550000", val password: String = "pw1234") {
    val server: BackendServer = BackendServer.start(0)
    val token: String

    init {
        DeviceKeyStore.install()
        signUp(phone, password)
        token = first(api("auth", "signin", JSONObject().put("phoneNumber", phone).put("password", password))).getString("token")
        pointAppAt(server.baseUrl())
    }

    fun signUp(phone: String, password: String) {
        val code = first(api("auth", "sms_request", JSONObject().put("phoneNumber", phone).put("reason", "new_user"))).getString("devAuthCode")
        val smsToken = first(api("auth", "sms_verify", JSONObject().put("phoneNumber", phone).put("authCode", code))).getString("token")
        api("auth", "signup", JSONObject().put("phoneNumber", phone).put("password", password).put("salesRepresentative", ""), smsToken)
    }

    /** One unified API call as the app makes it; returns the parsed reply (rows, an object, or text). */
    fun api(type: String, target: String, params: JSONObject, jwt: String? = null): Any = api(server, type, target, params, jwt)

    fun proc(target: String, vararg values: Pair<String, Any>): JSONObject =
        first(api("procedure_call", target, JSONObject(values.toMap()), token))

    /** The id an upsert procedure answers for the row it made. */
    fun newId(target: String, vararg values: Pair<String, Any>) = proc(target, *values).getInt("NewId")

    /** Copies of the stand-in's rows of [table]. */
    fun rows(table: String): List<JSONObject> = server.rows(table).let { r -> (0 until r.length()).map { r.getJSONObject(it) } }

    fun stop() = server.stop()

    companion object {
        /** A 1x1 PNG, base64-encoded. */
        const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="

        /** One unified API call to [server]; also for tests whose account must not exist beforehand. */
        fun api(server: BackendServer, type: String, target: String, params: JSONObject, jwt: String? = null): Any {
            val body = JSONObject().put("type", type).put("target", target).put("params", params).putOpt("jwttoken", jwt)
            val connection = URL(server.baseUrl() + "/api/unified_api_v1_zip").openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream).bufferedReader().readText()
            return when (text.trimStart().firstOrNull()) { '[' -> JSONArray(text); '{' -> JSONObject(text); else -> text }
        }

        /** Writes all three cached addresses (primary, backup tunnel, fallback) to dynamic_endpoint_prefs and loads them. */
        fun pointAppAt(primary: String, backup: String = primary) {
            val app = RuntimeEnvironment.getApplication()
            app.getSharedPreferences("dynamic_endpoint_prefs", Context.MODE_PRIVATE).edit().putString("cached_primary_api", primary)
                .putString("cached_backup_tunnel_api", backup).putString("cached_fallback_api", backup).commit()
            DynamicEndpointResolver.loadCachedEndpoints(app)
        }

        fun first(reply: Any): JSONObject = if (reply is JSONArray) reply.getJSONObject(0) else reply as JSONObject

        /** Runs the main looper until the app's background work has made [condition] true. */
        fun waitUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 15_000
            while (!condition()) {
                assertTrue("timed out", System.currentTimeMillis() < end)
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        fun View.texts(): List<TextView> = when (this) {
            is TextView -> listOf(this)
            is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
            else -> emptyList()
        }

        fun View.withText(text: String) = texts().first { it.text.toString() == text }

        /** [view] and every view under it. */
        fun all(view: View): List<View> =
            if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else listOf(view)

        /** The latest dialog's views while it is showing. */
        fun dialogView(): View? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView

        /** The latest dialog's views, shown or not. */
        fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    }
}
