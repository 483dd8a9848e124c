package com.velvinia.tabletorder

import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import com.velvinia.tabletorder.components.Modal_dynamic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 백엔드에 등록된 메뉴판을 디바이스에 연결하는 추가 모달 로직입니다.
 * - 이미 등록된 태블릿이면 등록된 메뉴판 목록 중 하나를 선택하도록 모달 표시
 * - 등록이 필요하면 태블릿 정보 입력 후 서버 등록 진행
 *
 * @property needRegister Boolean 태블릿 등록요청 후 진행여부 결정값
 * @property activity EasyOrderView_tablet Activity 인스턴스
 */
class AddExistingMenuTask(
    private val needRegister: Boolean,
    private val activity: EasyOrderView_tablet
) {
    suspend fun run() {
        if (needRegister) {
            // 태블릿 정보 입력이 끝나면 서버 등록을 시작한다
            activity.showTabletInfoDialog(
                token = activity.getJwtToken(),
                tabletName = activity.tabletInfo?.tabletName ?:"" ,
                mode = "new"
            ) {
                // Registration starts only after the info dialog reports completion.
                launchTabletRegistration( activity )
            }
        } else {
            val modal = Modal_dynamic()
            modal.showEditName_and_existLists_Modal(
                context = activity,
                title_text = "메뉴판 선택",
                max_length = 50,
                existingList = activity.menuBoardInfoList,
                initialKoreanName = "",
                initialEnglishName = "",
                select_mode="select_only",
                explain = "등록된 메뉴판 중 하나를 선택하세요.",
                onResult = { result: MenuItemBase ->
                    onMenuBoardSelected( activity, result )
                },
            )
        }
    }

    companion object {
        /**
         * 메뉴판 추가 모달에서 선택됨
         * @param menuBoard MenuItemBase
         */
        fun onMenuBoardSelected( activity: EasyOrderView_tablet, menuBoard: MenuItemBase) {
            if (menuBoard.id != -1) { // 선택하라는 기본값이 아닌 경우
                // If the board has no category list, an empty string is stored.
                val includedCategoryList = activity.menuBoardInfoList.find { it.id == menuBoard.id }?.includedCategoryList ?: ""
                val board = activity.menuBoardInfoList.find { it.id == menuBoard.id }
                // If the id is not in menuBoardInfoList, selectedMenuBoard keeps its previous
                // value, and that value is saved again below.
                if (board != null) {
                    activity.selectedMenuBoard = MenuItem_menuBoardInfo(
                        id = board.id,
                        menuBoardName = board.menuBoardName,
                        menuBoardNameEnglish = board.menuBoardNameEnglish,
                        includedCategoryList = includedCategoryList,
                        lastEditDate = board.lastEditDate
                    )
                }

                //로컬 디비에 저장
                activity.dbHelper.clearSelectedMenuBoardTable()
                // The table is cleared first so only this selection is stored. If
                // selectedMenuBoard is null, the table stays empty.
                activity.selectedMenuBoard?.let { activity.dbHelper.insertSelectedMenuBoard(it) }
                activity.restartActivity()
            } else {
                // 메뉴 보드 선택 안 했을 때의 처리
                Toast.makeText(activity, "등록된 메뉴판 중 하나를 선택하세요.", Toast.LENGTH_LONG).show()
                // The modal reopens so the user cannot leave without choosing a real board.
                activity.showAddExistingMenuModal()
            }
        }

        /**
         * 태블릿 신규 등록을 백그라운드에서 시작한다. 완료 후 서버에서 반환된 태블릿 id를
         * 로컬 상태에 반영하고 로컬 DB에 저장한다.
         */
        fun launchTabletRegistration(activity: EasyOrderView_tablet) {
            // CoroutineScope 생성 후 등록 작업 실행
            CoroutineScope(Dispatchers.IO).launch {
                // This new scope has no parent job, so it is not cancelled with the activity.
                // Errors are handled inside the task.
                TabletRegistrationTask( activity ).run()
            }
        }
    }

}
