/*
 * Posts menu data and resolves the continuation while parsing the reply, not in the response
 * listener. Success depends on whether the message contains a fixed confirmation phrase. Both
 * outcomes resume successfully, with a failure sent as a string prefixed with "Error: ", so
 * callers must inspect the text.
 */
package com.velvinia.tabletorder.controller

import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import kotlinx.coroutines.CancellableContinuation
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

class InsertMenuInfoRequest(url: String, postData: JSONObject, private val continuation: CancellableContinuation<String>, onResponse: Response.Listener<JSONObject>, onError: Response.ErrorListener) :
    JsonObjectRequest(Method.POST, url, postData, onResponse, onError) {

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            val jsonString = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")))
            val jsonObject = JSONObject(jsonString)
            // With no message field the whole JSON text is used, so the phrase check runs against
            // the raw reply.
            val message = jsonObject.optString("message", jsonObject.toString())
            Log.d("response", jsonObject.toString())

            if (message.contains("메뉴가 등록 되었습니다.")) {
                continuation.resumeWith(Result.success(jsonObject.toString()))
            } else {
                continuation.resumeWith(Result.success("Error: $message"))
            }

            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response))
        } catch (e: JSONException) {
            // An unparseable reply also resumes successfully, with a fixed message, while the
            // Volley error goes on to the error listener.
            continuation.resumeWith(Result.success("An error occurred while processing the response."))
            return Response.error(VolleyError(e))
        }
    }

    override fun getBodyContentType(): String {
        return "application/json"
    }

}
