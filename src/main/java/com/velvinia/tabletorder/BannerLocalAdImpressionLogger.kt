/*
 * Records an "hq_local" banner impression, taking the ad id and duration from the AdItem and
 * always marking it unclicked. A failed insert only logs a warning, so callers never see the
 * exception.
 */
package com.velvinia.tabletorder

import android.util.Log
import com.velvinia.tabletorder.Model.AdItem

internal fun OrderView_tablet.logBannerLocalAdImpression(
    deviceId: String,
    storeId: Int,
    adItem: AdItem
) {
    try {
        dbHelper.insertAdImpressionLog(
            deviceId = deviceId,
            storeId = storeId,
            adType = "hq_local",
            adId = adItem.ad_id,
            duration = adItem.duration_seconds,
            clicked = false,
            screenType = "banner"
        )
    } catch (e: Exception) {
        Log.w("AdMob", "Local ad impression log failed: ${e.message}")
    }
}
