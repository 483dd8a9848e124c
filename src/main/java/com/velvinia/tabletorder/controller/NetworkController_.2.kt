package com.velvinia.tabletorder.controller

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.Model.TabletInformation
import java.security.MessageDigest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

object NetworkController_{
    /**
     * 테이블 위치 정보
     * Returns Triple(table_edit_info, Dimensions, List<TabletInformation>)
     */
    suspend fun getAllTabletLocation(
        context: Context,
        jwtToken: String,
        phoneNumber: String
    ): Triple<List<Pair<Float, Float>>, List<Int>, List<TabletInformation>> {
        val parameters = mapOf("PhoneNumber" to phoneNumber)
        val response = callUnifiedApi(
            context = context,
            endpoint = "procedure_call",
            action = "get_all_tablet_info",
            parameters = parameters,
            jwtToken = jwtToken
        )
        val responseArray = response as? JSONArray
            ?: throw Exception("Invalid response format from get_all_tablet_info.")
        // The procedure must return at least two result sets. Index 0 holds the grid dimensions
        // and index 1 holds one object per tablet.
        if (responseArray.length() < 2) {
            throw Exception("Invalid response format from get_all_tablet_info.")
        }

        val dimensionsArray = responseArray.getJSONArray(0)
        // Default to a 7x10 grid if no dimensions info is found
        val dimensions = if (dimensionsArray.length() > 0) {
            val firstObj = dimensionsArray.getJSONObject(0)
            val dimStr = firstObj.optString("Dimensions", "7x10")  // e.g. "7x10"
            // Dimensions must be two integers joined by "x". Anything else makes toInt throw, or
            // makes dimensions[1] throw in the loop below, and the whole call fails.
            dimStr.split("x").map { it.toInt() } // => [7, 10]
        } else {
            // fallback
            listOf(7, 10)
        }

        val tabletInfoArray = responseArray.getJSONArray(1)
        val tableEditInfo = mutableListOf<Pair<Float, Float>>()

        // We also store the fully parsed items
        val tabletInformationList = mutableListOf<TabletInformation>()

        for (i in 0 until tabletInfoArray.length()) {
            val tabletObject = tabletInfoArray.getJSONObject(i)

            // Parse table layout fields
            val tableNumber = tabletObject.optInt("Id", -1)
            // Only a value that parsed as an Int is taken. A quoted number or a decimal such as
            // 2.0 becomes -1, the same as a missing field.
            val row = tabletObject.opt("row") as? Int ?: -1
            val column = tabletObject.opt("column") as? Int ?: -1

            val rawPosX = tabletObject.optDouble("PosX", -1.0).toFloat()
            val rawPosY = tabletObject.optDouble("PosY", -1.0).toFloat()

            val rawTableWidth = tabletObject.optDouble("TableWidth", 40.0).toFloat() // default 40
            val rawTableHeight = tabletObject.optDouble("TableHeight", 40.0).toFloat() // default 40

            // Ensure minimum size
            val TableWidth = if (rawTableWidth < 5) 40.0f else rawTableWidth
            val TableHeight = if (rawTableHeight < 5) 40.0f else rawTableHeight
            val Rotation = tabletObject.optInt("Rotation", 0) // default 0

            // Logic to determine posX and posY, fallback to column/row if not provided
            val finalPosX: Float
            val finalPosY: Float

            // A missing or negative PosX falls back to the column divided by the grid width
            // (dimensions[1]). PosY uses the row divided by the grid height (dimensions[0]). With
            // "7x10", column 3 gives 3/10 = 0.3 and row 2 gives 2/7 ≈ 0.286. If the column or row
            // is also missing, the raw -1 is kept.
            finalPosX = if (rawPosX < 0 && column != -1) column.toFloat() / dimensions[1] else rawPosX
            finalPosY = if (rawPosY < 0 && row != -1) row.toFloat() / dimensions[0] else rawPosY

            // Tables without a usable position are left out of tableEditInfo but still go into
            // tabletInformationList. The two lists can differ in length, so their indexes do not
            // line up.
            if (finalPosX >= 0 && finalPosY >= 0) {
                tableEditInfo.add(Pair(finalPosX, finalPosY))
            }

            // Tablet details
            val tabletName = tabletObject.optString("TabletName", "")
            val firstRegistrationDate = tabletObject.optString("RegistrationDate", "")
            val lastLoginDate = tabletObject.optString("LastLoginDate", "")
            // A field that is absent or JSON null becomes a Kotlin null here, not a string.
            val deviceModelName = if (tabletObject.isNull("DeviceModelName")) null else tabletObject.optString("DeviceModelName")
            val androidVersion = tabletObject.optInt("AndroidVersion", -1)
            val usageType = if (tabletObject.isNull("UsageType")) null else tabletObject.optString("UsageType")
            val status = if (tabletObject.isNull("Status")) null else tabletObject.optString("Status")
            val batteryStatus = tabletObject.optInt("BatteryStatus", -1)
            val screenSettings = if (tabletObject.isNull("ScreenSettings")) null else tabletObject.optString("ScreenSettings")
            val menuBoardId = tabletObject.optInt("MenuBoardId", -1)
            val menuBoardLastEditDate = tabletObject.optString("MenuBoardLastEditDate", "")
            val newOrders = tabletObject.optInt("CurrentOrderCount", -1)
            val orderGenerationStartTime = tabletObject.optString("FirstOrderTime", "")
            val paymentStatus = if (tabletObject.isNull("PaymentStatus")) null else tabletObject.optString("PaymentStatus")

            tabletInformationList.add(
                TabletInformation(
                    tabletID = tableNumber,
                    storePhoneNumber = phoneNumber,
                    tabletName = tabletName,
                    firstRegistrationDate = firstRegistrationDate,
                    lastLoginDate = lastLoginDate,
                    deviceModelName = deviceModelName,
                    androidVersion = androidVersion,
                    usageType = usageType,
                    status = status,
                    batteryStatus = batteryStatus,
                    screenSettings = screenSettings,
                    menuBoardId = menuBoardId,
                    menuBoardLastEditDate = menuBoardLastEditDate,
                    newOrders = newOrders,
                    orderGenerationStartTime = orderGenerationStartTime,
                    paymentStatus = paymentStatus,
                    rowVal = row, // from "row" field
                    columnVal = column, // from "column" field
                    posX = finalPosX,
                    posY = finalPosY,
                    tableWidth = TableWidth,
                    tableHeight = TableHeight,
                    rotation = Rotation,
                )
            )
        }
        // The order is fixed as positioned tables, then [rows, columns], then every tablet parsed.
        return Triple(tableEditInfo, dimensions, tabletInformationList)
    }

