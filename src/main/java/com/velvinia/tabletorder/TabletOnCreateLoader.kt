package com.velvinia.tabletorder

import android.widget.TextView
import com.velvinia.tabletorder.Model.MenuItem
import com.velvinia.tabletorder.Model.MenuItem_category
import com.velvinia.tabletorder.Model.MenuItem_menuBoardInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 태블릿 주문(커스텀) 화면 onCreate 초기화 이후 후속 로딩을 처리합니다.
 * 1) 태블릿 등록/검증 플로우 실행
 * 2) 선택된 메뉴판 포함 카테고리/메뉴 매핑 계산 및 화면 바인딩
 *
 * @property activity EasyOrderView_tablet Activity 인스턴스
 * @property menuBoardInfos List<MenuItem_menuBoardInfo> 메뉴판 정보 목록
 * @property menuCategories List<MenuItem_category> 전체 카테고리 목록
 * @property menuItems List<MenuItem> 전체 메뉴 목록
 */
class TabletOnCreateLoader(
    private val activity: EasyOrderView_tablet,
    private val menuBoardInfos: List<MenuItem_menuBoardInfo>,
    private val menuCategories: List<MenuItem_category>,
    private val menuItems: List<MenuItem>
) {
    /**
     * 초기 로딩 플로우를 실행합니다.
     * - 신규 태블릿이면 등록 모달 표시
     * - 기존 태블릿이면 등록 여부 검증 수행
     * - 선택된 메뉴판 기준으로 카테고리/메뉴를 일치 로딩하여 RecyclerView 세팅
     */
    suspend fun run() {
        // A missing row under key 1 means this tablet was never registered, so the registration
        // dialog opens. TabletRegistrationTask saves to the same key 1.
        if ( activity.dbHelper.getTabletInformation(1)  == null ) {
            //태블릿 정보가 없는상태
            //등록 진행
            activity.showTabletInfoDialog(activity.getJwtToken() , "" , "new" ) { showAddExistingMenuFromTableInfo(activity) }
        } else {
            // The row is read again instead of reusing the null check above. The !! depends on the
            // row still being there.
            activity.tabletInfo = activity.dbHelper.getTabletInformation( 1 ) !!
            // If verification succeeds, the returned table number is shown. If it fails, the
            // new-tablet registration dialog opens again.
            activity.networkController.verificationTabletRegistration(activity, activity.getJwtToken() , activity.tabletInfo !!.id ,
                { tableNumber -> updateTableNumber(activity , tableNumber) } ,
                { message -> showNewTabletInfoDialog(activity , message) }
            )
        }

        //선택된 메뉴판 불러오기
        val (menuBoard, _) = activity.dbHelper.getSelectedMenuBoard(activity)
        val selectedBoardId = menuBoard?.id
        // A stored board whose id is not in menuBoardInfos leaves selectedMenuBoard null. In that
        // case the category list below is not replaced.
        activity.selectedMenuBoard = menuBoardInfos.firstOrNull { it.id == selectedBoardId }

        // 선택된 메뉴판에서 카테고리 ID 받아오기 및 적용
        activity.selectedMenuBoard?.includedCategoryList?.let { includedCategoryList ->
            activity.selectedCategoryList =
                includedCategoryList.split(",")
                    .mapNotNull { it.toIntOrNull() }
                    .mapNotNull { categoryId ->
                        menuCategories.firstOrNull { it.id == categoryId }
                    }
        }

        // Menus are collected in category order, then in each category's listed order. A menu
        // listed in two categories appears twice. For example, categories with lists "7,9" and "9"
        // give [7, 9, 9]. Blank or non-numeric ids and unknown ids are skipped.
        val filteredMenuItems = mutableListOf<MenuItem>()
        activity.selectedCategoryList.forEach { category ->
            val menuIds = category.includedMenuList.split(",")
                .mapNotNull { it.toIntOrNull() }
            val menus = menuIds.mapNotNull { id ->
                menuItems.firstOrNull { it.id == id }
            }
            filteredMenuItems.addAll(menus)
        }
        activity.selectedMenuItemList = filteredMenuItems

        // Binding the RecyclerView touches views, so it runs on Main. The loading above stays on
        // the caller's dispatcher.
        withContext(Dispatchers.Main) {
            activity.setupCategoryList(activity.selectedCategoryList,)
        }
    }

    companion object {
        /**
         * 메인 스레드에서 테이블 번호 텍스트를 갱신합니다.
         */
        fun updateTableNumber(activity: EasyOrderView_tablet, tableNumber: String) {
            // The verification callback may run off the UI thread, so the view update is posted to
            // it.
            activity.runOnUiThread {
                displayTableNumber(activity, tableNumber)
            }
        }

        /**
         * 태블릿 정보 입력 다이얼로그를 표시하고, 입력이 끝나면 메뉴판 선택 모달을 표시합니다.
         */
        fun showNewTabletInfoDialog(activity: EasyOrderView_tablet, message: String){
            activity.showTabletInfoDialog(activity.getJwtToken() , "" , "new" ) { showAddExistingMenuFromTableInfo(activity) }
        }

        /**
         * 테이블 번호 텍스트뷰에 번호를 표시합니다.
         */
        fun displayTableNumber(activity: EasyOrderView_tablet, tableNumber: String?){
            // This assumes the current layout contains text_table_number. If it does not, the
            // assignment below throws.
            val tableNumberTextView = activity.findViewById<TextView>(R.id.text_table_number)
            tableNumberTextView.text = tableNumber
        }

        /**
         * 선택 가능한 메뉴판 모달을 표시합니다.
         */
        fun showAddExistingMenuFromTableInfo( activity: EasyOrderView_tablet ){
            activity.showAddExistingMenuModal(true)
        }

    }

}
