package com.velvinia.tabletorder.Model

import android.view.View

/**
 * 매장 배치도의 자유 배치 요소 (테이블 또는 벽)
 */
data class FreeLayoutItem(
    val id: Int = -1,                   // DB의 id (생성 시 -1)
    val itemType: String = "table",     // "table" | "wall" | "pillar" | "entrance" | "partition"
    var itemName: String? = null,       // null=미설정
    
    // 상대 좌표 및 크기
    var posX: Float = 0f,
    var posY: Float = 0f,
    var width: Float = 0.1f,
    var height: Float = 0.15f,
    
    var rotation: Int = 0,
    var color: String = "#888888",
    var linkedTabletId: Int? = null,    // 연결된 태블릿 ID
    var sortOrder: Int = 0,
    var currentOrderAmount: Int = 0,    // 현재 주문 금액

    @Transient
    var itemView: View? = null // UI 컨트롤 연동을 위한 뷰 참조
) {
    /**
     * Case-sensitive match, so "Table" would not count as a table.
     */
    val isTable: Boolean get() = itemType == "table"
    /**
     * Pillars, entrances and partitions also count as walls; any other type is neither table nor
     * wall.
     */
    val isWall: Boolean get() = itemType in listOf("wall", "pillar", "entrance", "partition")
}
