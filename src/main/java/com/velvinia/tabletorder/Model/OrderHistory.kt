/*
 * Immutable record of one order placed from a tablet, with its total price and cart items.
 */
package com.velvinia.tabletorder.Model

/**
 * When not given, cartItems defaults to empty and paymentStatusCode to 0.
 */
data class OrderHistory(
    val id: Int,
    val tabletId: Int,
    val tabletName: String,
    val orderType: String,
    val currentTabletOrderCount: Int,
    val orderTime: String,
    val totalPrice: Int,
    val cartItems: List<CartItem> = emptyList(),
    val paymentStatusCode: Int = 0
)
