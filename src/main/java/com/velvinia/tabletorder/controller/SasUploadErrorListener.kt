/*
 * Fails the pending upload coroutine when the upload request errors, using the HTTP status, or -1
 * with no response, and the body decoded as UTF-8, or else the VolleyError text.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.Response
import com.android.volley.VolleyError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException
import kotlin.text.Charsets

class SasUploadErrorListener(
    private val continuation: Continuation<String>
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val statusCode = error.networkResponse?.statusCode ?: -1
        val errorMessage = error.networkResponse?.data?.let { String(it, Charsets.UTF_8) } ?: error.toString()
        continuation.resumeWithException(Exception("Error $statusCode: $errorMessage"))
    }
}
