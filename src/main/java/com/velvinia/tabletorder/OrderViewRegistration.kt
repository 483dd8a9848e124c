package com.velvinia.tabletorder

import org.json.JSONObject

// 서버 등록
internal suspend fun OrderView_tablet.registerTabletInfo() {
    try {
        // 서버에 tabletInfo 전송 및 id 응답 받기
        val response = networkController.registerTablet(this, jwtToken, tabletInfo!!)
        // The response must be a JSON string with an integer "id".
        val jsonObject = JSONObject(response)
        val receivedId = jsonObject.getInt("id") // JSON에서 id 추출

        // 로컬 DB 업데이트
        tabletInfo = tabletInfo!!.copy(id = receivedId)
        dbHelper.upsertTabletInformation(1, tabletInfo!!) // tabletInfo를 DB에 업데이트
        android.util.Log.d("TabletInfoUpdate", "Tablet information updated in local DB: $tabletInfo")
    } catch (e: Exception) {
        // Expired tokens force a logout. Other errors, including a null tabletInfo, are only
        // logged.
        if (utilitysDistress.isTokenExpiredError(e.message)) {
            utilitysDistress.handleForceLogout(this)
        } else {
            android.util.Log.e("Tablet Registration", "Error during registration: ${e.message}")
        }
    }
}
