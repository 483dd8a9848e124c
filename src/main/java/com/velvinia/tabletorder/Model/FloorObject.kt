package com.velvinia.tabletorder.Model

import android.view.View

/**
 * 매장 레이아웃에 배치할 개별 오브젝트 정보와 상태를 담는 데이터 클래스
 * @param id: 고유 식별자
 * @param objectType: 오브젝트 종류 (e.g., "wall")
 * @param posX, posY: 배치된 위치의 좌표
 * @param width, height: 크기
 * @param rotation: 회전 각도
 * @param color: 색상 HEX 코드
 * @param label: 표시할 텍스트
 * @param objectView: 실제 뷰 참조
 */
data class FloorObject(
    val id: Int = -1,
    val objectType: String = "wall",
    var posX: Float = 0f,
    var posY: Float = 0f,
    var width: Float = 1f,
    var height: Float = 1f,
    var rotation: Int = 0,
    var color: String = "#888888",
    var label: String? = null,
    var objectView: View? = null
)
