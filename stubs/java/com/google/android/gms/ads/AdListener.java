// Stand-in for the Mobile Ads SDK listener: an ad service, not rebuilt here.
package com.google.android.gms.ads;

/**
 * Callbacks for ad events; all empty by default.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
