/*
 * Fetches one tablet's order history as a string, passing the same fixed value for both date
 * bounds.
 */
package com.velvinia.tabletorder

internal suspend fun OrderView_tablet.loadOrderHistoryCsv(tabletIdStr: String): String {
    return networkController.getOrderHistory(
        context = this,
        jwtToken = jwtToken,
        startDate = "9999-12-31",
        endDate = "9999-12-31",
        tabletId = tabletIdStr
    )
}
