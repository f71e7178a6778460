// Plain stand-in for the ad network, which is not rebuilt here: it shows no ads and only logs requests.
package com.obdera.times.chick1.all.main;

import android.app.Activity;
import android.util.Log;

public class AdsHelper {

	private Activity activity;

	public AdsHelper(Activity activity) {
		this.activity = activity;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/**
	 * Logs the request; no interstitial is ever shown, so this always returns false.
	 */
	public boolean showInterstitialAds() {
		Log.i("Ads", "interstitial requested by " + activity.getClass().getSimpleName());
		return false;
	}

	public void showMoreApps() {
		Log.i("Ads", "more apps requested by " + activity.getClass().getSimpleName());
	}
}
