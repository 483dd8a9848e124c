/*
 * Resumes a suspended coroutine with the payload of a Volley response, unwrapping the envelope
 * when the response is a JSONObject. An object with success true resumes with its result field. An
 * object without it resumes with an exception carrying its error text. Any other type passes
 * through. Endpoint health goes to DynamicEndpointResolver on every outcome except an unsuccessful
 * envelope.
 */
package com.velvinia.tabletorder.controller

import android.util.Log

import com.android.volley.Response

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import org.json.JSONObject

/**
 * Success listener acting as a suspend coroutine callback.
 */
class UnifiedApiSuccessListener<T>(
    private val continuation: Continuation<@kotlin.jvm.JvmSuppressWildcards Any?>
) : Response.Listener<Any?> {
    override fun onResponse(response: Any?) {
        Log.d("UnifiedApi_Response", "Parsed Response class: ${response?.javaClass?.name}, Content: $response")
        try {
            if (response is JSONObject) {
                // A missing success field counts as false, so such an object is treated as an
                // error.
                val success = response.optBoolean("success", false)
                if (success) {
                    DynamicEndpointResolver.reportSuccess()
                    // For example, {"success":true,"result":[1,2]} resumes with the JSONArray; opt
                    // gives null only when the key is absent.
                    val resultData = response.opt("result")
                    if (resultData != null) {
                        continuation.resume(resultData)
                    } else {
                        // Success without a "result" yields an empty object
                        continuation.resume(JSONObject())
                    }
                } else {
                    // {"success":false} with no error field resumes with "Unknown Unified API
                    // Error".
                    val errorMsg = response.optString("error", "Unknown Unified API Error")
                    continuation.resumeWithException(Exception(errorMsg))
                }
            } else {
                // Any other response type is passed through unchanged
                DynamicEndpointResolver.reportSuccess()
                continuation.resume(response)
            }
        } catch (e: Exception) {
            // Exceptions thrown while handling the response are reported as endpoint failures and
            // rethrown into the coroutine.
            DynamicEndpointResolver.reportFailure(e)
            continuation.resumeWithException(e)
        }
    }
}
