/*
 * Turns a Volley failure into an exception that resumes a suspended coroutine, after reporting the
 * failure to DynamicEndpointResolver. It reads the body through the controller and picks the
 * message from a JSON "error" field, then "message", then the raw body, then the VolleyError's own
 * text.
 */
package com.velvinia.tabletorder.controller

import android.util.Log

import com.android.volley.Response
import com.android.volley.VolleyError

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.text.Charsets

import org.json.JSONObject

/**
 * Error listener acting as a suspend coroutine callback.
 */
class UnifiedApiErrorListener(
    private val continuation: Continuation<@kotlin.jvm.JvmSuppressWildcards Any?>,
    private val controller: NetworkController_
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        DynamicEndpointResolver.reportFailure(error)
        val networkResponse = error.networkResponse
        // -1 stands for failures with no HTTP response at all, such as a timeout or no connection.
        val statusCode = if (networkResponse != null) networkResponse.statusCode else -1
        val responseBytes = networkResponse?.let { controller.getResponseData(it) }
        val errorBody = responseBytes?.toString(Charsets.UTF_8) ?: ""
        
        var errorMessage = try {
            val jsonObj = JSONObject(errorBody)
            // For example, {"message":"Bad table"} gives "Bad table", while a non-JSON body like
            // "Gateway down" throws and the raw text is used.
            jsonObj.optString("error", jsonObj.optString("message", errorBody))
        } catch (e: Exception) {
            // An empty body also throws when parsed, so it falls back to error.toString().
            errorBody.ifEmpty { error.toString() }
        }
        
        Log.e("UnifiedApi_Error", "Status: $statusCode, Msg: $errorMessage")
        continuation.resumeWithException(Exception("API Request Failed ($statusCode): $errorMessage"))
    }
}
