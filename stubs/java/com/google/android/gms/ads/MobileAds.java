// Stand-in for the Mobile Ads SDK entry point: an ad service, not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing; there is no ad server to connect to.
     */
    public static void initialize(Context context, String appId) {
    }
}
