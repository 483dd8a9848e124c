// Stand-in for the ad SDK (Google Mobile Ads), which can't be had here: called once initialization is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
