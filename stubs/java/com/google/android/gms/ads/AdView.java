// Stand-in for the Google Mobile Ads banner view: the ad service is not rebuilt. A plain
// LinearLayout that layouts can hold; loadAd shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This never throws, unlike the real loadAd when the ad size or unit id is unset.
	 */
	public void loadAd(AdRequest request) {
	}
}