    suspend fun getMenuData(
        context: android.content.Context,
        jwtToken: String
    ): Triple<List<MenuItem>, List<MenuItem_category>, List<MenuItem_menuBoardInfo>> =
        suspendCancellableCoroutine { continuation ->
            val queue = Volley.newRequestQueue(context)

            val url = "https://backend.example/api/get_menu_data?code=YOUR_FUNCTION_KEY"

            val requestBody = JSONObject()
            requestBody.put("jwttoken", jwtToken)

            class MenuDataJsonRequest(
                url: String,
                jsonRequest: JSONObject,
                listener: Response.Listener<JSONObject>,
                errorListener: Response.ErrorListener
            ) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {
                override fun getHeaders(): MutableMap<String, String> {
                    return mutableMapOf<String, String>().apply {
                        put("Content-Type", "application/json")
                    }
                }
            }

            val request = MenuDataJsonRequest(
                url,
                requestBody,
                { response ->
                    try {
                        // A response without "success" counts as a failure.
                        val success = response.optBoolean("success", false)
                        if (!success) {
                            continuation.resumeWithException(Exception("Menu data fetch not successful"))
                            // Returning here keeps the continuation from being resumed a second
                            // time, which would throw.
                            return@MenuDataJsonRequest
                        }

                        // Missing arrays are read as empty. A successful reply with no data
                        // therefore yields three empty lists rather than an error.
                        val menuItemsArray = response.optJSONArray("menu_items") ?: JSONArray()
                        val menuItemCategories = response.optJSONArray("menu_item_categories") ?: JSONArray()
                        val menuBoardInfo = response.optJSONArray("menu_board_info") ?: JSONArray()

                        val menuItems = mutableListOf<MenuItem>()
                        for (i in 0 until menuItemsArray.length()) {
                            val item = menuItemsArray.getJSONObject(i)
                            menuItems.add(
                                MenuItem(
                                    menuItemId = item.optInt("menu_item_id", -1),
                                    menuboardInfoId = item.optInt("menuboard_info_id", -1),
                                    storePhoneNumber = item.optString("store_phone_number", ""),
                                    categoryInfoId = item.optInt("category_info_id", -1),
                                    imageUrl = if (item.isNull("image_url")) null else item.optString("image_url", ""),
                                    menuName = item.optString("menu_name", ""),
                                    menuEnglishName = item.optString("menu_english_name", ""),
                                    price = item.optInt("price", 0),
                                    menuDetail = item.optString("menu_detail", ""),
                                    isAvailable = item.optBoolean("is_available", true),
                                    optionId = if (item.isNull("option_id")) -1 else item.optInt("option_id", -1)
                                )
                            )
                        }
                        val categories = mutableListOf<MenuItem_category>()
                        for (i in 0 until menuItemCategories.length()) {
                            val category = menuItemCategories.getJSONObject(i)
                            categories.add(
                                MenuItem_category(
                                    menuboardInfoId = category.optInt("menuboard_info_id", -1),
                                    categoryInfoId = category.optInt("category_info_id", -1),
                                    storePhoneNumber = category.optString("store_phone_number", ""),
                                    categoryName = category.optString("category_name", ""),
                                    categoryEnglishName = category.optString("category_english_name", ""),
                                    packageName = category.optString("package_name", ""),
                                )
                            )
                        }
                        val menuBoards = mutableListOf<MenuItem_menuBoardInfo>()
                        for (i in 0 until menuBoardInfo.length()) {
                            val menuBoard = menuBoardInfo.getJSONObject(i)
                            menuBoards.add(
                                MenuItem_menuBoardInfo(
                                    menuboardInfoId = menuBoard.optInt("menuboard_info_id", -1),
                                    storePhoneNumber = menuBoard.optString("store_phone_number", ""),
                                    menuBoardName = menuBoard.optString("menu_board_name", ""),
                                    menuBoardEnglishName = menuBoard.optString("menu_board_english_name", ""),
                                    lastEditDate = menuBoard.optString("last_edit_date", ""),
                                )
                            )
                        }
                        // Any getJSONObject failure above skips this resume and ends in the catch.
                        // A single malformed entry fails the whole fetch.
                        continuation.resume(Triple(menuItems, categories, menuBoards))

                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                },
                { error ->
                    continuation.resumeWithException(
                        Exception(error.message ?: "Unknown server error from get_menu_data")
                    )
                }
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
        endpoint = "procedure_call",
        action = "get_current_orders_v3",
        parameters = mapOf(
            "StartDate" to startDate,
            "EndDate" to endDate,
        ),
        jwtToken = jwtToken,
        resultType = "csv"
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
            endpoint = "procedure_call",
            action = "get_subscription",
            parameters = parameters,
            jwtToken = jwtToken
        )
        // The server may send either an array, whose first row is used, or a single object. An
        // empty array is rejected.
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

    fun hashPassword(password: String): String {
        // toByteArray encodes as UTF-8, and each digest byte becomes two lowercase hex digits. So
        // the result is always 64 characters; byte 10 gives "0a" and byte -1 gives "ff".
        val bytes = MessageDigest.getInstance("SHA-256").digest(password.toByteArray())
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * Azure에서 이미지 SAS URL을 가져오는 함수
     */
    suspend fun loadImagesFromSasUrl(context: Context, jwtToken: String, fileNames: List<String>): List<android.net.Uri> = suspendCancellableCoroutine { continuation ->
        val queue = Volley.newRequestQueue(context)
        val url = "https://backend.example/api/get_image_files?code=YOUR_FUNCTION_KEY"

        // An empty list resumes at once and sends no request. The isActive check avoids resuming a
        // continuation that was already cancelled.
        if (fileNames.isEmpty()) {
            if (continuation.isActive) {
                continuation.resume(emptyList())
            }
            // This returns only from the coroutine builder block, so no request is built for an
            // empty list.
            return@suspendCancellableCoroutine
        }

        val requestBody = JSONObject().apply {
            put("jwttoken", jwtToken)
            // The file names go out as a JSON array, not a joined string.
            put("fileNames", JSONArray(fileNames))
        }

        class ImageJsonRequest(
            url: String,
            jsonRequest: JSONObject,
            listener: Response.Listener<JSONObject>,
            errorListener: Response.ErrorListener
        ) : JsonObjectRequest(Request.Method.POST, url, jsonRequest, listener, errorListener) {
            override fun getHeaders(): MutableMap<String, String> {
                return mutableMapOf<String, String>().apply {
                    put("Content-Type", "application/json")
                }
            }
        }

        val request = ImageJsonRequest(
            url,
            requestBody,
            { response ->
                try {
                    val uris = mutableListOf<android.net.Uri>()

                    // A missing "urls" array yields an empty list. The URIs follow the order of
                    // the "urls" array.
                    val urlsArray = response.optJSONArray("urls")
                    urlsArray?.let { arr ->
                        for (i in 0 until arr.length()) {
                            val urlObj = arr.getJSONObject(i)
                            // An entry without "url" throws here. The catch then fails the whole
                            // call instead of skipping that entry.
                            val sasUrl = urlObj.getString("url")
                            uris.add(android.net.Uri.parse(sasUrl))
                        }
                    }
                    continuation.resume(uris)
                } catch (e: Exception) {
                    continuation.resumeWithException(e)
                }
            },
            { error ->
                val status = error.networkResponse?.statusCode
                // If the error body cannot be decoded, an empty string is used. If there was no
                // network response, the message shows the error text in place of a status code.
                val bodyStr = try {
                    error.networkResponse?.data?.toString(Charsets.UTF_8)
                } catch (e: Exception) { "" }
                continuation.resumeWithException(
                    Exception("Failed to load images. HTTP ${status ?: error.message} ${bodyStr}")
                )
            }
        )
        queue.add(request)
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
        return suspendCancellableCoroutine { continuation ->
            val queue = Volley.newRequestQueue(context)
            val url = "https://backend.example/api/insert_menu_info_procedure?code=YOUR_FUNCTION_KEY"

            // These key names, with their mixed casing, are what the server receives. Renaming one
            // changes the request the server sees.
            val requestData = JSONObject().apply {
                put("jwttoken", jwtToken)
                put("work_type", work_type)
                put("MenuInfo_id", menuInfoId)
                put("MenuName", menuName)
                put("MenuNameEnglish", menuNameEnglish)
                put("Price", price)
                put("MenuDescription", menuDescription)
                put("Image", image)
                // options is put as a string, so the server receives the JSON as text inside this
                // object rather than as a nested object.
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
                override fun getHeaders(): MutableMap<String, String> {
                    return mutableMapOf<String, String>().apply {
                        put("Content-Type", "application/json")
                    }
                }

                // Resumes the caller with the server's message
                override fun deliverResponse(response: JSONObject) {
                    // The result is delivered here rather than through the listener, which is
                    // empty. super still runs that listener first. A reply without "message"
                    // resumes with an empty string.
                    super.deliverResponse(response)
                    continuation.resume("${response.optString("message")}")
                }
            }

            // On error, the caller gets the raw response body as the exception message. When no
            // body came back, that message is null.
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
            queue.add(request)
        }
    }
}
