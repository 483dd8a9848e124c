package com.velvinia.tabletorder.controller

import android.content.Context
import com.velvinia.tabletorder.Model.TabletInformation
import org.json.JSONArray
import org.json.JSONObject

// Suspend calls that register a tablet, report ad impressions, request an auth code,
// send a waiting SMS and set an order's payment status. They build a request map and
// hand it to the unified API, then read the JSON reply.
object NetworkController_ {

    suspend fun registerTablet(context: Context, jwtToken: String, tabletInfo: TabletInformation,
                               deleteFlag: String?= null): String {
        val params = mutableMapOf<String, Any?>("id" to tabletInfo.id)

        if (!tabletInfo.tabletName.isNullOrEmpty()) params["TabletName"] = tabletInfo.tabletName
        if (!tabletInfo.deviceModelName.isNullOrEmpty()) params["DeviceModelName"] = tabletInfo.deviceModelName
        // Null and -1 both mean "not set" for the numeric fields, so a real value of -1 can never
        // be sent.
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

        // Row and column 0 are treated as unset and omitted.
        if (tabletInfo.table_row != 0) params["row"] = tabletInfo.table_row
        if (tabletInfo.table_column != 0) params["column"] = tabletInfo.table_column

        // Position 0 is still sent; only negative positions are left out, while width and height
        // must be positive.
        if (tabletInfo.posX >= 0) params["PosX"] = tabletInfo.posX
        if (tabletInfo.posY >= 0) params["PosY"] = tabletInfo.posY
        if (tabletInfo.tableWidth > 0) params["TableWidth"] = tabletInfo.tableWidth
        if (tabletInfo.tableHeight > 0) params["TableHeight"] = tabletInfo.tableHeight
        // Rotation is always sent, including 0.
        params["Rotation"] = tabletInfo.rotation

        // Only the exact value "yes" adds the flag; null or any other string leaves the key out.
        if(deleteFlag == "yes"){
            params["deleteFlag"] = deleteFlag
        }

        val result = callUnifiedApi(context, "procedure_call", "register_tablet", params, jwtToken = jwtToken)

        // JSON 응답에서 id 추출해 반환
        val outputJson = JSONObject()
        // A JSONObject reply, an empty array or a first element without "id" yields "{}" or a
        // partial object.
        when (result) {
            is JSONArray -> {
                if (result.length() > 0) {
                    val firstObj = result.getJSONObject(0)
                    if (firstObj.has("id")) {
                        val id = firstObj.getInt("id")
                        outputJson.put("id", id)
                        // The id is written both at the top level and under "data".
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

    suspend fun reportAdImpressions(context: Context, reports: JSONArray, jwtToken: String?): JSONObject {
        // Build parameters: reports array is passed as single param
        val params = mapOf<String, Any?>(
            "reports" to reports
        )

        val result = callUnifiedApi(
            context = context,
            apiType = "ad_report",
            params = params,
            jwtToken = jwtToken
        )

        // A JSONArray reply is rejected here, unlike the SMS call.
        if (result is JSONObject) return result
        throw Exception("Invalid ad_report response format")
    }

    // 전화번호 인증 요청
    suspend fun requestAuthCode(
        context: Context,
        phoneNumber: String,
        reason: String
    ): String {

        val params = mapOf<String, Any?>(
            "phoneNumber" to phoneNumber,
            "reason" to reason
        )
        // Failures, including exceptions from the call, come back as an "Error: " string instead
        // of being thrown, so callers must check the prefix.
        return try {
            var message: String

            // No JWT token is passed for this request.
            val result = callUnifiedApi(
                context = context,
                apiType = "auth",
                procedureName = "sms_request",
                params = params
            )
            message = when {
                result is JSONArray && result.length() > 0 ->
                    result.getJSONObject(0).optString("message", "인증번호가 발송 되었습니다.")
                result is JSONObject -> result.optString("message", "인증번호가 발송 되었습니다.")
                else -> result.toString()
            }

            // Success is judged only by this substring, so a reply with no "message" field passes
            // through the default text and counts as sent, while any other wording gets the
            // "Error: " prefix.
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
        val params = mapOf<String, Any?>(
            "PhoneNumber" to storePhoneNumber,
            "RecipientPhone" to recipientPhone,
            "Message" to message
        )

        val result = callUnifiedApi(
            context = context,
            apiType = "procedure_call",
            procedureName = "send_waiting_sms",
            params = params,
            jwtToken = jwtToken
        )

        when (result) {
            is JSONArray -> {

                // An empty array falls through to the exception below.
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
        val params = mapOf<String, Any?>(
            "OrderType" to orderType,
            "Id" to orderId.toLong()
        )
        // Any non-null reply counts as success, whatever its content.
        val result = callUnifiedApi(
            context = context,
            apiType = "procedure_call",
            procedureName = "handle_order",
            params = params,
            jwtToken = jwtToken
        )
        // non-null result means success
        return result != null
    }


}
