// Stand-in for the Mobile Ads SDK native ad types: an ad service, not rebuilt here. Only the
// image type is kept.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
