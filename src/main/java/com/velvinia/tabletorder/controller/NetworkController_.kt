/*
 * Wraps the app's HTTP traffic in suspend functions that share one Volley queue held in the
 * companion object. Most methods build a parameter map and pass it to callUnifiedApi, which posts
 * a JSON envelope (type, optional target, action, token and format, then params) and resumes with
 * what UnifiedApiRequest parsed: a JSONObject, a JSONArray or the raw response string. Each
 * wrapper then narrows that Any? into its own return shape, some by throwing and some by folding
 * failures into "Error: ..." strings or callbacks. A few menu and image routes post directly to
 * paths built by directApiUrl, using their own request and listener types that hold the
 * continuation. The unified* menu writers and updateCategory that return the menu Triple follow
 * each write with a full re-fetch through unifiedGetMenuDataParsed, so the server's state after
 * the write is what callers receive.
 */
package com.velvinia.tabletorder.controller

import android.content.Context
import android.net.Uri
import android.util.Log
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import java.util.zip.GZIPInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance fields; the only shared state is the companion's queue, so instances can be
 * created per use, and each request reaches the queue through sharedRequestQueue.
 */
class NetworkController_ {

    /**
     * Resolves fileName under baseDir and throws IllegalArgumentException unless the canonical
     * path lies strictly inside baseDir. Canonicalising resolves ".." and symlinks, so "../x"
     * becomes a sibling of baseDir and fails the prefix test. An empty name canonicalises to
     * baseDir itself, which lacks the trailing separator, so it is rejected too.
     */
    private fun fileInside(baseDir: File, fileName: String): File {
        val file = File(baseDir, fileName)
        val basePath = baseDir.canonicalPath
        val filePath = file.canonicalPath
        // Appending the separator keeps a sibling directory whose name merely starts with the base
        // name (for example "files2" next to "files") from passing the prefix test.
        if (!filePath.startsWith(basePath + File.separator)) {
            throw IllegalArgumentException("Invalid file name: $fileName")
        }
        return file
    }

    /**
     * Inflates the whole gzip body into memory; data that is not gzip makes GZIPInputStream throw,
     * which getResponseData catches.
     */
    private fun decompressGzip(data: ByteArray): ByteArray {
        return GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
    }

    /**
     * Returns the response body bytes, gunzipped only when the Content-Encoding header says gzip.
     * The header name is matched case-insensitively and its value is lowercased, so "GZIP" also
     * matches; a null header map or any other encoding returns the bytes unchanged.
     */
    fun getResponseData(response: NetworkResponse): ByteArray {
        val contentEncoding = response.headers?.entries
            ?.find { it.key.equals("Content-Encoding", ignoreCase = true) }
            ?.value?.lowercase()

        return when (contentEncoding) {
            "gzip" -> {
                // A body that claims gzip but fails to inflate is logged and handed on as the raw
                // bytes, so the caller still gets something to decode instead of an error.
                try {
                    decompressGzip(response.data)
                } catch (e: Exception) {
                    android.util.Log.e("GZIP_ERROR", "Failed to decompress response", e)
                    response.data
                }
            }

            else -> response.data
        }
    }

    /**
     * Suspends until the shared Volley queue answers one POST to the unified endpoint. The success
     * listener resumes with the parsed object from UnifiedApiRequest.parseNetworkResponse, which
     * is never null on that path; failures go to UnifiedApiErrorListener, which receives this
     * continuation and this controller. Optional envelope fields are left out when null or empty.
     */
    suspend fun callUnifiedApi(
        context: Context,
        type: String,
        target: String? = null,
        params: Map<String, Any?> = emptyMap(),
        action: String? = null,
        jwtToken: String? = null,
        format: String? = null
    ): Any? = suspendCancellableCoroutine { continuation ->
        val url = DynamicEndpointResolver.getUnifiedApiUrl()
        // The queue is the process-wide one, so many concurrent calls share its worker threads.
        val queue = sharedRequestQueue(context)
        // Android's JSONObject keeps keys in insertion order, so the envelope serialises in the
        // order the put calls run below.
        val rootBody = JSONObject()
        // 최상위 필드 순서 보장
        rootBody.put("type", type)
        // isNullOrEmpty treats "" the same as null, so an empty target, action, token or format
        // never reaches the server as an empty field.
        if (!target.isNullOrEmpty()) rootBody.put("target", target)
        if (!action.isNullOrEmpty()) rootBody.put("action", action)
        // The token travels under the lowercase top-level key "jwttoken"; wrappers that instead
        // put a token inside params (changePassword) send it only there.
        if (!jwtToken.isNullOrEmpty()) rootBody.put("jwttoken", jwtToken)
        if (!format.isNullOrEmpty()) rootBody.put("format", format)
        val paramsObj = JSONObject()
        // JSONObject.put with a null value removes the key, so a null entry in params is simply
        // absent from the JSON, e.g. a null RecipientPhone in sendWaitingSms. A JSONArray value
        // stays a nested array.
        params.forEach { (key, value) -> paramsObj.put(key, value) }
        // params is always present, as an empty object when the map is empty.
        rootBody.put("params", paramsObj)

        // Only the URL, type and target are logged; params, which can hold passwords or auth
        // codes, are not.
        android.util.Log.d("UnifiedApi_Request", "URL: $url, Type: $type, Target: $target")

        // The body is passed already serialised; the gzip Accept-Encoding header lets the server
        // compress, which getResponseData undoes.
        val request = UnifiedApiRequest(
            Request.Method.POST, url, rootBody.toString(),
            hashMapOf("Accept-Encoding" to "gzip"),
            Response.Listener<Any> { response -> DynamicEndpointResolver.reportSuccess(); continuation.resume(response) },
            UnifiedApiErrorListener(continuation, this)
        )
        // Volley delivers listener callbacks on the main thread, so the continuation resumes from
        // there.
        queue.add(request)
    }

    // The direct routes follow the same server setting as the unified API.
    private fun directApiUrl(path: String): String =
        DynamicEndpointResolver.buildEndpointUrl(DynamicEndpointResolver.getActiveBaseUrl(), path)

    /**
     * Never throws: both request failures and unexpected replies come back as a string starting
     * with "Error: ". The token is sent inside params rather than in the envelope.
     */
    suspend fun changePassword(context: Context, phoneNumber: String, newPassword: String, jwtToken: String): String {
        val params = mapOf(
            "phoneNumber" to phoneNumber,
            "newPassword" to newPassword,
            "jwtToken" to jwtToken
        )

        return try {
            // type=auth, target=change_password로 호출
            val response = callUnifiedApi(
                context = context,
                type = "auth",
                target = "change_password",
                params = params
            )

            // Picks the server message: first row's "message" for a non-empty array, "message" of
            // an object, otherwise the value's toString. An empty array yields "[]", and a null
            // result yields "null", giving "Error: []" or "Error: null".
            val message = when {
                response is JSONArray && response.length() > 0 -> response.getJSONObject(0).optString("message", "")
                response is JSONObject -> response.optString("message", "")
                else -> response.toString()
            }

            // Success is a substring match against one fixed message; any other wording, even a
            // success in another language, is returned with the "Error: " prefix.
            if (message.contains("\ube44\ubc00\ubc88\ud638\uac00 \uc131\uacf5\uc801\uc73c\ub85c \ubcc0\uacbd\ub418\uc5c8\uc2b5\ub2c8\ub2e4.")) {
                message
            } else {
                "Error: $message"
            }
        } catch (e: Exception) {
            "Error: ${e.message}"
        }
    }

