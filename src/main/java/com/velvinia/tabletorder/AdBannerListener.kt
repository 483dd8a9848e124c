package com.velvinia.tabletorder

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdBannerListener : AdListener() {
    /**
     * Load failures are only logged; nothing here retries or hides the banner.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        Log.w("AdMob", "EasyOrderView_tablet AdMob 배너 로드 실패: ${error.message}")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        Log.d("AdMob", "EasyOrderView_tablet AdMob 배너 로드 성공")
    }
}
