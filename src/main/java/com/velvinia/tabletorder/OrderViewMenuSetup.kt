package com.velvinia.tabletorder

/**
 * 메뉴/이미지 다운로드 후 setting_init_views로 메뉴 화면 구성
 */
internal suspend fun OrderView_tablet.downloadAndSetupMenuViews() {
    // 기존 메뉴 엑세스가 있지만 선택된 메뉴판이 없는 경우 메뉴판 선택 처리
    if (selectedMenuBoard == null && tabletInfo != null) {
        // Returns early, so no images download and no views build until a board is chosen.
        showAddExistingMenuModal()
        return
    }

    // 누락된 메뉴 이미지 다운로드
    selectedMenuItemList = dbHelper.downloadMissingImages(
        this@downloadAndSetupMenuViews,
        jwtToken,
        selectedMenuItemList
    )

    // 메뉴 화면 초기화
        setting_init_views(typeface, menuList)
}
