/*
 * Builds a failure message of the form "Error <status>: <text>" and resumes the continuation with
 * it as an exception.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONException
import org.json.JSONObject

class InsertMenuInfoErrorListener(private val continuation: CancellableContinuation<String>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        var errorMessage = "Unknown error occurred."
        // -1 marks an error that carried no network response.
        val statusCode = error.networkResponse?.statusCode ?: -1

        if (error.networkResponse?.data != null) {
            try {
                val jsonError = String(error.networkResponse.data)
                val errorObject = JSONObject(jsonError)
                // Uses the body's message field. A JSON body without that field, or a body that is
                // not JSON, keeps the default text.
                errorMessage = errorObject.optString("message", errorMessage)
            } catch (e: JSONException) {
                // body is not JSON; keep the default message
            }
        } else {
            errorMessage = error.toString()
        }

        val finalErrorMessage = "Error $statusCode: $errorMessage"
        continuation.resumeWith(Result.failure(Exception(finalErrorMessage)))
    }
}
