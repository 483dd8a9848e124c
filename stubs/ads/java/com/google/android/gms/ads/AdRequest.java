// Stand-in for the ad SDK (Google Mobile Ads), which can't be had here: an ad request with no options.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
