/*
 * Fetches order history CSV text through the view's network controller, using the view's stored
 * JWT.
 */
package com.velvinia.tabletorder

suspend fun fetchEasyOrderHistoryCsv(easyOrderView: EasyOrderView_tablet, tabletIdStr: String): String {
    // 履歴CSVデータ取得
    return easyOrderView.networkController.getOrderHistory(
        easyOrderView,
        easyOrderView.jwtToken, "9999-12-31", "9999-12-31", tabletIdStr
    )
}
