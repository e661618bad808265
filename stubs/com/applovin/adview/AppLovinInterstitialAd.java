// Stand-in for the AppLovin interstitial ad, which is not rebuilt here: no ad is shown and no
// network is used; each call logs one line.
package com.applovin.adview;

import android.app.Activity;
import android.util.Log;

public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
		Log.i("AppLovinInterstitialAd", "interstitial ad for " + activity.getLocalClassName());
	}
}
