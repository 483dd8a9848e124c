/*
 * A Volley PUT request that sends raw file bytes as a block blob and resumes a suspended caller
 * with a status message. The body is read from the shared reference only when Volley builds the
 * request, so whatever bytes it holds at send time are what get uploaded. Success resumes the
 * continuation inside parseNetworkResponse, and deliverResponse does nothing. Failures go through
 * SasUploadErrorListener, which holds the same continuation.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class SasUploadRequest(
    url: String,
    private val fileBytes: Ref.ObjectRef<ByteArray>,
    private val fileSize: Long,
    private val continuation: Continuation<String>,
    errorListener: SasUploadErrorListener
) : Request<String>(Request.Method.PUT, url, errorListener) {

    override fun getBodyContentType(): String {
        return "application/octet-stream"
    }

    /**
     * Returns what the reference holds at send time; a null element sends no body.
     */
    override fun getBody(): ByteArray? {
        return fileBytes.element
    }

    override fun getHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        // Azure Blob Storage requires this header on a Put Blob request; BlockBlob selects the
        // blob type.
        headers["x-ms-blob-type"] = "BlockBlob"
        // Content-Length comes from fileSize, not from the byte array's length, so the two must
        // agree.
        headers["Content-Length"] = fileSize.toString()
        return headers
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<String> {
        return try {
            // The body is decoded only to build the success Response; the message given to the
            // caller uses only the status code.
            val responseBody = String(
                response.data,
                Charset.forName(HttpHeaderParser.parseCharset(response.headers))
            )
            // The caller is resumed here, on Volley's network thread, rather than in
            // deliverResponse.
            continuation.resume("File uploaded successfully. Status: ${response.statusCode}")
            Response.success(responseBody, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: Exception) {
            // Volley hands this error to SasUploadErrorListener, which resumes the caller.
            Response.error(VolleyError(e))
        }
    }

    override fun deliverResponse(response: String) {
        // 성공 콜백은 필요하지 않으므로 비워둡니다.
    }
}
