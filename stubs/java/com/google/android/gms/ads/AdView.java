// Stand-in for the Mobile Ads SDK banner view: an ad service, not rebuilt here. Nothing ever
// fills, so the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty view. With wrap_content it measures 0, so it takes no room.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Does nothing; there is no ad to fill the view.
     */
    public void loadAd(AdRequest request) {
    }

    /**
     * Does nothing; no ad was loaded, so there is nothing to release.
     */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
