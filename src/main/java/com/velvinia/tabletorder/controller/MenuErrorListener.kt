/*
 * Turns a Volley failure of the menu request into an exception for the suspended caller that is
 * waiting on the menu, category and menu board lists. The server body is decoded with the charset
 * from the response headers and logged. If there is no response or no body, or decoding throws,
 * the VolleyError's own text is used instead.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import android.util.Log
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class MenuErrorListener(
    private val continuation: Continuation<Triple<ArrayList<MenuItem>, ArrayList<MenuItem_category>, ArrayList<MenuItem_menuBoardInfo>>>
) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // -1 stands for failures with no HTTP response at all, so the message then reads "Error
        // -1: ..." followed by the VolleyError text.
        val statusCode = error.networkResponse?.statusCode ?: -1
        val errorMessage = error.networkResponse?.data?.let {
            try {
                val errorString = String(it, Charset.forName(HttpHeaderParser.parseCharset(error.networkResponse.headers)))
                Log.e("ErrorResponse", errorString)
                errorString
            } catch (e: Exception) {
                error.toString()
            }
        } ?: error.toString()
        // The caller suspended on this continuation sees the failure as a thrown exception.
        continuation.resumeWithException(Exception("Error $statusCode: $errorMessage"))
    }
}
