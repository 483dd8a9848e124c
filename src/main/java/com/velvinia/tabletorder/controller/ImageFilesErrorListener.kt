/*
 * Turns a failed image-file request into a failed continuation, using the response body as UTF-8
 * text when there is one and the error's own text otherwise.
 */
package com.velvinia.tabletorder.controller

import android.net.Uri
import com.android.volley.Response
import com.android.volley.VolleyError
import kotlinx.coroutines.CancellableContinuation
import kotlin.text.Charsets

class ImageFilesErrorListener(private val continuation: CancellableContinuation<List<Uri?>>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val errorResponse = error.networkResponse?.data?.let {
            String(it, Charsets.UTF_8) } ?: error.toString()
        // Skips resuming once the continuation is no longer active.
        if (continuation.isActive) {
            continuation.resumeWith(Result.failure(Exception("Error: $errorResponse")))
        }
    }
}
