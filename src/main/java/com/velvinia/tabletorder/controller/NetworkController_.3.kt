package com.velvinia.tabletorder.controller

import android.content.Context
import android.util.Log
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

class NetworkController_ {
    companion object {
        private var authToken: String? = null
    }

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
         * The items array is serialized to a string and placed inside the body. OrderItems
         * therefore arrives as a JSON string, not a nested array.
         */
        orderItems.forEach { item ->
            val orderItemObj = org.json.JSONObject().apply {
                put("MenuId", item.menuItem.id)
                put("MenuName", item.menuItem.menuName)
                put("MenuNameEnglish", item.menuItem.menuNameEnglish)
                put("Quantity", item.quantity)
                put("OptionContainPrice", item.optionContainPrice)
                put("Price", item.menuItem.price)
                // Null optional fields are sent as "", so every item object always carries the
                // same keys.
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

        /**
         * The raw result is returned as text, whatever its type.
         */
        return resultValue.toString()
    }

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

        // ObjectId and Label are left out of the body when null rather than sent as null.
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

        // Only the non-null arguments are sent. Besides Work_Type, the body holds just the fields
        // the caller supplied.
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
     * This holds one row of the hierarchy. Category and menu fields are null when the row has no
     * category or menu.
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
         * The call suspends until one of the two listeners resumes the continuation. A new
         * RequestQueue is created on every call.
         */
        return suspendCancellableCoroutine { continuation ->
            val requestQueue: RequestQueue = Volley.newRequestQueue(context)

            val jsonBody = JSONObject().apply {
                put("jwttoken", jwtToken)
                put("ParentId", phoneNumber)
                put("work_type", workType)

                // With org.json, put(name, null) removes the key, so null ids and arrays are left
                // out of the body rather than sent as JSON null.
                put("MenuBoardInfo_id", menuBoardInfoId)
                put("MenuBoardInfo_id_change", menuBoardInfoIdChange)
                put("MenuBoardInfo_new_array", menuBoardInfoNewArray)

                put("CategoryInfo_id", categoryInfoId)
                put("CategoryInfo_id_change", categoryInfoIdChange)
                put("CategoryInfo_new_array", categoryInfoNewArray)

                put("MenuInfo_id", menuInfoId)
            }

            val responseListener = ManageMenuOperationsResponseListener(continuation)
            val errorListener = ManageMenuOperationsErrorListener(continuation)

            val jsonObjectRequest = ManageMenuOperationsRequest(
                "https://api.example/api/manage_menu_operations?code=YOUR_FUNCTION_KEY",
                jsonBody,
                responseListener,
                errorListener
            )

            requestQueue.add(jsonObjectRequest)
        }
    }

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

        // Headers are logged only when an id changes, so rows are expected in board-then-category
        // order. Interleaved rows would repeat headers in the log. The returned list keeps every
        // row either way.
        if (result is JSONArray) {
            var currentBoardId: Int? = null
            var currentCategoryId: Int? = null

            for (i in 0 until result.length()) {
                val menu = result.getJSONObject(i)
                // A row without BoardId still gets added with boardId -1. Consecutive rows like
                // that share one board header.
                val boardId = menu.optInt("BoardId", -1)
                val boardName = menu.optString("MenuBoardName", "")
                // The has/isNull check keeps an absent or JSON-null id as null. optInt alone would
                // turn it into 0, which could be mistaken for a real id.
                val categoryId = if (menu.has("CatId") && !menu.isNull("CatId")) menu.optInt("CatId") else null
                // isNull is also true for a missing key, so no separate has() check is needed for
                // names.
                val categoryName = if (menu.isNull("CategoryName")) null else menu.optString("CategoryName")
                val menuId = if (menu.has("MenuId") && !menu.isNull("MenuId")) menu.optInt("MenuId") else null
                val menuName = if (menu.isNull("MenuName")) null else menu.optString("MenuName")
                val menuPrice = if (menu.has("Price") && !menu.isNull("Price")) menu.optInt("Price") else null

                // Print board header when changed
                if (currentBoardId == null || boardId != currentBoardId) {
                    Log.d("MenuHierarchy", "[BOARD] $boardName (ID: $boardId)")
                    currentBoardId = boardId
                    // The category is reset on every board change. Without that, a board whose
                    // first category id equals the last one seen on the previous board would get
                    // no category header.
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
            // Any non-array result yields an empty list rather than an error.
            Log.e("MenuHierarchy", "Unexpected result type: ${result.javaClass.simpleName}")
        }

        return menuItems
    }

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

        // Both failures return a string rather than throwing. The outer catch covers the call and
        // the inner one covers parsing. Catching Exception also catches CancellationException, so
        // a cancelled call becomes an "Error: ..." string too.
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
                // An empty JSONArray fails the length check and falls through to toString(), so it
                // is reported as "Error: []".
                val responseString = if (resultValue is org.json.JSONArray && resultValue.length() > 0) {
                    resultValue.getJSONObject(0).optString("message", "")
                } else if (resultValue is JSONObject) {
                    resultValue.optString("message", "")
                } else {
                    resultValue.toString()
                }

                // Success is detected by substring, in Korean or English, and always reported as
                // the Korean message. Any other text, including an empty one, comes back prefixed
                // with "Error: ".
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

}
