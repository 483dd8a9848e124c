// Stand-in for the ad SDK (Google Mobile Ads), which can't be had here: a banner size.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
