/*
 * Decides which menu board the tablet uses. execute either starts tablet registration or opens a
 * select-only modal listing orderView.menuBoardInfoList. When registration completes, its callback
 * re-registers tablet info on a Default-dispatcher coroutine. When a board is chosen, a copy is
 * stored in orderView.selectedMenuBoard, saved to the database after the selected-board table is
 * cleared, and the activity restarts. A result id of -1 shows a warning and calls
 * showAddExistingMenuModal again.
 */
package com.velvinia.tabletorder

import android.util.Log
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.components.Modal_dynamic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddExistingMenuModalRegistration(
    private val needRegister: Boolean,
    private val orderView: OrderView_tablet
) {
    /**
     * 기존 메뉴 선택 모달 로직을 분리:
     * - needRegister==true → 등록부터
     * - needRegister==false → 선택 모달 표시
     */
    fun execute() {
        if (needRegister) {
            // 등록 먼저 처리
            orderView.showTabletInfoDialog(
                orderView.jwtToken,
                orderView.tabletInfo?.tabletName ?: "",
                "new",
                { onRegistrationCompleted(orderView) }
            )
            // Returning here keeps the selection modal from opening on top of the registration
            // dialog.
            return
        }

        // 등록된 메뉴판 중 하나를 고르는 선택 전용 모달
        val modal = Modal_dynamic()

        modal.showEditName_and_existLists_Modal(
            context = orderView,
            title_text = "메뉴판 선택",
            max_length = 50,
            existingList = orderView.menuBoardInfoList, // 등록된 메뉴판 리스트
            initialKoreanName = "",                   // 초기값(없음)
            initialEnglishName = "",
            select_mode = "select_only",
            explain = "등록된 메뉴판 중 하나를 선택하세요.",
            onResult = {response ->
                onMenuBoardChosen(orderView, response)
            }
        )
    }

    companion object {
        @JvmStatic
        fun onMenuBoardChosen(orderView: OrderView_tablet, response: MenuItemBase) {
            // An id of -1 goes to the else branch. Any other id is looked up in menuBoardInfoList.
            if(response.id != -1){
                val selectedBoard = orderView.menuBoardInfoList.find { it.id == response.id }
                val includedCategoryList = selectedBoard?.includedCategoryList ?: ""
                Toast.makeText(orderView, "Response: ${response.name}", Toast.LENGTH_LONG).show()
                // If no board has that id, selectedMenuBoard keeps its previous value. That value
                // is still saved, and the activity still restarts.
                selectedBoard?.let {
                    orderView.selectedMenuBoard = MenuItem_menuBoardInfo(
                        it.id, // id
                        it.menuBoardName, // menuBoardName
                        it.menuBoardNameEnglish, // menuBoardNameEnglish
                        includedCategoryList, // includedCategoryList
                        it.lastEditDate) // lastEditDate

                }
                val dbHelper = orderView.dbHelper
                // Clearing before inserting means the table ends up holding only this board. It is
                // not added alongside an earlier one.
                dbHelper.clearSelectedMenuBoardTable()
                orderView.selectedMenuBoard?.let { dbHelper.insertSelectedMenuBoard(it) }

                orderView.restartActivity()

            }else {
                Toast.makeText(orderView, "등록된 메뉴판 중 하나를 선택하세요.", Toast.LENGTH_LONG).show()
                orderView.showAddExistingMenuModal()
            }
        }

        @JvmStatic
        fun onRegistrationCompleted(orderView: OrderView_tablet) {
            Log.d("TabletInfoDialog", "Tablet registration completed. Updating local DB.")
            // 로컬 DB 갱신은 Default 디스패처에서 수행
            CoroutineScope(Dispatchers.Default).launch {
                orderView.registerTabletInfo()
            }
        }
    }
}
