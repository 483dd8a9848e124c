package com.velvinia.tabletorder.controller

import android.content.Context
import android.net.Uri
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.Volley
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URL
import java.util.zip.GZIPInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class NetworkController_ {

    /**
     * Resolves fileName under baseDir and throws if the canonical path, after ".." segments and
     * symlinks are resolved, lies outside it.
     */
    private fun fileInside(baseDir: File, fileName: String): File {
        val file = File(baseDir, fileName)
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        // Adding the separator rejects the base directory itself and sibling directories whose
        // names merely share its prefix.
        if (!filePath.startsWith(basePath + File.separator)) {
            throw IllegalArgumentException("Invalid file name: $fileName")
        }
        return file
    }

    private fun decompressGzip(data: ByteArray): ByteArray {
        return GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
    }

    private fun getResponseData(response: NetworkResponse): ByteArray {
        // Header names are matched case-insensitively, so "content-encoding" is also found.
        val contentEncoding = response.headers?.entries
            ?.find { it.key.equals("Content-Encoding", ignoreCase = true) }
            ?.value?.lowercase()

        return when (contentEncoding) {
            "gzip" -> {
                try {
                    decompressGzip(response.data)
                } catch (e: Exception) {
                    android.util.Log.e("GZIP_ERROR", "Failed to decompress response", e)
                    response.data
                }
            }

            else -> response.data
        }
    }

    suspend fun callUnifiedApi(
        context: Context,
        type: String,
        target: String? = null,
        params: Map<String, Any?> = emptyMap(),
        action: String? = null,
        jwtToken: String? = null,
        format: String? = null
    ): Any? = suspendCancellableCoroutine { continuation ->
        val url = DynamicEndpointResolver.getUnifiedApiUrl()
        val queue = Volley.newRequestQueue(context)
        val rootBody = JSONObject()
        // 최상위 필드 순서 보장
        rootBody.put("type", type)
        // Null or empty optional fields are left out of the body entirely rather than sent as
        // empty strings.
        if (!target.isNullOrEmpty()) rootBody.put("target", target)
        if (!action.isNullOrEmpty()) rootBody.put("action", action)
        if (!jwtToken.isNullOrEmpty()) rootBody.put("jwttoken", jwtToken)
        if (!format.isNullOrEmpty()) rootBody.put("format", format)
        val paramsObj = JSONObject()
        params.forEach { (key, value) -> paramsObj.put(key, value) }
        rootBody.put("params", paramsObj)

        android.util.Log.d("UnifiedApi_Request", "URL: $url, Type: $type, Target: $target")

        val request = UnifiedApiRequest(
            Request.Method.POST, url, rootBody.toString(),
            hashMapOf("Accept-Encoding" to "gzip"),
            Response.Listener<Any> { response -> continuation.resume(response) },
            Response.ErrorListener { error ->
                val errorBody = error.networkResponse?.let { String(getResponseData(it), Charsets.UTF_8) }
                Log.e("UnifiedApi_Error", "Request failed: $errorBody", error)
                // The coroutine resumes exactly once: with the parsed response on success, or with
                // the Volley error here.
                continuation.resumeWithException(error)
            }
        )
        queue.add(request)
    }

    suspend fun changePassword(context: Context, phoneNumber: String, newPassword: String, jwtToken: String): String {
        val params = mapOf(
            "phoneNumber" to phoneNumber,
            "newPassword" to newPassword,
            "jwtToken" to jwtToken
        )

        // Never throws. Network and parsing failures are returned as "Error: <message>" text
        // instead.
        return try {
            // type=auth, target=change_password로 호출
            val response = callUnifiedApi(
                context = context,
                type = "auth",
                target = "change_password",
                params = params
            )

            val message = when {
                // An empty JSONArray falls through to the toString() branch.
                response is JSONArray && response.length() > 0 -> response.getJSONObject(0).optString("message", "")
                response is JSONObject -> response.optString("message", "")
                else -> response.toString()
            }

            // Only a message containing this exact success text counts as success. Anything else,
            // including an empty message, is returned with an "Error: " prefix.
            if (message.contains("\ube44\ubc00\ubc88\ud638\uac00 \uc131\uacf5\uc801\uc73c\ub85c \ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")) {
                message
            } else {
                "Error: $message"
            }
        } catch (e: Exception) {
            "Error: ${e.message}"
        }
    }

    suspend fun downloadAdFile(context: Context, mediaUrl: String, fileName: String): File = withContext(Dispatchers.IO) {
        // An existing file with this name is overwritten.
        val file = fileInside(context.filesDir, fileName)
        URL(mediaUrl).openStream().use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        file
    }

    suspend fun fetchAdSchedule(context: Context, storeId: Int, jwtToken: String): JSONObject {
        val params = mapOf("store_id" to storeId)
        val response = callUnifiedApi(
            context = context,
            type = "ad_sync",
            params = params,
            jwtToken = jwtToken
        )

        // Any non-object response, including an array or null, is treated as a failure.
        if (response is JSONObject) {
            return response
        } else {
            throw Exception("Invalid ad_sync response format")
        }
    }

    private fun downloadImage(context: Context, sasUrl: String, fileName: String, callback: (Uri?) -> Unit) {
        // The callback always runs on the main thread, and receives null on any failure.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val file = fileInside(context.cacheDir, fileName)
                URL(sasUrl).openStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                withContext(Dispatchers.Main) { callback(Uri.fromFile(file)) }
            } catch (e: Exception) {
                Log.e("NetworkController", "Image download failed", e)
                withContext(Dispatchers.Main) { callback(null) }
            }
        }
    }
}
