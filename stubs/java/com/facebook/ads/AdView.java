// Stand-in for the Facebook Audience Network banner view: the ad service is not rebuilt. The app
// only declares a field of this type.
package com.facebook.ads;

/**
 * This is not a View here, unlike the real banner view.
 */
public class AdView {
}
