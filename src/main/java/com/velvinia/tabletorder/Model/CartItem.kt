package com.velvinia.tabletorder.Model

/**
 * Equality and hashCode cover mutable fields like quantity, so changing them breaks lookups in
 * hashed collections.
 */
data class CartItem(
    val menuItem: MenuItem, // 메뉴 아이템
    var quantity: Int, // 수량
    val priceListText: String, // 가격을 나타내는 스트링
    var optionContainPrice: Int, // 옵션 포함 가격
    var selected_options: String? = null,
    var customerRequest: String? = null, // 고객요청사항
    var tablet_order_OrderHistory_Id: Int? = null, // 해당 주문의 고유 ID
    var tablet_order_OrderItems_Id: Int? = null,    // 해당 아이템의 ID
    val processingStatus: String? = ""         // 처리 상태
)
