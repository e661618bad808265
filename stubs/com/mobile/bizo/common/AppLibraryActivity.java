// Small replacement for the cookie consent part of the com.mobile.bizo.common library, which no
// registry here serves: consent is required in the EU and EEA, and acceptance is kept in
// SharedPreferences.
package com.mobile.bizo.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

public class AppLibraryActivity {
	private static final String PREFS_NAME = "AppLibraryCookies";
	private static final String ACCEPTED = "cookiesAccepted";
	private static final List<String> EU_EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
			"DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL",
			"PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

	public static boolean isCookiesRequired(Context context) {
		return EU_EEA.contains(context.getResources().getConfiguration().locale.getCountry());
	}

	public static boolean isCookiesAccepted(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false);
	}

	public static Dialog createCookiesInfoDialog(final Activity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage("This app uses cookies to personalise ads and to measure their use.")
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).commit();
					}
				}).create();
	}
}
