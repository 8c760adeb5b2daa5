// Stand-in for the Google Mobile Ads interstitial: the ad service is not rebuilt. The app only
// declares fields of this type.
package com.google.android.gms.ads.interstitial;

/**
 * This has no static load method, unlike the real class.
 */
public abstract class InterstitialAd {
}
