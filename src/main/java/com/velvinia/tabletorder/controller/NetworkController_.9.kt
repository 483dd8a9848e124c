package com.velvinia.tabletorder.controller

import android.content.Context
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.Volley
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NetworkController_ {

    data class MenuHierarchyItem(
        val boardId: Int,
        val boardName: String,
        val catId: Int?,
        val categoryName: String?,
        val menuId: Int?,
        val menuName: String?,
        val price: Int?
    )

    /** 주문 아이템 처리상태 업데이트 → 결과 메시지 */
    suspend fun updateOrderHistory(
        context: Context,
        jwtToken: String,
        orderItemId: Int,
        processingStatusUpdate: String
    ): String {
        val p = mapOf("OrderItemId" to orderItemId.toLong(), "ProcessingStatusUpdate" to processingStatusUpdate)
        val result = callUnifiedApi(context, "procedure_call", "update_item_status", p, jwtToken = jwtToken)
        return result.toString()
    }

    /** 태블릿 화면 배치설정 갱신 → 성공 메시지 */
    suspend fun updateTabletDimension(context: Context, jwtToken: String, tableDimension: String): String {
        val p = mapOf("table_dimension" to tableDimension)
        // The result is discarded and the fixed message is returned.
        callUnifiedApi(context, "procedure_call", "set_tablet_dimension", p, jwtToken = jwtToken)
        return "Success"
    }

    /** SAS(Shared Access Signature) URL로 파일 업로드 */
    suspend fun uploadFileWithSasUrl(
        context: Context,
        filePath: String,
        sasUrl: String
    ): String? = suspendCancellableCoroutine { cont ->
        val file = File(filePath)
        var fileBytes: ByteArray
        try {
            FileInputStream(file).use { inputStream ->
                fileBytes = ByteArray(file.length().toInt())
                inputStream.read(fileBytes)
            }
        } catch (e: IOException) {
            // A read failure ends the coroutine here, before any request is queued.
            cont.resumeWithException(e)
            return@suspendCancellableCoroutine
        }

        val fileSize = file.length()
        val queue: RequestQueue = Volley.newRequestQueue(context)

        val byteArrayRequest = object : Request<String?>(
            Request.Method.PUT,
            sasUrl,
            object : Response.ErrorListener {
                // 업로드 실패 시 코루틴을 예외로 재개
                override fun onErrorResponse(error: VolleyError) {
                    cont.resumeWithException(error)
                }
            }
        ) {
            private val headers = mutableMapOf<String, String>()

            init {
                // Blob storage requires the blob type on a Put Blob request; Content-Length is the
                // file size read after the bytes were loaded.
                headers["x-ms-blob-type"] = "BlockBlob"
                headers["Content-Length"] = fileSize.toString()
            }

            override fun getHeaders(): MutableMap<String, String> = headers
            override fun getBodyContentType(): String = ""
            override fun getBody(): ByteArray = fileBytes

            override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
                // A successful upload always yields null, so the suspend function returns null on
                // success and throws on failure.
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response))
            }

            override fun deliverResponse(response: String?) { cont.resume(response) }
        }

        queue.add(byteArrayRequest)
    }

    /** ID로 태블릿 등록 상태 확인 → (성공 콜백) 태블릿명, (실패 콜백) 오류 메시지 */
    suspend fun verificationTabletRegistration(
        context: Context,
        jwtToken: String,
        id: Int,
        onSuccess: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        try {
            val p = mapOf("id" to id)
            val result = callUnifiedApi(context, "procedure_call", "verify_tablet", p, jwtToken = jwtToken)
            // Only the first row is used; a non-array or empty result reports through onError, and
            // exceptions are also routed there instead of being thrown.
            if (result is JSONArray && result.length() > 0) {
                val obj = result.getJSONObject(0)
                val tabletName = obj.optString("TabletName", "")
                if (tabletName.isNotEmpty()) onSuccess(tabletName) else onError("TabletName not found in response.")
            } else {
                onError("Invalid response format or empty response.")
            }
        } catch (e: Exception) {
            onError(e.message ?: "Verification failed")
        }
    }

    /** SMS 인증코드 검증 → 성공 시 토큰 JSON 문자열, 실패 시 예외 */
    suspend fun verifyAuthCode(context: Context, phoneNumber: String, authCode: String): String {
        val p = mapOf("phoneNumber" to phoneNumber, "authCode" to authCode)
        val result = callUnifiedApi(context, "auth", "sms_verify", p)
        val token = when {
            result is JSONArray && result.length() > 0 -> result.getJSONObject(0).optString("token")
            result is JSONObject -> result.optString("token")
            else -> throw Exception("Invalid response format")
        }
        if (token.isEmpty()) throw Exception("SMS verification token not returned")
        // Only the token is passed on, rewrapped as a new JSON string.
        return """{"token": "$token"}"""
    }

    inner class UnifiedApiRequest(
        method: Int,
        url: String,
        private val requestBody: String,
        private val customHeaders: Map<String, String>,
        listener: Response.Listener<Any>,
        errorListener: Response.ErrorListener
    ) : Request<Any>(method, url, errorListener) {
        private val mListener: Response.Listener<Any> = listener

        /**
         * Encoded as UTF-8 to match the charset declared in getBodyContentType.
         */
        override fun getBody(): ByteArray = requestBody.toByteArray(Charsets.UTF_8)
        override fun getBodyContentType(): String = "application/json; charset=utf-8"
        /**
         * A fresh mutable copy is returned on each call, so changes made to it never reach
         * customHeaders.
         */
        override fun getHeaders(): MutableMap<String, String> = customHeaders.toMutableMap()
        public override fun deliverResponse(response: Any) { mListener.onResponse(response) }

        public override fun parseNetworkResponse(response: NetworkResponse): Response<Any> {
            return try {
                val responseData = getResponseData(response)
                val contentType = response.headers?.entries
                    ?.find { it.key.equals("Content-Type", ignoreCase = true) }?.value ?: ""

                // The body is always decoded as UTF-8; Content-Type only decides whether JSON
                // parsing is attempted, never the charset.
                val charset = Charsets.UTF_8
                val responseString = String(responseData, charset)

                // JSON 응답은 객체 → 배열 → 원문 문자열 순으로 해석
                val result: Any = when {
                    contentType.contains("application/json") -> {
                        try {
                            JSONObject(responseString)
                        } catch (e: JSONException) {
                            // If the text is neither a JSON object nor an array, the raw string is
                            // still delivered as a success, so callers must check the result type.
                            try { JSONArray(responseString) } catch (ea: JSONException) { responseString }
                        }
                    }
                    else -> responseString
                }
                Response.success(result, HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: Exception) {
                // Any exception while decoding becomes a VolleyError and goes to the error
                // listener instead of the response listener.
                Response.error(VolleyError(e))
            }
        }
    }

}
