// Stand-in for the AdMob mediation adapter: an ad service, not rebuilt here. Only the class
// literal is used, as the key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
