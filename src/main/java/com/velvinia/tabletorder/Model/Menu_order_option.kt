package com.velvinia.tabletorder.Model

/**
 * Names and prices are paired by position, as in the examples, so both lists should keep the same
 * length.
 */
data class Menu_order_option(
    val option_text: String,//옵션의 설명(주의사항)
    val option_priority: Int,//옵션이 고른 옵션 아이콘의 우선순위.
    val option_names: List<String>, //옵션들의 셀렉터 목록(ex. 탄산 농도, 얼음 양)
    val option_prices: List<Int>, //옵션의 가격 목록(ex. 탄산 농도 : 0, 얼음 양 : 300)
    val option_type: String //옵션의 타입
)
