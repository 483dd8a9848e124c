/*
 * Converts a failed menu-data request into a failed continuation carrying "Error <status>: <body
 * or error text>". The status is -1 when no response arrived.
 */
package com.velvinia.tabletorder.controller

import android.util.Log
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import kotlinx.coroutines.CancellableContinuation
import java.nio.charset.Charset
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo

class MenuDataErrorListener(private val continuation: CancellableContinuation<Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>>>) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val statusCode = error.networkResponse?.statusCode ?: -1
        val errorMessage = if (error.networkResponse?.data != null) {
            try {
                // No default charset is passed, so a Content-Type without a charset falls back to
                // Volley's built-in default rather than utf-8.
                val charset = Charset.forName(HttpHeaderParser.parseCharset(error.networkResponse.headers))
                String(error.networkResponse.data, charset).also { Log.e("ErrorResponse", it) }
            } catch (e: Exception) {
                // If the header names a charset the platform cannot load, the error's own text is
                // used instead.
                error.toString()
            }
        } else {
            error.toString()
        }
        continuation.resumeWith(Result.failure(Exception("Error $statusCode: $errorMessage")))
    }
}
