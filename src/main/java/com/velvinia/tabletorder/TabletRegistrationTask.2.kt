package com.velvinia.tabletorder

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * タブレットを登録し、成否にかかわらず最後にテーブル名を表示して onCompleted() を呼び出す。
 */
suspend fun registerTabletAndShowName(
    easyOrderView: EasyOrderView_tablet,
    jwtToken: String?,
    tabletName: String,
    onCompleted: () -> Unit
) {
    try {
        // Expects a body shaped like {"data":{"id":...}}; a non-JSON body or a missing key throws
        // into the catch.
        val id = JSONObject(
            easyOrderView.networkController.registerTablet(easyOrderView, jwtToken, easyOrderView.tabletInfo!!)
        ).getJSONObject("data").getInt("id")
        // The server-assigned id replaces the local one before it is persisted under key 1.
        easyOrderView.tabletInfo = easyOrderView.tabletInfo!!.copy(id = id)
        easyOrderView.dbHelper.upsertTabletInformation(1, easyOrderView.tabletInfo!!)
    } catch (e: Exception){
        // An expired token forces logout; other errors are only logged, and the name is still
        // shown.
        if (easyOrderView.utilitysDistress.isTokenExpiredError(e.message)) {
            easyOrderView.utilitysDistress.handleForceLogout(easyOrderView)
        } else {
            Log.e("Tablet Registration", "Error: ${e.message}")
        }
    } finally {
        // UIの制御などのメインスレッド側操作はUIContextに切り替えてそのまま継続
        withContext(Dispatchers.Main) {
            showTabletNameAndComplete(easyOrderView, tabletName, onCompleted)
        }
    }
}
