/*
 * Records one locally served banner impression in the view's database, taking the ad id and
 * duration from the AdItem.
 */
package com.velvinia.tabletorder

import android.util.Log
import com.velvinia.tabletorder.Model.AdItem

// === Local Ad Manager表示時ログ ===
fun logLocalBannerAd(
    view: EasyOrderView_tablet,
    deviceId: String,
    storeId: Int,
    adItem: AdItem
) {
    // An exception from the insert is logged under the AdMob tag and swallowed, so the caller
    // continues.
    try {
        view.dbHelper.insertAdImpressionLog(
            deviceId = deviceId,
            storeId = storeId,
            adType = "hq_local",
            adId = adItem.ad_id,
            duration = adItem.duration_seconds,
            clicked = false,
            screenType = "banner"
        )
    } catch (e: Exception) {
        Log.w("AdMob", "EasyOrderView local ad log error: ${e.message}")
    }
}
