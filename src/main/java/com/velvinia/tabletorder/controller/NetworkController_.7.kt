package com.velvinia.tabletorder.controller

import android.content.Context
import android.util.Log
import com.velvinia.tabletorder.Model.CartItem
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import org.json.JSONArray
import org.json.JSONObject

object NetworkController_ {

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
        // Each cart line becomes one object. Price is the menu's unit price, and option pricing
        // goes separately as OptionContainPrice.
        val orderItemsList = JSONArray()
        for (cartItem in orderItems) {
            val menuPair = JSONObject()
            menuPair.put("MenuId", cartItem.menuItem.id)
            menuPair.put("MenuName", cartItem.menuItem.menuName)
            menuPair.put("Quantity", cartItem.quantity)
            menuPair.put("Price", cartItem.menuItem.price)
            menuPair.put("OptionContainPrice", cartItem.optionContainPrice)
            // A missing option selection is sent as an empty string rather than null.
            menuPair.put("OptionSelected", cartItem.selected_options ?: "")
            orderItemsList.put(menuPair)
        }

        // OrderItems goes as serialized JSON text, not as a nested array. A null customerRequest
        // stays null in the map.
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
            endpoint = "procedure_call",
            procedure = "handle_order",
            parameters = params,
            jwtToken = jwtToken
        )

        // Only the first row is read. A non-array reply, an empty array or a row without NewId all
        // give -1.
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
        val params = mutableMapOf<String, Any?>("action" to action, "phoneNumber" to phoneNumber)

        // menuId is sent only for ADD and DELETE. For any other action it is ignored.
        if (action == "ADD" || action == "DELETE") {
            params["menuId"] = menuId
        }
        // menuIdList is sent only for REORDER and only when non-null. A REORDER with null
        // menuIdList sends just action and phoneNumber.
        if (action == "REORDER" && menuIdList != null) {
            params["menuIdList"] = menuIdList
        }

        // procedure_call 타입 API 사용
        callUnifiedApi(
            context = context,
            endpoint = "procedure_call",
            procedure = "manage_staff_call_menu",
            parameters = params,
            jwtToken = jwtToken
        )

        // The procedure's reply is not inspected. The full menu is fetched again, so callers get
        // the current triple whether or not the change applied.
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

        // Bulk reorder runs only when the board is unchanged and sortOrderJson is non-empty.
        // categoryId and newDisplayOrder are not sent on this path.
        if (oldMenuBoardId == newMenuBoardId && sortOrderJson != null && sortOrderJson.isNotEmpty()) {
            // 동일 메뉴판 내 일괄 재정렬 - SortOrderJson 사용
            val sortParams = mapOf<String, Any?>(
                "PhoneNumber" to phoneNumber,
                "Work_Type" to "reorder_categories",
                "ParentId" to newMenuBoardId,
                "SortOrderJson" to sortOrderJson
            )

            Log.d("CategoryMoveNetwork", "Same MenuBoard bulk reordering with JSON: $sortOrderJson")
            callUnifiedApi(
                context = context,
                endpoint = "procedure_call",
                procedure = "manage_menu",
                parameters = sortParams,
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
                endpoint = "procedure_call",
                procedure = "manage_menu",
                parameters = sortParams,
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

            // Moving to another board takes two separate calls, run in order: remove from
            // oldMenuBoardId first, then add to newMenuBoardId.
            callUnifiedApi(
                context = context,
                endpoint = "procedure_call",
                procedure = "manage_menu",
                parameters = removeParams,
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
                endpoint = "procedure_call",
                procedure = "manage_menu",
                parameters = addParams,
                jwtToken = jwtToken
            )
        }

        // All three branches end with the same refetch of menu data.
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
        // Nullable fields are passed through as null. The raw response from callUnifiedApi is
        // returned unparsed.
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
            endpoint = "procedure_call",
            procedure = "upsert_menu",
            parameters = params,
            jwtToken = jwtToken
        )
    }

}
