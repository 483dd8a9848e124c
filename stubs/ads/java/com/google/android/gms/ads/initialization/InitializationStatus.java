// Stand-in for the ad SDK (Google Mobile Ads), which can't be had here: the result of initialization.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() { return "InitializationStatus(no ad networks)"; }
}
