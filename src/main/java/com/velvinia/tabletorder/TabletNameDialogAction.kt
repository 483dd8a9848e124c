/*
 * Asks the user for a tablet name, then registers or renames the tablet on the server and stores
 * the result. run opens a name dialog and hands its result to a TabletInfoDialogHandler built from
 * the same arguments. handleNameEntered checks the name, then builds or edits view.tabletInfo
 * depending on newOrUpdate. It sends the record from a background coroutine and writes the
 * server-assigned id back into view.tabletInfo and the local database. Each request that is sent
 * ends with completeTabletInfoDialog on the main thread.
 */
package com.velvinia.tabletorder

import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.TabletInformation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TabletNameDialogAction(
    private val view: OrderView_tablet,
    private val existingTabletName: String,
    private val jwtToken: String,
    private val newOrUpdate: String,
    private val onCompleted: () -> Unit
) {
    /**
     * 태블릿 이름 입력 모달을 표시합니다.
     */
    fun run() {
        val modal = com.velvinia.tabletorder.components.Modal_dynamic()
        modal.showEditName_and_existLists_Modal(
            view,
            "테블릿 명칭 지정",
            50,
            emptyList(),
            existingTabletName,
            "",
            View.INVISIBLE,
            onResult = @Suppress("UNCHECKED_CAST")
            (TabletInfoDialogHandler(view, existingTabletName, jwtToken, newOrUpdate, onCompleted, 1) as (MenuItemBase) -> Unit)
        )
    }

    /**
     * 사용자가 이름을 입력한 후 처리하는 함수
     */
    companion object {
        fun handleNameEntered(
            view: OrderView_tablet,
            existingTabletName: String,
            jwtToken: String,
            newOrUpdate: String,
            onCompleted: () -> Unit,
            result: MenuItemBase
            ) {
            val enteredName = result.name
            // A blank or whitespace-only entry such as "   " shows a toast and reopens the dialog
            // with the same arguments, so nothing is sent until a non-blank name is given.
            if (enteredName.isBlank()) {
            Toast.makeText(view, "태블릿 이름을 입력하세요.", Toast.LENGTH_LONG).show()
                //다시 한번 물어보기
                view.showTabletInfoDialog(jwtToken, existingTabletName, newOrUpdate, onCompleted)
                return
            }
            // Only "new" and "update" go on to the request. "new" starts from a fresh record with
            // id -1 and this device's details. "update" needs an existing tabletInfo, since it is
            // dereferenced with !!.
            if (newOrUpdate == "new") {
                //tabletInfo를 초기화
                view.tabletInfo =
                    TabletInformation(
                        id = -1,
                        tabletName = enteredName,
                        deviceModelName = Build.MODEL,
                        androidVersion = Build.VERSION.SDK_INT,
                        usageType = "테이블용",
                        status = "사용",
                        batteryStatus = view.batteryStatus,
                        screenSettings = "{\"brightness\":70,\"timeout\":300}",
                        registrationDate = "", // 최초 등록 날짜
                        lastLoginDate = "" // 마지막 업데이트 시간
                    )
            } else if (newOrUpdate == "update"){
                //tabletInfo의 이름만 변경
                view.tabletInfo = view.tabletInfo!!.copy(tabletName = enteredName)
                Log.d("TabletRegistration","updateName: ${view.tabletInfo!!.tabletName}")
            }else {
                val errorMessage = "Invalid new_or_update value: $newOrUpdate"
                Log.e("InvalidArgument", errorMessage)
                // Any other mode value returns before the request, so completeTabletInfoDialog and
                // onCompleted are not reached on this path.
                return
            }


                // 사용자가 입력한 태블릿 정보를 등록 API 호출
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        // tabletInfo is non-null here because both accepted branches above
                        // assigned it.
                        val tabletResp = view.networkController.registerTablet(view, jwtToken, view.tabletInfo!!)
                        Log.d("TabletRegistration", "Response: $tabletResp")
                        // The response must be JSON with a data object holding an integer id; for
                        // {"data":{"id":7}} the id -1 of a new record becomes 7. A missing field
                        // throws into the catch and leaves the previous id in place.
                        val json = JSONObject(tabletResp)
                        val data = json.getJSONObject("data")
                        val tabletId = data.getInt("id")
                        view.tabletInfo = view.tabletInfo!!.copy(id = tabletId)
                        // The local copy is written only after the server id is known, always
                        // under the same key 1.
                        view.dbHelper.upsertTabletInformation(1, view.tabletInfo!!)

                    } catch (e: Exception) {
                        // A token-expiry message forces a logout; any other failure, including a
                        // JSON parse error, is only logged.
                        if(view.utilitysDistress.isTokenExpiredError(e.message)){
                            view.utilitysDistress.handleForceLogout(view);
                        }else {
                            Log.e("Tablet Registration", "Error: ${e.message}")
                        }
                    } finally {
                        // onCompleted always runs on the main thread once the request ends,
                        // whether it succeeded or failed; then the screen restarts.
                        withContext(Dispatchers.Main) {
                            view.completeTabletInfoDialog(onCompleted)
                        }
                    }
                }
            }
        }
}
