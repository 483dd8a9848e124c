package com.velvinia.tabletorder.Model

import android.widget.LinearLayout

/**
 * Every field, including the cellLayout view, takes part in the generated equals, hashCode and
 * toString, and copy() shares the same LinearLayout instance. Most numeric fields default to -1,
 * posX and posY to -1f, and currentOrderAmount to 0.
 */
data class TabletInformation(
    val id: Int = -1,                                          // 태블릿 고유id
    val customerPhoneNumber: String = "",         // 전화번호
    var tabletName: String = "",                   // 테이블 이름
    val registrationDate: String = "",

    var lastLoginDate: String = "",         // 가장 최근 로그인 시간
    val deviceModelName: String? = null,              // 태블릿 기기 모델명
    val androidVersion: Int? = -1,                                       // 안드로이드 버전
    var usageType: String? = null,    // 사용 유형

    var status: String? = null,   // 상태
    var batteryStatus: Int? = -1,                                    // 배터리 상태

    val screenSettings: String? = null,           // 스크린 설정 내용

    val menuBoardId: Int? = -1,                                          // 메뉴판 고유id
    val menuBoardLastEditDate: String? = "", // 메뉴판 수정시간

    val currentOrderCount: Int? = -1,   // 주문건수
    var currentOrderAmount: Int = 0,   // 주문금액
    val firstOrderTime: String? = "",   // 첫주문시간
    val paymentStatus: String? = null,   // 결제상태

    var table_row: Int = 0,
    var table_column: Int = 0,
    var posX: Float = -1f,
    var posY: Float = -1f,
    var tableWidth: Float = 1f,
    var tableHeight: Float = 1f,
    var rotation: Int = 0,
    var cellLayout: LinearLayout? = null,
)
