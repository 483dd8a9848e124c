package com.velvinia.tabletorder

import android.os.Build
import android.view.View
import android.widget.Toast
import com.velvinia.tabletorder.Model.MenuItemBase
import com.velvinia.tabletorder.Model.TabletInformation
import com.velvinia.tabletorder.components.Modal_dynamic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 디바이스 이름 입력 후 저장
 * showEditName_and_existLists_Modal 방식 사용
 */
internal class TabletNameDialogCoroutine(
    private val viewTablet: EasyOrderView_tablet,
    private val existingTabletName: String,
    private val jwtToken: String,
    private val newOrUpdate: String,
    private val onCompleted: () -> Unit
) {

    /**
     * Opens the name modal with an empty existing-name list and the current name as old_name. The
     * save happens later, in the callback.
     */
    operator fun invoke() {
        val modal = Modal_dynamic()
        modal.showEditName_and_existLists_Modal(
            context = viewTablet,
            title_text = "테블릿 명칭 지정",
            max_length = 50,
            existingList = emptyList(),  // 기존 목록 없음
            initialKoreanName = existingTabletName,  // 기존 이름
            initialEnglishName = "",
            englishInputVisibility = View.INVISIBLE,
            onResult = { result: MenuItemBase ->
                applyTabletName(
                    viewTablet,
                    jwtToken,
                    existingTabletName,
                    newOrUpdate,
                    onCompleted,
                    result
                )
            }
        )
    }

    companion object {
        /**
         * 입력된 이름으로 TabletInformation을 생성하거나 갱신한 뒤 저장
         */
        @JvmStatic
        fun applyTabletName(
            viewTablet: EasyOrderView_tablet,
            token: String,
            existingTabletName: String,
            newOrUpdate: String,
            onCompleted: () -> Unit,
            result: MenuItemBase
        ) {
            val tabletName = result.name

            // 1. 간단한 유효성 검사
            if (tabletName.isBlank()) {
                Toast.makeText(viewTablet, "태블릿 이름을 입력하세요.", Toast.LENGTH_LONG).show()
                // Reopens the tablet info dialog so the user can enter a name again. tabletInfo is
                // left unchanged and nothing is saved.
                viewTablet.showTabletInfoDialog(token, existingTabletName, newOrUpdate, onCompleted)
                return
            }

            // 2. TabletInformation 객체 생성
            if (newOrUpdate == "new") {
                // CREATE 프로세스: 초기 객체 생성
                // 기기 정보 + 기본값 구성
                val deviceName = Build.MODEL
                // SDK_INT is the API level integer, e.g. 34, not the release name.
                val androidVersion = Build.VERSION.SDK_INT
                val batteryLevel = viewTablet.getBatteryStatus()

                // "new" replaces tabletInfo entirely. Values the device cannot fill in keep the
                // model's defaults.
                viewTablet.tabletInfo = TabletInformation(
                    id = -1,
                    tabletName = tabletName,
                    deviceModelName = deviceName,
                    androidVersion = androidVersion,
                    usageType = "테이블용",
                    status = "사용",
                    batteryStatus = batteryLevel,
                    screenSettings = "{\"brightness\":70,\"timeout\":300}"
                )
            } else if (newOrUpdate == "update") {
                // UPDATE 프로세스: 기존 객체에 이름만 업데이트
                viewTablet.tabletInfo = viewTablet.tabletInfo!!.copy(tabletName = tabletName)
            }

            // 3. TabletInformation 개별 저장
            CoroutineScope(Dispatchers.IO).launch {
                // The save runs for any newOrUpdate value. A value other than "new" or "update" saves
                // with tabletInfo as it was. tabletInfo is assigned before this launch, so the IO work
                // sees the new value. After onCompleted the screen restarts, as the standard screen does.
                registerTabletAndShowName(
                    easyOrderView = viewTablet,
                    jwtToken = token,
                    tabletName = tabletName,
                    onCompleted = { onCompleted(); viewTablet.restartActivity() }
                )
            }
        }
    }
}
