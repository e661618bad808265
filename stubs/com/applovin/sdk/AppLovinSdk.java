// Stand-in for the AppLovin ad SDK, which is not rebuilt here: it serves no ads and uses no
// network. It only lets the app's calls run.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	public static void initializeSdk(Context context) {
	}
}
