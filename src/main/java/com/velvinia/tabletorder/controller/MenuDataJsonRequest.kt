/*
 * Builds a Volley POST request that sends a JSON object and reduces the server's JSON array reply
 * to its first object for the response listener. An empty body is delivered as an empty JSONObject
 * rather than an error. A body that fails to parse becomes a VolleyError, which Volley hands to
 * the error listener.
 */
package com.velvinia.tabletorder.controller

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest

import android.util.Log

import java.nio.charset.Charset

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MenuDataJsonRequest(
    url: String,
    body: JSONObject,
    listener: MenuJsonResponseListener,
    errorListener: MenuErrorListener
) :JsonObjectRequest( Request.Method.POST, url, body, listener, errorListener) {
    /**
     * Overriding the JsonRequest default drops the "; charset=utf-8" suffix from the Content-Type
     * header.
     */
    override fun getBodyContentType(): String = "application/json"

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        return try {
            // An empty body, such as a 204 reply, still counts as success and yields an empty
            // object.
            if (response.data.isEmpty()) {
                Response.success(
                    JSONObject(),
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            } else {
                // The endpoint answers with an array; its first element is the menu data
                val jsonArray= JSONArray(String(response.data,Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8"))))
                // An empty array or a first element that is not an object throws JSONException,
                // caught below; any later elements are ignored.
                val jsonObject= jsonArray.getJSONObject(0)
                Response.success(
                    jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response)
                )
            }

        } catch (e: JSONException) {

            // The log decodes the body as UTF-8 whatever charset the headers named.
            Log.e("NetworkResponseError", "Error parsing network response: ${String(response.data, Charsets.UTF_8)}")
            Response.error(VolleyError(e))
        }

    }
}