    /**
     * Runs on the IO dispatcher; the name is checked by fileInside before any network access, an
     * existing file of that name in filesDir is overwritten, and any failure propagates to the
     * caller.
     */
    suspend fun downloadAdFile(context: Context, mediaUrl: String, fileName: String): File = withContext(Dispatchers.IO) {
        val file = fileInside(context.filesDir, fileName)
        URL(mediaUrl).openStream().use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        }
        file
    }

    /**
     * Only a JSONObject is accepted; an array or string reply throws, so callers must handle the
     * exception.
     */
    suspend fun fetchAdSchedule(context: Context, storeId: Int, jwtToken: String): JSONObject {
        val params = mapOf("store_id" to storeId)
        val response = callUnifiedApi(
            context = context,
            type = "ad_sync",
            params = params,
            jwtToken = jwtToken
        )

        if (response is JSONObject) {
            return response
        } else {
            throw Exception("Invalid ad_sync response format")
        }
    }

    /**
     * Fire-and-forget variant that reports through a callback instead of suspending; the file goes
     * to cacheDir and the callback runs on the main thread with a file Uri or, on any exception
     * including a rejected name, with null.
     */
    fun downloadImage(context: Context, sasUrl: String, fileName: String, callback: (Uri?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val file = fileInside(context.cacheDir, fileName)
                URL(sasUrl).openStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                // Switching to Main lets the callback touch views directly.
                withContext(Dispatchers.Main) { callback(Uri.fromFile(file)) }
            } catch (e: Exception) {
                Log.e("NetworkController", "Image download failed", e)
                withContext(Dispatchers.Main) { callback(null) }
            }
        }
    }

    /**
     * 테이블 위치 정보
     * Returns Triple(table_edit_info, Dimensions, List<TabletInformation>)
     */
    suspend fun getAllTabletLocation(
        context: Context,
        jwtToken: String,
        phoneNumber: String
    ): Triple<List<Pair<Float, Float>>, List<Int>, List<TabletInformation>> {
        // The procedure is looked up by the store's phone number under the key "PhoneNumber".
        val parameters = mapOf("PhoneNumber" to phoneNumber)
        val response = callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "get_all_tablet_info",
            params = parameters,
            jwtToken = jwtToken
        )
        // The reply must be an array of at least two arrays: index 0 holds the grid dimensions
        // row, index 1 holds one object per tablet; anything else throws.
        val responseArray = response as? JSONArray
            ?: throw Exception("Invalid response format from get_all_tablet_info.")
        if (responseArray.length() < 2) {
            throw Exception("Invalid response format from get_all_tablet_info.")
        }

        val dimensionsArray = responseArray.getJSONArray(0)
        // Default to a 7x10 grid if no dimensions info is found
        val dimensions = if (dimensionsArray.length() > 0) {
            // Only the first dimensions row is read; extra rows are ignored.
            val firstObj = dimensionsArray.getJSONObject(0)
            // The value is split on "x" and each part must parse as an Int, otherwise toInt throws
            // NumberFormatException.
            val dimStr = firstObj.optString("Dimensions", "7x10")  // e.g. "7x10"
            // The first number is used as the row count and the second as the column count in the
            // position fallback below, e.g. "7x10" gives rows 7 and columns 10.
            dimStr.split("x").map { it.toInt() } // => [7, 10]
        } else {
            // fallback
            listOf(7, 10)
        }

        // Each object in this array becomes exactly one TabletInformation, in server order.
        val tabletInfoArray = responseArray.getJSONArray(1)
        val tableEditInfo = mutableListOf<Pair<Float, Float>>()

        // We also store the fully parsed items
        val tabletInformationList = mutableListOf<TabletInformation>()

        for (i in 0 until tabletInfoArray.length()) {
            val tabletObject = tabletInfoArray.getJSONObject(i)

            // Parse table layout fields
            val tableNumber = tabletObject.optInt("Id", -1)
            // The cast only succeeds when the JSON parser produced an Integer, so "row": 3 gives 3
            // while a string "3" or a decimal 3.0 gives -1.
            val row = tabletObject.opt("row") as? Int ?: -1
            val column = tabletObject.opt("column") as? Int ?: -1

            val rawPosX = tabletObject.optDouble("PosX", -1.0).toFloat()
            val rawPosY = tabletObject.optDouble("PosY", -1.0).toFloat()

            // Missing sizes default to 40 before the minimum check.
            val rawTableWidth = tabletObject.optDouble("TableWidth", 40.0).toFloat() // default 40
            val rawTableHeight = tabletObject.optDouble("TableHeight", 40.0).toFloat() // default 40

            // Ensure minimum size
            val TableWidth = if (rawTableWidth < 5) 40.0f else rawTableWidth
            val TableHeight = if (rawTableHeight < 5) 40.0f else rawTableHeight
            val Rotation = tabletObject.optInt("Rotation", 0) // default 0

            // Logic to determine posX and posY, fallback to column/row if not provided
            val finalPosX: Float
            val finalPosY: Float

            // A missing PosX reads as -1 and, when the tablet has a column, becomes the column's
            // fraction of the grid width: column 3 on a 10-column grid gives 0.3. A PosX of 0 is
            // kept as is.
            finalPosX = if (rawPosX < 0 && column != -1) column.toFloat() / dimensions[1] else rawPosX
            // Same fallback vertically, dividing by the row count: row 2 on a 7-row grid gives
            // about 0.286.
            finalPosY = if (rawPosY < 0 && row != -1) row.toFloat() / dimensions[0] else rawPosY

            // Only tablets with both coordinates resolved enter tableEditInfo, so its indices can
            // differ from those of tabletInformationList when some tablets are unplaced.
            if (finalPosX >= 0 && finalPosY >= 0) {
                tableEditInfo.add(Pair(finalPosX, finalPosY))
            }

            // Tablet details
            val tabletName = tabletObject.optString("TabletName", "")
            val firstRegistrationDate = tabletObject.optString("RegistrationDate", "")
            val lastLoginDate = tabletObject.optString("LastLoginDate", "")
            // isNull is true both for a missing key and for JSON null, so either becomes Kotlin
            // null instead of the text "null".
            val deviceModelName = if (tabletObject.isNull("DeviceModelName")) null else tabletObject.optString("DeviceModelName")
            val androidVersion = tabletObject.optInt("AndroidVersion", -1)
            val usageType = if (tabletObject.isNull("UsageType")) null else tabletObject.optString("UsageType")
            val status = if (tabletObject.isNull("Status")) null else tabletObject.optString("Status")
            val batteryStatus = tabletObject.optInt("BatteryStatus", -1)
            val screenSettings = if (tabletObject.isNull("ScreenSettings")) null else tabletObject.optString("ScreenSettings")
            val menuBoardId = tabletObject.optInt("MenuBoardId", -1)
            val menuBoardLastEditDate = tabletObject.optString("MenuBoardLastEditDate", "")
            // The server field CurrentOrderCount is stored as currentOrderCount; -1 means it was
            // absent.
            val newOrders = tabletObject.optInt("CurrentOrderCount", -1)
            val orderGenerationStartTime = tabletObject.optString("FirstOrderTime", "")
            val paymentStatus = if (tabletObject.isNull("PaymentStatus")) null else tabletObject.optString("PaymentStatus")

            tabletInformationList.add(
                TabletInformation(
                    id = tableNumber,
                    customerPhoneNumber = phoneNumber,
                    tabletName = tabletName,
                    registrationDate = firstRegistrationDate,
                    lastLoginDate = lastLoginDate,
                    deviceModelName = deviceModelName,
                    androidVersion = androidVersion,
                    usageType = usageType,
                    status = status,
                    batteryStatus = batteryStatus,
                    screenSettings = screenSettings,
                    menuBoardId = menuBoardId,
                    menuBoardLastEditDate = menuBoardLastEditDate,
                    currentOrderCount = newOrders,
                    firstOrderTime = orderGenerationStartTime,
                    paymentStatus = paymentStatus,
                    table_row = row, // from "row" field
                    table_column = column, // from "column" field
                    posX = finalPosX,
                    posY = finalPosY,
                    tableWidth = TableWidth,
                    tableHeight = TableHeight,
                    rotation = Rotation,
                )
            )
        }
        // The first list has at most as many entries as the third; dimensions always has the
        // numbers parsed above or the 7 and 10 fallback.
        return Triple(tableEditInfo, dimensions, tabletInformationList)
    }

    /**
     * Direct-route variant of the menu fetch; parsing the reply and resuming the coroutine,
     * including on error, is left to MenuJsonResponseListener and MenuErrorListener, which both
     * hold this continuation.
     */
    suspend fun getMenuData(
        context: android.content.Context,
        jwtToken: String
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> =
        suspendCancellableCoroutine { continuation ->
            val queue = sharedRequestQueue(context)

            // The path is joined to the currently active base URL at call time.
            val url = directApiUrl("/api/get_menu_data?code=YOUR_FUNCTION_KEY")

            val requestBody = JSONObject()
            // The token is the only body field; the menu to return is not named by any other
            // parameter.
            requestBody.put("jwttoken", jwtToken)

            val request = MenuDataJsonRequest(
                url,
                requestBody,
                MenuJsonResponseListener(continuation),
                MenuErrorListener(continuation)
            )
            queue.add(request)
        }

    /**
     * 주문 내역
     */
    suspend fun getOrderHistory(
        context: Context,
        jwtToken: String,
        startDate: String,
        endDate: String,
        tabletId: String,
    ) = callUnifiedApi(
        context = context,
        type = "procedure_call",
        target = "get_current_orders_v3",
        params = mapOf(
            "StartDate" to startDate,
            "EndDate" to endDate,
            "TabletId" to tabletId,
        ),
        jwtToken = jwtToken,
        format = "csv"
    ).toString()
    /**
     * 구독 정보 상세 조회 API
     */
    suspend fun getSubscription(
        context: Context,
        jwtToken: String,
        phoneNumber: String
    ): JSONObject {
        val parameters = mapOf(
            "PhoneNumber" to phoneNumber
        )
        val response = callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "get_subscription",
            params = parameters,
            jwtToken = jwtToken
        )
        return when (response) {
            is JSONArray -> {
                if (response.length() > 0) {
                    response.getJSONObject(0)
                } else {
                    throw Exception("Invalid subscription response format")
                }
            }
            is JSONObject -> response
            else -> throw Exception("Invalid subscription response format")
        }
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters; "%02x" on a
     * Byte prints negative values unsigned, so a byte of -1 prints "ff", and 10 prints "0a".
     */
    fun hashPassword(password: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Azure에서 이미지 SAS URL을 가져오는 함수
     */
    suspend fun loadImagesFromSasUrl(context: Context, jwtToken: String, fileNames: List<String>): List<android.net.Uri?> = suspendCancellableCoroutine { continuation ->
        val queue = sharedRequestQueue(context)
        // The same get_image_files route serves both this batch call and getImageSasUrl.
        val url = directApiUrl("/api/get_image_files?code=YOUR_FUNCTION_KEY")

        // An empty list resumes at once with an empty result and sends no request; the isActive
        // check avoids resuming a coroutine that was already cancelled.
        if (fileNames.isEmpty()) {
            if (continuation.isActive) {
                continuation.resume(emptyList())
            }
            return@suspendCancellableCoroutine
        }

        val requestBody = JSONObject().apply {
            put("jwttoken", jwtToken)
            // The names are sent as one JSON array in the caller's order.
            put("fileNames", JSONArray(fileNames))
        }

        // ImageFilesResponseListener receives the requested names, this controller and the context
        // together with the continuation, so it is the one that turns the reply into the returned
        // list.
        val request = ImageFilesRequest(
            url,
            requestBody,
            ImageFilesResponseListener(continuation, fileNames, this, context),
            ImageFilesErrorListener(continuation)
        )
        queue.add(request)
    }

    /** get_image_files가 알려 주는 파일 하나의 SAS URL (사진을 올릴 곳). */
    suspend fun getImageSasUrl(context: Context, jwtToken: String, fileName: String): String = suspendCancellableCoroutine { continuation ->
        sharedRequestQueue(context).add(ImageFilesRequest(
            directApiUrl("/api/get_image_files?code=YOUR_FUNCTION_KEY"),
            JSONObject().put("jwttoken", jwtToken).put("fileNames", JSONArray(listOf(fileName))),
            { continuation.resumeWith(runCatching { it.getJSONArray("sasUrls").getJSONObject(0).getString("sasUrl") }) },
            { continuation.resumeWithException(it) }))
    }

    /**
     * 새로운 메뉴 정보를 삽입하는 프로시저를 호출하는 메소드
     * @return String (서버 메시지)
     */
    suspend fun insertMenuInfoProcedure(
        context: Context,
        jwtToken: String,
        work_type: String,
        menuInfoId: Int,
        menuName: String,
        menuNameEnglish: String,
        price: Int,
        menuDescription: String,
        image: String, // Selected image filename
        options: String, // JSON string of MenuItem_options
        status: String,
        categoryInfoId: Int,
        packageName: String,
        categoryNameEnglish: String,
        menuBoardInfoId: Int,
        menuBoardName: String,
        menuBoardNameEnglish: String
    ): String {
        // The suspension ends only when deliverResponse or the error listener below resumes it.
        return suspendCancellableCoroutine { continuation ->
            val queue = sharedRequestQueue(context)
            val url = directApiUrl("/api/insert_menu_info_procedure?code=YOUR_FUNCTION_KEY")

            // Every field is sent, with the token inside the body under "jwttoken"; Options
            // carries a JSON string as text, not as a nested object.
            val requestData = JSONObject().apply {
                put("jwttoken", jwtToken)
                put("work_type", work_type)
                put("MenuInfo_id", menuInfoId)
                put("MenuName", menuName)
                put("MenuNameEnglish", menuNameEnglish)
                put("Price", price)
                put("MenuDescription", menuDescription)
                put("Image", image)
                put("Options", options)
                put("Status", status)
                put("CategoryInfo_id", categoryInfoId)
                put("PackageName", packageName)
                put("CategoryNameEnglish", categoryNameEnglish)
                put("MenuBoardInfo_id", menuBoardInfoId)
                put("MenuBoardName", menuBoardName)
                put("MenuBoardNameEnglish", menuBoardNameEnglish)
            }

            // Custom JsonObjectRequest to add Content-Type header
            class InsertMenuJsonRequest(
                url: String,
                jsonRequest: JSONObject,
                listener: Response.Listener<JSONObject>,
                errorListener: Response.ErrorListener
            ) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {
                /**
                 * Replaces Volley's headers entirely with a single Content-Type entry.
                 */
                override fun getHeaders(): MutableMap<String, String> {
                    return mutableMapOf<String, String>().apply {
                        put("Content-Type", "application/json")
                    }
                }

                // Resumes the caller with the server's message
                override fun deliverResponse(response: JSONObject) {
                    // super still calls the listener, which is empty here; the actual result
                    // travels through the captured continuation.
                    super.deliverResponse(response)
                    // optString returns "" when the reply has no "message", so the caller may
                    // receive an empty string on success.
                    continuation.resume("${response.optString("message")}")
                }
            }

            // The local class captures this call's continuation, so each request instance can only
            // finish its own coroutine.
            val request = InsertMenuJsonRequest(
                url = url,
                jsonRequest = requestData,
                listener = { },
                errorListener = { error ->
                    // Log details for debugging
                    val statusCode = error.networkResponse?.statusCode
                    val responseBody = error.networkResponse?.data?.let { data ->
                        try { String(data, Charsets.UTF_8) } catch (e: Exception) { "<binary>" }
                    }
                    android.util.Log.e("VolleyResponse", "InsertMenu error status=$statusCode body=$responseBody")
                    continuation.resumeWithException(Exception(responseBody))
                }
            )
            // Errors are not caught here; the Exception built in the error listener propagates to
            // the caller of insertMenuInfoProcedure.
            queue.add(request)
        }
    }

    companion object {
        private var authToken: String? = null
        /**
         * Created lazily by the first caller and kept for the process; never reset or stopped in
         * this class.
         */
        private var sharedQueue: RequestQueue? = null

        /** One Volley queue for the whole app, so its threads are started once and not per call. */
        @Synchronized
        fun sharedRequestQueue(context: Context): RequestQueue =
            sharedQueue ?: Volley.newRequestQueue(context.applicationContext).also { sharedQueue = it }

        @JvmStatic
        fun formatHexByte(value: Byte): String = "%02x".format(value)
    }

    /**
     * Plain value holder; the layout fields default to zero size and position and a "rectangle"
     * shape, and the text fields that may be absent default to null.
     */
    data class Tables(
        val id: Int,
        val name: String,
        val status: String,
        val orderTime: String?,
        val totalPrice: Int,
        val currentCount: Int,
        val width: Float = 0f,
        val height: Float = 0f,
        val shape: String = "rectangle",
        val positionX: Float = 0f,
        val positionY: Float = 0f,
        val orderPriceList: String? = null,
        val mergedTableIds: String? = null,
        val customerRequest: String? = null
    )

    /**
     * Sends one order through handle_order with the items serialised as a JSON string, not a
     * nested array, and returns the reply's toString, which is "null" for a null reply.
     */
    suspend fun make_Order(
        context: Context,
        jwtToken: String,
        id: Int,
        tabletId: Int,
        tabletName: String,
        orderType: String,
        orderItems: List<CartItem>,
        totalPrice: Int
    ): String {
        // 주문 항목들을 별도 배열로 생성
        val orderItemsArray = org.json.JSONArray()
        /**
         * Each cart line becomes one object; an empty cart sends "[]" as OrderItems.
         */
        orderItems.forEach { item ->
            val orderItemObj = org.json.JSONObject().apply {
                put("MenuId", item.menuItem.id)
                put("MenuName", item.menuItem.menuName)
                put("MenuNameEnglish", item.menuItem.menuNameEnglish)
                put("Quantity", item.quantity)
                put("OptionContainPrice", item.optionContainPrice)
                put("Price", item.menuItem.price)
                // Nullable item fields are sent as "" so every item object has the same keys.
                put("OptionSelected", item.selected_options ?: "")
                put("CustomerRequest", item.customerRequest ?: "")
                put("ProcessingStatus_item", item.processingStatus ?: "")
            }
            orderItemsArray.put(orderItemObj)
        }

        // description은 첫 번째 항목의 CustomerRequest 값 또는 빈 문자열
        val description = orderItems.firstOrNull()?.customerRequest ?: ""

        // 요청 바디 생성 - OrderItems는 JSON 문자열로 전송
        val body = mapOf(
            "OrderType" to orderType,
            "Id" to id.toLong(),
            "TabletId" to tabletId,
            "TabletName" to tabletName,
            "CustomerRequest" to description,  // 최상위 레벨 description
            "OrderItems" to orderItemsArray.toString()  // JSON 배열을 문자열로 직렬화
        )

        // Call unified API with procedure_call namespace
        val resultValue = callUnifiedApi(
            context,
            "procedure_call",
            "handle_order",
            body,
            jwtToken = jwtToken
        )

        return resultValue.toString()
    }

    /**
     * Returns the raw unified reply without checking its shape; all geometry fields are always
     * sent, while ObjectId and Label are omitted when null.
     */
    suspend fun manageFloorObject(
        context: Context,
        jwtToken: String,
        workType: String,
        phoneNumber: String,
        objectId: Int?,
        objectType: String,
        posX: Float,
        posY: Float,
        width: Float,
        height: Float,
        rotation: Int,
        color: String,
        label: String? = null
    ): Any? {
        val body = mutableMapOf<String, Any?>(
            "Work_Type" to workType,
            "PhoneNumber" to phoneNumber
        )

        // With no ObjectId the map lacks the key entirely, which callUnifiedApi passes on as an
        // absent field.
        if (objectId != null) {
            body["ObjectId"] = objectId
        }
        body["ObjectType"] = objectType
        body["PosX"] = posX
        body["PosY"] = posY
        body["Width"] = width
        body["Height"] = height
        body["Rotation"] = rotation
        body["Color"] = color
        if (label != null) {
            body["Label"] = label
        }

        // Call unified API with procedure_call namespace
        return callUnifiedApi(
            context,
            "procedure_call",
            "manage_floor_objects",
            body,
            jwtToken = jwtToken
        )
    }

    /**
     * Only Work_Type is mandatory; every null argument is left out of the body, so a call can send
     * just the fields it changes.
     */
    suspend fun manageFreeLayout(
        context: Context,
        jwtToken: String,
        workType: String,
        id: Int?,
        itemType: String?,
        itemName: String?,
        posX: Float?,
        posY: Float?,
        width: Float?,
        height: Float?,
        rotation: Int?,
        color: String?,
        linkedTabletId: Int?,
        sortOrder: Int?
    ): Any? {
        val body = mutableMapOf<String, Any?>(
            "Work_Type" to workType
        )

        id?.let { body["Id"] = it }
        itemType?.let { body["ItemType"] = it }
        itemName?.let { body["ItemName"] = it }
        posX?.let { body["PosX"] = it }
        posY?.let { body["PosY"] = it }
        width?.let { body["Width"] = it }
        height?.let { body["Height"] = it }
        rotation?.let { body["Rotation"] = it }
        color?.let { body["Color"] = it }
        linkedTabletId?.let { body["LinkedTabletId"] = it }
        sortOrder?.let { body["SortOrder"] = it }

        // Call unified API with procedure_call namespace
        return callUnifiedApi(
            context,
            "procedure_call",
            "manage_free_layout",
            body,
            jwtToken = jwtToken
        )
    }

    /**
     * One entry per hierarchy row; category, menu and price are null when that row has no category
     * or menu.
     */
    data class MenuHierarchyItem(
        val boardId: Int,
        val boardName: String,
        val categoryId: Int?,
        val categoryName: String?,
        val menuId: Int?,
        val menuName: String?,
        val price: Int?
    )

    /**
     * Direct-route call whose result parsing and resumption are done by the same listener types as
     * getMenuData, so its return has the same Triple shape.
     */
    suspend fun manageMenuOperations(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        workType: String,
        menuBoardInfoId: Int?,
        menuBoardInfoIdChange: Int?,
        menuBoardInfoNewArray: String?,
        categoryInfoId: Int?,
        categoryInfoIdChange: Int?,
        categoryInfoNewArray: String?,
        menuInfoId: Int?
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        /**
         * The call suspends until one of the two listeners resumes the continuation.
         */
        return suspendCancellableCoroutine { continuation ->
            val requestQueue: RequestQueue = sharedRequestQueue(context)

            // The phone number is sent as ParentId; nullable arguments passed to put are removed
            // rather than sent as JSON null.
            val jsonBody = JSONObject().apply {
                put("jwttoken", jwtToken)
                put("ParentId", phoneNumber)
                put("work_type", workType)

                put("MenuBoardInfo_id", menuBoardInfoId)
                put("MenuBoardInfo_id_change", menuBoardInfoIdChange)
                put("MenuBoardInfo_new_array", menuBoardInfoNewArray)

                put("CategoryInfo_id", categoryInfoId)
                put("CategoryInfo_id_change", categoryInfoIdChange)
                put("CategoryInfo_new_array", categoryInfoNewArray)

                put("MenuInfo_id", menuInfoId)
            }

            val responseListener = MenuJsonResponseListener(continuation)
            val errorListener = MenuErrorListener(continuation)

            val jsonObjectRequest = MenuOperationsRequest(
                directApiUrl("/api/manage_menu_operations?code=YOUR_FUNCTION_KEY"),
                jsonBody,
                responseListener,
                errorListener
            )

            // As with the other direct routes, cancelling the caller does not remove this request
            // from the queue.
            requestQueue.add(jsonObjectRequest)
        }
    }

    /**
     * Fetches the menu hierarchy as flat rows, logs it as an indented tree and returns one item
     * per row. A non-array reply is logged and yields an empty list, not an exception.
     */
    suspend fun printMenuHierarchy(context: Context, jwtToken: String, phoneNumber: String): List<MenuHierarchyItem> {
        Log.d("MenuHierarchy", "--- Printing Menu Hierarchy for $phoneNumber (Board -> Category -> Menu) ---")

        val body = mapOf("PhoneNumber" to phoneNumber)
        val result = callUnifiedApi(
            context,
            "procedure_call",
            "get_menu_hierarchy",
            body,
            jwtToken = jwtToken
        )

        val menuItems = mutableListOf<MenuHierarchyItem>()

        if (result is JSONArray) {
            var currentBoardId: Int? = null
            var currentCategoryId: Int? = null

            // The header logic assumes rows arrive grouped by board and then by category;
            // interleaved rows print the same header more than once.
            for (i in 0 until result.length()) {
                val menu = result.getJSONObject(i)
                val boardId = menu.optInt("BoardId", -1)
                val boardName = menu.optString("MenuBoardName", "")
                // has and isNull are both checked so a missing key and JSON null both give null;
                // optInt on a non-numeric value would give 0.
                val categoryId = if (menu.has("CatId") && !menu.isNull("CatId")) menu.optInt("CatId") else null
                val categoryName = if (menu.isNull("CategoryName")) null else menu.optString("CategoryName")
                val menuId = if (menu.has("MenuId") && !menu.isNull("MenuId")) menu.optInt("MenuId") else null
                val menuName = if (menu.isNull("MenuName")) null else menu.optString("MenuName")
                val menuPrice = if (menu.has("Price") && !menu.isNull("Price")) menu.optInt("Price") else null

                // Print board header when changed
                if (currentBoardId == null || boardId != currentBoardId) {
                    Log.d("MenuHierarchy", "[BOARD] $boardName (ID: $boardId)")
                    currentBoardId = boardId
                    // Resetting the category makes a category id that repeats under a new board
                    // print its header again.
                    currentCategoryId = null
                }

                // Print category header when changed
                if (categoryId != null && (currentCategoryId == null || categoryId != currentCategoryId)) {
                    Log.d("MenuHierarchy", "  └─ [CATEGORY] $categoryName (ID: $categoryId)")
                    currentCategoryId = categoryId
                }

                // Print menu item
                if (menuId != null) {
                    Log.d("MenuHierarchy", "      └─ [MENU] $menuName - ${menuPrice}원 (ID: $menuId)")
                }

                // Add to returned list
                menuItems.add(MenuHierarchyItem(
                    boardId = boardId,
                    boardName = boardName,
                    categoryId = categoryId,
                    categoryName = categoryName,
                    menuId = menuId,
                    menuName = menuName,
                    price = menuPrice
                ))
            }
        } else {
            Log.e("MenuHierarchy", "Unexpected result type: ${result?.javaClass?.simpleName}")
        }

        return menuItems
    }

    /**
     * Like changePassword this never throws; any failure becomes "Error: " plus a message, and
     * success is always reported with one fixed text.
     */
    suspend fun registerNewUser(
        context: Context,
        phoneNumber: String,
        password: String,
        salesRepresentative: String,
        jwtToken: String
    ): String {
        val body = mapOf(
            "phoneNumber" to phoneNumber,
            "password" to password,
            "salesRepresentative" to salesRepresentative
        )

        // The outer try catches request failures from callUnifiedApi; the inner one catches
        // failures while reading the reply.
        return try {
            // Call unified API with auth namespace
            val resultValue = callUnifiedApi(
                context,
                "auth",
                "signup",
                body,
                jwtToken = jwtToken
            )

            // Parse response
            try {
                val responseString = if (resultValue is org.json.JSONArray && resultValue.length() > 0) {
                    resultValue.getJSONObject(0).optString("message", "")
                } else if (resultValue is JSONObject) {
                    resultValue.optString("message", "")
                } else {
                    resultValue.toString()
                }

                // The reply counts as a success if it contains either the Korean or the English
                // success text, and both cases return the same Korean text.
                if (responseString.contains("회원가입이 완료되었습니다.") || responseString.contains("Signup Successful")) {
                    "회원가입이 완료되었습니다."
                } else {
                    "Error: $responseString"
                }
            } catch (e: Exception) {
                "Error: ${e.message}"
            }
        } catch (e: Exception) {
            "Error: ${e.message}"
        }
    }


    /**
     * Sends only fields holding a real value, so the server keeps what is omitted. Null or empty
     * strings, and -1 or null numbers, are skipped; id and Rotation are always sent, and
     * deleteFlag only when it is exactly "yes".
     */
    suspend fun registerTablet(context: Context, jwtToken: String, tabletInfo: TabletInformation,
                               deleteFlag: String?= null): String {
        val params = mutableMapOf<String, Any?>("id" to tabletInfo.id)

        if (!tabletInfo.tabletName.isNullOrEmpty()) params["TabletName"] = tabletInfo.tabletName
        if (!tabletInfo.deviceModelName.isNullOrEmpty()) params["DeviceModelName"] = tabletInfo.deviceModelName
        if (tabletInfo.androidVersion != null && tabletInfo.androidVersion != -1) params["AndroidVersion"] = tabletInfo.androidVersion
        if (!tabletInfo.usageType.isNullOrEmpty()) params["UsageType"] = tabletInfo.usageType
        if (!tabletInfo.status.isNullOrEmpty()) params["Status"] = tabletInfo.status
        if (tabletInfo.batteryStatus != null && tabletInfo.batteryStatus != -1) params["BatteryStatus"] = tabletInfo.batteryStatus
        if (!tabletInfo.screenSettings.isNullOrEmpty()) params["ScreenSettings"] = tabletInfo.screenSettings
        if (tabletInfo.menuBoardId != null && tabletInfo.menuBoardId != -1) params["MenuBoardId"] = tabletInfo.menuBoardId
        if (!tabletInfo.menuBoardLastEditDate.isNullOrBlank()) params["MenuBoardLastEditDate"] = tabletInfo.menuBoardLastEditDate
        if (tabletInfo.currentOrderCount != null && tabletInfo.currentOrderCount != -1) params["CurrentOrderCount"] = tabletInfo.currentOrderCount
        if (!tabletInfo.firstOrderTime.isNullOrBlank()) params["FirstOrderTime"] = tabletInfo.firstOrderTime
        if (!tabletInfo.paymentStatus.isNullOrEmpty()) params["PaymentStatus"] = tabletInfo.paymentStatus

        // Here 0 marks row and column as unset, unlike the -1 default used when parsing, so a
        // parsed -1 is still sent.
        if (tabletInfo.table_row != 0) params["row"] = tabletInfo.table_row
        if (tabletInfo.table_column != 0) params["column"] = tabletInfo.table_column

        // Zero is a valid position and is sent, while width and height must be strictly positive.
        if (tabletInfo.posX >= 0) params["PosX"] = tabletInfo.posX
        if (tabletInfo.posY >= 0) params["PosY"] = tabletInfo.posY
        if (tabletInfo.tableWidth > 0) params["TableWidth"] = tabletInfo.tableWidth
        if (tabletInfo.tableHeight > 0) params["TableHeight"] = tabletInfo.tableHeight
        params["Rotation"] = tabletInfo.rotation

        if(deleteFlag == "yes"){
            params["deleteFlag"] = deleteFlag
        }

        val result = callUnifiedApi(context, "procedure_call", "register_tablet", params, jwtToken = jwtToken)

        // JSON 응답에서 id 추출해 반환
        val outputJson = JSONObject()
        // Only the first row of an array reply is read; an object reply or empty array yields
        // "{}". Example: [{"id":12}] gives {"id":12,"data":{"id":12}}. getInt throws if id is
        // present but not numeric.
        when (result) {
            is JSONArray -> {
                if (result.length() > 0) {
                    val firstObj = result.getJSONObject(0)
                    if (firstObj.has("id")) {
                        val id = firstObj.getInt("id")
                        outputJson.put("id", id)
                        outputJson.put("data", JSONObject().put("id", id))
                    }
                    if (firstObj.has("deleted_id")) {
                        outputJson.put("deleted_id", firstObj.getInt("deleted_id"))
                    }
                }
            }
        }
        return outputJson.toString()
    }

    /**
     * The reports array is sent as a nested array inside params; a null or empty token is dropped
     * from the envelope, and any reply other than an object throws.
     */
    suspend fun reportAdImpressions(context: Context, reports: JSONArray, jwtToken: String?): JSONObject {
        // Build parameters: reports array is passed as single param
        val params = mapOf<String, Any?>(
            "reports" to reports
        )

        val result = callUnifiedApi(
            context = context,
            type = "ad_report",
            params = params,
            jwtToken = jwtToken
        )

        if (result is JSONObject) return result
        throw Exception("Invalid ad_report response format")
    }

    // 전화번호 인증 요청
    suspend fun requestAuthCode(
        context: Context,
        phoneNumber: String,
        reason: String
    ): String {

        // Sent without a token; the reason value goes to the server unchanged.
        val params = mapOf<String, Any?>(
            "phoneNumber" to phoneNumber,
            "reason" to reason
        )
        return try {
            var message: String

            val result = callUnifiedApi(
                context = context,
                type = "auth",
                target = "sms_request",
                params = params
            )
            message = when {
                // When the reply has no "message", the default is the success text itself, so {}
                // or [{}] is treated as sent.
                result is JSONArray && result.length() > 0 ->
                    result.getJSONObject(0).optString("message", "인증번호가 발송 되었습니다.")
                result is JSONObject -> result.optString("message", "인증번호가 발송 되었습니다.")
                else -> result.toString()
            }

            // Any other message, including one from a non-JSON reply, is returned with the "Error:
            // " prefix rather than thrown.
            if (!message.contains("인증번호가 발송 되었습니다.")) {
                message = "Error: $message"
            }
            message
        } catch (e: Exception) {
            "Error: ${e.message}"
        }
    }

    // 테이블 대기 시 SMS 전송
    suspend fun sendWaitingSms(
        context: Context,
        jwtToken: String?,
        storePhoneNumber: String?,
        recipientPhone: String?,
        message: String?
    ): JSONObject {
        // Null arguments vanish from params because JSONObject.put drops null values.
        val params = mapOf<String, Any?>(
            "PhoneNumber" to storePhoneNumber,
            "RecipientPhone" to recipientPhone,
            "Message" to message
        )

        val result = callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "send_waiting_sms",
            params = params,
            jwtToken = jwtToken
        )

        // An empty array or a plain-string reply falls through to the exception below.
        when (result) {
            is JSONArray -> {

                if (result.length() > 0) return result.getJSONObject(0)
            }
            is JSONObject -> return result
        }
        throw Exception("Invalid SMS response format")
    }

    // 주문 결제 상태를 백엔드에 반영
    suspend fun setOrderPaymentStatus(
        context: Context,
        jwtToken: String?,
        orderId: Int,
        orderType: String
    ): Boolean {
        // Sends only the order type and id, with id widened to Long; the procedure is the same one
        // make_Order and unifiedMakeOrder call.
        val params = mapOf<String, Any?>(
            "OrderType" to orderType,
            "Id" to orderId.toLong()
        )
        // Failures raised by the request are not caught here and reach the caller.
        val result = callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "handle_order",
            params = params,
            jwtToken = jwtToken
        )
        // non-null result means success
        return result != null
    }




    /**
     * The write's reply is ignored; the return value is always a fresh parse of the whole menu, so
     * deleting is two round trips.
     */
    suspend fun unifiedDeleteCategory(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        categoryId: Int
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        callUnifiedApi(context, "procedure_call", "manage_menu", mapOf(
            "Work_Type" to "delete_category",
            "CategoryInfo_id" to categoryId
        ), jwtToken = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    suspend fun unifiedDeleteMenu(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        menuId: Int
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // Same pattern as unifiedDeleteCategory, with a different Work_Type and id key.
        callUnifiedApi(context, "procedure_call", "manage_menu", mapOf(
            "Work_Type" to "delete_menu",
            "MenuInfo_id" to menuId
        ), jwtToken = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    suspend fun unifiedDeleteMenuBoard(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        menuBoardId: Int
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // Same pattern again for a menu board.
        callUnifiedApi(context, "procedure_call", "manage_menu", mapOf(
            "Work_Type" to "delete_menuboard",
            "MenuBoardInfo_id" to menuBoardId
        ), jwtToken = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    /**
     * 메뉴 데이터를 CSV 형식으로 요청하고, 각 줄을 'csv_line' 객체로 담은 JSONArray로 반환
     */
    suspend fun unifiedGetMenuData(
        context: Context,
        jwtToken: String,
        phoneNumber: String
    ): JSONArray {
        val params = mapOf("PhoneNumber" to phoneNumber)
        // With format "csv" the server usually answers with a non-JSON content type, which
        // UnifiedApiRequest hands back as a plain String.
        val response = callUnifiedApi(context, "procedure_call", "get_menu_data_v3", params, jwtToken = jwtToken, format = "csv")

        // 서버에서 JSONArray가 넘어오면 그대로 반환
        if (response is JSONArray) return response

        // A JSONObject or null reply throws here, with the runtime class name in the message.
        val csvText = response as? String
            ?: throw Exception("메뉴 데이터 응답 형식이 올바르지 않습니다. (Type: ${response?.javaClass?.name})")

        // 결과를 JSONArray 형식으로 감싸서 반환
        val result = JSONArray()
        // Lines are split on "\n"; trim below also removes a trailing "\r", so CRLF text parses
        // the same.
        val lines = csvText.split("\n")
        // 첫 줄이 헤더('csv_line' 또는 'type_order' 포함)이면 건너뜀
        var startIndex = 0
        // A first line mentioning either header word is taken as a header and skipped. Example:
        // "csv_line\nB|1|Main|Main\n\n" yields a single item for "B|1|Main|Main".
        if (lines.isNotEmpty() && (lines[0].contains("csv_line") || lines[0].contains("type_order"))) {
            startIndex = 1
        }
        
        for (i in startIndex until lines.size) {
            val line = lines[i].trim()
            // 빈 줄은 건너뜀
            if (line.isEmpty()) continue
            
            val item = JSONObject()
            item.put("csv_line", line)
            result.put(item)
        }

        return result
    }

    /**
     * Turns the CSV rows from unifiedGetMenuData into menus, categories and boards, then fills
     * each board's includedCategoryList and each category's includedMenuList. Lines are
     * pipe-separated, the first column selects B, C, S or M, and unknown prefixes or rows that are
     * too short are skipped.
     */
    suspend fun unifiedGetMenuDataParsed(context: Context, jwtToken: String, phoneNumber: String): kotlin.Triple<List<MenuItem>, List<com.velvinia.tabletorder.Model.MenuItem_category>, List<com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo>> {
        val result = unifiedGetMenuData(context, jwtToken, phoneNumber)

        val menuList = java.util.ArrayList<MenuItem>()
        val menuCategoryList = java.util.ArrayList<com.velvinia.tabletorder.Model.MenuItem_category>()
        val menuBoardInfoList = java.util.ArrayList<com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo>()

        for (i in 0 until result.length()) {
            val jsonObj = result.optJSONObject(i)
            val csvLine = jsonObj?.optString("csv_line", "") ?: ""

            if (csvLine.isNotEmpty()) {
                // A pipe inside a name splits it into extra columns and shifts every later field.
                val columns = csvLine.split("|")
                if (columns.isNotEmpty()) {
                    when (columns[0]) {
                        "B" -> { // 메뉴판 정보
                            // Board rows are id, name, English name; a non-numeric id becomes -1.
                            if (columns.size >= 4) {
                                val menuBoardId = columns[1].toIntOrNull() ?: -1
                                val menuBoardName = columns[2]
                                val menuBoardDescription = columns[3]

                                menuBoardInfoList.add(
                                    com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo(
                                        id = menuBoardId,
                                        menuBoardName = menuBoardName,
                                        menuBoardNameEnglish = menuBoardDescription,
                                        includedCategoryList = "",
                                        lastEditDate = ""
                                    )
                                )
                            }
                        }
                        "C" -> { // 카테고리
                            // Category rows are id, board id, name, English name, e.g.
                            // "C|10|1|Drinks|Drinks" makes category 10 on board 1.
                            if (columns.size >= 5) {
                                val category = com.velvinia.tabletorder.Model.MenuItem_category(
                                    id = columns[1].toIntOrNull() ?: -1,
                                    packageName = columns[3],
                                    categoryNameEnglish = columns[4],
                                    includedMenuList = "",
                                    menuBoardId = columns[2].toIntOrNull() ?: -1
                                )
                                menuCategoryList.add(category)
                            }
                        }
                        "S" -> { // 서브카테고리
                            // Subcategory rows use the same columns, but their board column is
                            // ignored.
                            if (columns.size >= 5) {
                                val subCategory = com.velvinia.tabletorder.Model.MenuItem_category(
                                    id = columns[1].toIntOrNull() ?: -1,
                                    packageName = columns[3],
                                    categoryNameEnglish = columns[4],
                                    includedMenuList = "",
                                    menuBoardId = -100  // 서브카테고리를 특수값으로 마킹
                                )
                                menuCategoryList.add(subCategory)
                            }
                        }
                        "M" -> { // 메뉴 아이템
                            // Since at least 7 columns are required, the size guards for columns 4
                            // to 6 always pass; only column 7 is optional and defaults to "".
                            if (columns.size >= 7) {
                                val menuId = columns[1].toIntOrNull() ?: -1
                                val menuCategoryId = columns[2].toIntOrNull() ?: -1
                                val menuName = columns[3]
                                val description = if (columns.size > 4) columns[4] else ""
                                // A price that is not an integer becomes 0 rather than dropping
                                // the row.
                                val price = (if (columns.size > 5) columns[5].toIntOrNull() else null) ?: 0
                                val video = if (columns.size > 6) columns[6] else ""
                                val thumbnail = if (columns.size > 7) columns[7] else ""

                                // Worked mapping: "M|5|10|Latte|Cafe Latte|4500|v|t" gives id 5,
                                // category 10, menuName "Latte", menuNameEnglish "Cafe Latte",
                                // price 4500, status "v" and options "t".
                                val menuItem = MenuItem(
                                    id = menuId,
                                    menuName = menuName,
                                    menuNameEnglish = description,
                                    price = price,
                                    menuDescription = "",
                                    image = "",
                                    options = thumbnail,
                                    status = video,
                                    categoryId = menuCategoryId,
                                    imageUpdateDate = ""
                                )
                                menuList.add(menuItem)
                                // 디버깅 로그
                                android.util.Log.d("MenuParsing", "Parsed menu: ID=$menuId, Name=$menuName, CategoryId=$menuCategoryId")
                            } else {
                                // 컬럼 부족 경고
                                android.util.Log.w("MenuParsing", "Skipped menu line (insufficient fields): $csvLine")
                            }
                        }
                    }
                }
            }
        }

        // 메뉴판별로 포함된 카테고리 ID 목록 매핑
        val categoriesByMenuBoard = menuCategoryList.groupBy { it.menuBoardId }
        // Each board gets its category ids joined by commas in the order the rows arrived, e.g.
        // categories 10 and 11 on board 1 give "10,11"; a board with none gets "".
        for (menuBoardInfo in menuBoardInfoList) {
            val stringList =
                categoriesByMenuBoard[menuBoardInfo.id]?.map<com.velvinia.tabletorder.Model.MenuItem_category, String> { it.id.toString() }
                    ?: emptyList()
            menuBoardInfo.includedCategoryList = stringList.joinToString(",")
        }

        // 각 카테고리별로 포함된 메뉴 ID 목록 매핑
        val menusByCategory = menuList.groupBy { it.categoryId }
        // Menus whose category id matches no category row stay unlisted; since subcategories are
        // also in menuCategoryList, their menus are listed too.
        for (category in menuCategoryList) {
            category.includedMenuList =
                menusByCategory[category.id]?.map<MenuItem, String> { it.id.toString() }?.joinToString(",")
                    ?: ""
        }

        return kotlin.Triple(menuList, menuCategoryList, menuBoardInfoList)
    }

    // 메뉴-카테고리 연결 함수 (기존 API 조합)
    suspend fun unifiedLinkMenuToCategory(context: Context, jwtToken: String, phoneNumber: String, categoryId: Int, menuId: Int): kotlin.Triple<List<MenuItem>, List<com.velvinia.tabletorder.Model.MenuItem_category>, List<com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo>> {
        // 1. 현재 메뉴 데이터 가져오기
        val parsedData = unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
        // The menus and categories come from the server's current state, read just before the
        // link.
        val menuList = parsedData.first
        val categoryList = parsedData.second

        // 2. 현재 카테고리의 DisplayOrder 계산
        val existingMenusInCategory = menuList.filter { menu ->
            val category = categoryList.find { it.id == categoryId }
            category?.includedMenuList?.split(",")?.contains(menu.id.toString()) == true
        }
        // The new link goes at the end of the category's list: if includedMenuList is "5,6", the
        // next order is 2; an unknown category gives 0.
        val nextDisplayOrder = existingMenusInCategory.size

        // 3. 기존 API를 사용하여 메뉴-카테고리 연결
        val parameters = mapOf(
            "Work_Type" to "add_menu_to_category",
            "PhoneNumber" to phoneNumber,
            "ParentId" to categoryId,
            "ChildId" to menuId,
            "DisplayOrder" to nextDisplayOrder
        )

        // The reply is ignored; a failure throws before the re-fetch, so a successful return means
        // both the link and the reload completed.
        callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "manage_menu_operations",
            params = parameters,
            jwtToken = jwtToken
        )

        // 4. 업데이트된 메뉴 데이터 새로고침
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    // 로그인 전용 함수
    suspend fun unifiedLogin(context: Context, phoneNumber: String, password: String): Pair<String, String> {
        val parameters = mapOf(
            "phoneNumber" to phoneNumber,
            "password" to password
        )

        // Sent without a token, since this call is what obtains one.
        val result = callUnifiedApi(
            type = "auth",
            context = context,
            target = "signin",
            params = parameters
        )

        // 응답 파싱: 첫 번째 항목에서 토큰과 사용자 ID 추출
        return if (result is JSONArray && result.length() > 0) {
            // Missing token or user_id fields give empty strings instead of an exception; only a
            // non-array or empty-array reply throws.
            val jsonObj = result.getJSONObject(0)
            val jwtToken = jsonObj.optString("token", "")
            val userId = jsonObj.optString("user_id", "")
            jwtToken to userId
        } else {
            throw Exception("로그인 응답 형식이 올바르지 않습니다.")
        }
    }


    /**
     * 주문 생성 통합 래퍼 (handle_order 프로시저 사용)
     * @return 생성된 주문 ID, 실패 시 -1
     */
    suspend fun unifiedMakeOrder(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        tabletId: Int,
        tabletName: String,
        customerRequest: String?,
        orderItems: List<CartItem>
    ): Int {
        // Items carry fewer fields than in make_Order: no English name, per-item request or
        // processing status.
        val orderItemsList = JSONArray()
        for (cartItem in orderItems) {
            val orderItem = JSONObject()
            orderItem.put("MenuId", cartItem.menuItem.id)
            orderItem.put("MenuName", cartItem.menuItem.menuName)
            orderItem.put("Quantity", cartItem.quantity)
            orderItem.put("Price", cartItem.menuItem.price)
            orderItem.put("OptionContainPrice", cartItem.optionContainPrice)
            orderItem.put("OptionSelected", cartItem.selected_options ?: "")
            orderItemsList.put(orderItem)
        }

        // Id -1 with OrderType "new_order" asks for a new order; a null customerRequest is dropped
        // from the body.
        val params = mapOf<String, Any?>(
            "OrderType" to "new_order",
            "Id" to -1,
            "PhoneNumber" to phoneNumber,
            "TabletId" to tabletId,
            "TabletName" to tabletName,
            "CustomerRequest" to customerRequest,
            "OrderItems" to orderItemsList.toString()
        )

        val response = callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "handle_order",
            params = params,
            jwtToken = jwtToken
        )

        // Returns the first row's NewId, or -1 when the reply is not a non-empty array or the
        // field is missing.
        if (response is JSONArray && response.length() > 0) {
            return response.getJSONObject(0).optInt("NewId", -1)
        }
        return -1
    }

    /**
     * 직원 호출 메뉴 관리 통합 래퍼 - ADD/DELETE/REORDER 액션 처리
     */
    suspend fun unifiedManageStaffCallMenu(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        action: String,  // "ADD", "DELETE", "REORDER" 등
        menuId: Int,  // ADD/DELETE 시 사용
        menuIdList: String? = null  // REORDER 시 사용
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // Keys here are camelCase, unlike the capitalised keys the other procedure calls use.
        val params = mutableMapOf<String, Any?>("action" to action, "phoneNumber" to phoneNumber)

        // menuId is ignored for any action other than ADD and DELETE, and for REORDER only
        // menuIdList is sent, and only when it is non-null.
        if (action == "ADD" || action == "DELETE") {
            params["menuId"] = menuId
        }
        if (action == "REORDER" && menuIdList != null) {
            params["menuIdList"] = menuIdList
        }

        // procedure_call 타입 API 사용
        callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "manage_staff_call_menu",
            params = params,
            jwtToken = jwtToken
        )

        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    /**
     * 카테고리 이동/순서 변경 통합 래퍼 - manage_menu 프로시저 사용
     */
    suspend fun unifiedMoveCategory(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        categoryId: Int,
        oldMenuBoardId: Int,
        newMenuBoardId: Int,
        newDisplayOrder: Int,
        sortOrderJson: String? = null
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {

        // Chooses one of three write paths. Same board with a non-empty sortOrderJson does one
        // bulk reorder; same board without it moves one category; a different board does a remove
        // followed by an add. An empty sortOrderJson counts as absent.
        if (oldMenuBoardId == newMenuBoardId && sortOrderJson != null && sortOrderJson.isNotEmpty()) {
            // 동일 메뉴판 내 일괄 재정렬 - SortOrderJson 사용
            val sortParams = mapOf<String, Any?>(
                "PhoneNumber" to phoneNumber,
                "Work_Type" to "reorder_categories",
                "ParentId" to newMenuBoardId,
                "SortOrderJson" to sortOrderJson
            )

            Log.d("CategoryMoveNetwork", "Same MenuBoard bulk reordering with JSON: $sortOrderJson")
            // In the bulk path newDisplayOrder and categoryId are not sent; the JSON alone defines
            // the order.
            callUnifiedApi(
                context = context,
                type = "procedure_call",
                target = "manage_menu",
                params = sortParams,
                jwtToken = jwtToken
            )
        } else if (oldMenuBoardId == newMenuBoardId) {
            // 동일 메뉴판 내 단일 카테고리 이동
            val sortParams = mapOf<String, Any?>(
                "PhoneNumber" to phoneNumber,
                "Work_Type" to "move_category",
                "ParentId" to newMenuBoardId,
                "ChildId" to categoryId,
                "DisplayOrder" to newDisplayOrder
            )

            callUnifiedApi(
                context = context,
                type = "procedure_call",
                target = "manage_menu",
                params = sortParams,
                jwtToken = jwtToken
            )
        } else {
            // 다른 메뉴판으로 이동: remove + add
            val removeParams = mapOf<String, Any?>(
                "PhoneNumber" to phoneNumber,
                "Work_Type" to "remove_category_from_board",
                "ParentId" to oldMenuBoardId,
                "ChildId" to categoryId
            )

            // The add below runs only after this remove returns; if the add then fails, the
            // exception propagates with the category already removed from the old board.
            callUnifiedApi(
                context = context,
                type = "procedure_call",
                target = "manage_menu",
                params = removeParams,
                jwtToken = jwtToken
            )

            val addParams = mapOf<String, Any?>(
                "PhoneNumber" to phoneNumber,
                "Work_Type" to "add_category_to_board",
                "ParentId" to newMenuBoardId,
                "ChildId" to categoryId,
                "DisplayOrder" to newDisplayOrder
            )

            callUnifiedApi(
                context = context,
                type = "procedure_call",
                target = "manage_menu",
                params = addParams,
                jwtToken = jwtToken
            )
        }

        // Whichever path ran, the caller receives a freshly parsed menu.
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    /**
     * 메뉴 상태 업데이트 통합 래퍼 - upsert_menu 프로시저 사용
     */
    suspend fun unifiedUpdateMenuStatus(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        menuId: Int,
        categoryId: Int,
        menuName: String,
        price: Int,
        menuDescription: String?,
        image: String?,
        options: String?,
        status: String
    ): Any? {
        // Sends the full menu record, not only the status; null description, image or options are
        // dropped from the body.
        val params = mapOf<String, Any?>(
            "Id" to menuId,
            "PhoneNumber" to phoneNumber,
            "CategoryId" to categoryId,
            "MenuName" to menuName,
            "Price" to price,
            "MenuDescription" to menuDescription,
            "Image" to image,
            "Options" to options,
            "Status" to status
        )

        // procedure_call 타입 API 사용
        return callUnifiedApi(
            context = context,
            type = "procedure_call",
            target = "upsert_menu",
            params = params,
            jwtToken = jwtToken
        )
    }




    suspend fun unifiedUpsertCategory(
        context: Context, jwtToken: String, phoneNumber: String, id: Int, menuBoardId: Int,
        packageName: String, categoryNameEnglish: String
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // The phone number is not sent with the upsert; it is used only for the reload.
        val params = mapOf(
            "MenuBoardId" to menuBoardId,
            "PackageName" to packageName,
            "CategoryNameEnglish" to categoryNameEnglish,
            "Id" to id
        )
        callUnifiedApi(context, "procedure_call", "upsert_category", params, jwtToken = jwtToken)
        // Proceed to fetch data to refresh UI
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }

    /**
     * Upsert Menu Item
     */

    suspend fun unifiedUpsertMenu(
        context: Context, jwtToken: String, phoneNumber: String, userId: Int, id: Int,
        name: String, nameEnglish: String, price: Int,
        description: String, image: String, options: String,
        status: String, categoryId: Int
    ): String = withContext(Dispatchers.IO) {
        // The whole body, including the call, runs on the IO dispatcher.
        val params = mapOf(
            "PhoneNumber" to phoneNumber,
            "UserId" to userId,
            "Id" to id,
            "MenuName" to name,
            "MenuNameEnglish" to nameEnglish,
            "Price" to price,
            "MenuDescription" to description,
            "Image" to image,
            "Options" to options,
            "Status" to status,
            "CategoryId" to categoryId
        )

        val response = callUnifiedApi(context, "procedure_call", "upsert_menu", params, jwtToken = jwtToken)

        // ✅ Handle the response to return the actual message
        when (response) {
            is JSONArray -> {
                if (response.length() > 0) {
                    val firstObj = response.optJSONObject(0)
                    return@withContext if (firstObj != null) {
                        firstObj.optString("message", "Success")
                    } else {
                        // Otherwise take the first element as a string
                        response.getString(0)
                    }
                }
            }
            is JSONObject -> {
                return@withContext response.optString("message", "Success")
            }
            is String -> {
                // Just in case it returns raw string
                return@withContext response
            }
        }

        return@withContext "Success"
    }

    /**
     * Upsert Menu Board
     */
    suspend fun unifiedUpsertMenuBoard(
        context: Context, jwtToken: String, phoneNumber: String, id: Int,
        name: String, nameEnglish: String
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {
        // As with categories, the phone number is used only to reload, not in the upsert body.
        val params = mapOf(
            "MenuBoardName" to name,
            "MenuBoardNameEnglish" to nameEnglish,
            "Id" to id
        )
        callUnifiedApi(context, "procedure_call", "upsert_menuboard", params, jwtToken = jwtToken)
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }





    // ============================================================
    // ✅ SIMPLE CATEGORY EDIT (No Image / No Delete Structure)
    // ============================================================
    suspend fun updateCategory(
        context: Context,
        jwtToken: String,
        phoneNumber: String,
        categoryId: Int,
        menuBoardId: Int,
        newPackageName: String,
        newCategoryNameEnglish: String? = null
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> {

        Log.d("UpdateCategory", "Updating Category $categoryId (Rename to $newPackageName)...")

        // 1. DIRECT UPSERT CALL
        // We simply call the API to update the PackageName/NameEnglish
        val params = mutableMapOf<String, Any?>(
            "Id" to categoryId,
            "PhoneNumber" to phoneNumber,
            "MenuBoardId" to menuBoardId,
            "PackageName" to newPackageName
        )

        // A null or empty English name is left out of the body instead of being sent as empty.
        if (!newCategoryNameEnglish.isNullOrEmpty()) {
            params["CategoryNameEnglish"] = newCategoryNameEnglish
        }

        callUnifiedApi(context, "procedure_call", "upsert_category", params, jwtToken = jwtToken)

        Log.d("UpdateCategory", "✓ Category Updated.")

        // 2. RELOAD & RETURN DATA
        // Fetch fresh data from the server so the UI matches it
        return unifiedGetMenuDataParsed(context, jwtToken, phoneNumber)
    }



    /** 주문 아이템 처리상태 업데이트 → 결과 메시지 */
    suspend fun updateOrderHistory(
        context: Context,
        jwtToken: String,
        orderItemId: Int,
        processingStatusUpdate: String
    ): String {
        // The item id is widened to Long; the reply is returned as its toString, so a null reply
        // gives "null".
        val params = mapOf("OrderItemId" to orderItemId.toLong(), "ProcessingStatusUpdate" to processingStatusUpdate)
        val result = callUnifiedApi(context, "procedure_call", "update_item_status", params, jwtToken = jwtToken)
        return result.toString()
    }

    /** 태블릿 화면 배치설정 갱신 → 성공 메시지 */
    suspend fun updateTabletDimension(context: Context, jwtToken: String, tableDimension: String): String {
        val params = mapOf("table_dimension" to tableDimension)
        // The reply is discarded, and "Success" is returned whenever the call did not throw.
        callUnifiedApi(context, "procedure_call", "set_tablet_dimension", params, jwtToken = jwtToken)
        return "Success"
    }

    /** SAS(Shared Access Signature) URL로 파일 업로드 */
    suspend fun uploadFileWithSasUrl(
        context: Context,
        filePath: String,
        sasUrl: String
    ): String? = suspendCancellableCoroutine { cont ->
        val file = File(filePath)
        // Declared outside the try so the request object below can return it from getBody.
        var fileBytes: ByteArray
        // The whole file is read into memory before the request is built; an IOException resumes
        // the caller with that exception and nothing is sent.
        try {
            FileInputStream(file).use { inputStream ->
                fileBytes = ByteArray(file.length().toInt())
                inputStream.read(fileBytes)
            }
        } catch (e: IOException) {
            cont.resumeWithException(e)
            return@suspendCancellableCoroutine
        }

        // The length is read again for the Content-Length header.
        val fileSize = file.length()
        val queue: RequestQueue = sharedRequestQueue(context)

        // A PUT straight to the signed URL, bypassing the unified endpoint; on success the caller
        // always receives null, since the body is never parsed.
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
            // The headers are built once, because the size is known when the request is created.
            private val headers = mutableMapOf<String, String>()

            init {
                // Azure Blob Storage requires this header on a Put Blob request to say which kind
                // of blob to create.
                headers["x-ms-blob-type"] = "BlockBlob"
                headers["Content-Length"] = fileSize.toString()
            }

            override fun getHeaders(): MutableMap<String, String> = headers
            // An empty content type is returned instead of Volley's default form encoding.
            override fun getBodyContentType(): String = ""
            override fun getBody(): ByteArray = fileBytes

            // The reply body is ignored; only the cache headers are parsed.
            override fun parseNetworkResponse(response: NetworkResponse?): Response<String?> {
                return Response.success(null, HttpHeaderParser.parseCacheHeaders(response))
            }

            // Resumes with the parsed value, which parseNetworkResponse always sets to null.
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
        // Reports through the two callbacks instead of returning or throwing; any exception from
        // the call is turned into onError with its message or a fixed fallback.
        try {
            val params = mapOf("id" to id)
            val result = callUnifiedApi(context, "procedure_call", "verify_tablet", params, jwtToken = jwtToken)
            // Success needs a non-empty array whose first row has a non-empty TabletName; all
            // other replies go to onError.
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
        val params = mapOf("phoneNumber" to phoneNumber, "authCode" to authCode)
        val result = callUnifiedApi(context, "auth", "sms_verify", params)
        // Accepts the token from the first array row or from an object; any other reply type
        // throws.
        val token = when {
            result is JSONArray && result.length() > 0 -> result.getJSONObject(0).optString("token")
            result is JSONObject -> result.optString("token")
            else -> throw Exception("Invalid response format")
        }
        // optString yields "" for a missing token, which is treated as a failure.
        if (token.isEmpty()) throw Exception("SMS verification token not returned")
        // Wraps the token in a one-field JSON text; a token "abc" gives {"token": "abc"}.
        return """{"token": "$token"}"""
    }

    /**
     * Inner so parseNetworkResponse can call the outer getResponseData for gzip handling; it
     * carries a prebuilt string body and a fixed header map.
     */
    inner class UnifiedApiRequest(
        method: Int,
        url: String,
        private val requestBody: String,
        private val customHeaders: Map<String, String>,
        listener: Response.Listener<Any>,
        errorListener: Response.ErrorListener
    ) : Request<Any>(method, url, errorListener) {
        private val mListener: Response.Listener<Any> = listener

        override fun getBody(): ByteArray = requestBody.toByteArray(Charsets.UTF_8)
        override fun getBodyContentType(): String = "application/json; charset=utf-8"
        /**
         * Returns a fresh mutable copy each time, so Volley cannot change the caller's map.
         */
        override fun getHeaders(): MutableMap<String, String> = customHeaders.toMutableMap()
        public override fun deliverResponse(response: Any) { mListener.onResponse(response) }

        /**
         * Runs on a Volley worker thread. It decodes the body as UTF-8 whatever charset the header
         * names, then, for a JSON content type, tries an object, then an array, then keeps the raw
         * string. Example: "application/json" with "[{...}]" fails as an object and becomes a
         * JSONArray, while a CSV body with another type stays a String.
         */
        public override fun parseNetworkResponse(response: NetworkResponse): Response<Any> {
            return try {
                val responseData = getResponseData(response)
                // A missing Content-Type becomes "", which sends the body down the plain-string
                // branch.
                val contentType = response.headers?.entries
                    ?.find { it.key.equals("Content-Type", ignoreCase = true) }?.value ?: ""

                val charset = Charsets.UTF_8
                val responseString = String(responseData, charset)

                // JSON 응답은 객체 → 배열 → 원문 문자열 순으로 해석
                val result: Any = when {
                    contentType.contains("application/json") -> {
                        try {
                            JSONObject(responseString)
                        } catch (e: JSONException) {
                            try { JSONArray(responseString) } catch (ea: JSONException) { responseString }
                        }
                    }
                    else -> responseString
                }
                // parseCacheHeaders attaches cache metadata taken from the response headers.
                Response.success(result, HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: Exception) {
                // Any failure while decoding becomes a VolleyError, which Volley passes to the
                // error listener instead of the success listener.
                Response.error(VolleyError(e))
            }
        }
    }

}
