/*
 * Registers the tablet in the activity's tabletInfo with the server, then stores the returned id
 * on the activity and in local DB row 1. TabletRegistrationTask.run reads that id from the top
 * level of the response JSON, while registerTabletAndShowName reads it from a nested data object.
 * Both send a token-expired error to a forced logout and only log other failures.
 */
package com.velvinia.tabletorder

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 태블릿을 백엔드에 등록하는 작업입니다.
 * - 서버에 태블릿 정보 등록 요청 후 발급된 `id`를 로컬 상태에 반영
 * - 갱신된 태블릿 정보를 로컬 DB에 저장
 * - 토큰 만료 오류이면 강제 로그아웃 처리
 *
 * @property activity EasyOrderView_tablet Activity 인스턴스
 */
class TabletRegistrationTask(
    private val activity: EasyOrderView_tablet
) {
    suspend fun run() {
        try {
            // A null tabletInfo, or a response without an integer id, throws here and goes to the
            // catch, leaving tabletInfo and the DB unchanged.
            val id = JSONObject(
                activity.networkController
                    .registerTablet(
                        context = activity,
                        jwtToken = activity.getJwtToken(),
                        tabletInfo = activity.tabletInfo !!,
                    )
            ).getInt("id")
            // Only id is replaced, so the other fields the user entered are kept for the upsert
            // below.
            activity.tabletInfo = activity.tabletInfo !!.copy(id = id)
            activity.dbHelper.upsertTabletInformation( 1 , activity.tabletInfo !! )
        } catch (error: Exception) {
            if (activity.utilitysDistress.isTokenExpiredError( error.message )){
                activity.utilitysDistress.handleForceLogout(activity)
                return
            } else {
                Log.e("Tablet Registration", "Error: ${error.message}")
            }
        }
    }
}

/**
 * タブレットを登録し、成否にかかわらず最後にテーブル名を表示して onCompleted() を呼び出す。
 */
suspend fun registerTabletAndShowName(
    easyOrderView: EasyOrderView_tablet,
    jwtToken: String,
    tabletName: String,
    onCompleted: () -> Unit
) {
    try {
        val id = JSONObject(
            easyOrderView.networkController.registerTablet(easyOrderView, jwtToken, easyOrderView.tabletInfo!!)
        ).getJSONObject("data").getInt("id")
        easyOrderView.tabletInfo = easyOrderView.tabletInfo!!.copy(id = id)
        easyOrderView.dbHelper.upsertTabletInformation(1, easyOrderView.tabletInfo!!)
    } catch (e: Exception){
        if (easyOrderView.utilitysDistress.isTokenExpiredError(e.message)) {
            easyOrderView.utilitysDistress.handleForceLogout(easyOrderView)
        } else {
            Log.e("Tablet Registration", "Error: ${e.message}")
        }
    } finally {
        // UIの制御などのメインスレッド側操作はUIContextに切り替えてそのまま継続
        withContext(Dispatchers.Main) {
            // Because this is in finally, it runs after success, after a logged failure and after
            // a forced logout alike.
            showTabletNameAndComplete(easyOrderView, tabletName, onCompleted)
        }
    }
}
