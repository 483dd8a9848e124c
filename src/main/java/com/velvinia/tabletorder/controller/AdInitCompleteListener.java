/*
 * Forwards the AdMob SDK's initialization-complete callback, with its status object, to the static
 * handler on AdMobManager.
 */
package com.velvinia.tabletorder.controller;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * AdMob SDK 초기화 완료 콜백 리스너.
 */
public final class AdInitCompleteListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // Passes the status through unchanged and adds no handling of its own.
        AdMobManager.onMobileAdsInitialized(initializationStatus);
    }
}
