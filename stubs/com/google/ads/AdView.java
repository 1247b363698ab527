// Stand-in for the ad service's banner view (the ad SDK is not available here): a View that shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setVisibility(GONE);
	}

	/**
	 * Does nothing, whereas the SDK's loadAd fetches an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}
}
