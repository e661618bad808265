/*
 * Checks the menu activity and the screens it opens: each button's intent, the consent dialog
 * under an EU locale, the Instrukcja text, the ad count, and GoBack and feedback built from the
 * exact intents the menu sends. Ads are counted as log lines under the ad's tag, one line per
 * show. AlcoholMeterActivityTest shares assertExits, since a back press there also ends the
 * process.
 */
package torromex.alcoholmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import torromex.FeedbackLib.GoBack;
import torromex.FeedbackLib.feedback;

/** The menu, the screens it opens, and the way out through GoBack. */
@RunWith(RobolectricTestRunner.class)
public class WykrywaczActivityTest {

	/** Runs the action and expects it to end the process with System.exit. */
	static void assertExits(Runnable action) {
		// checkPermission is emptied so all other checks pass, and only checkExit throws, which
		// turns System.exit into an exception caught below.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, not a SecurityException, so a missing exit escapes
			// the catch and fails the test.
			fail("expected System.exit");
		} catch (SecurityException expected) {
		} finally {
			// The manager is removed even on failure, so later tests run without it.
			System.setSecurityManager(null);
		}
	}

	private static WykrywaczActivity menu() {
		return Robolectric.buildActivity(WykrywaczActivity.class).setup().get();
	}

	/**
	 * Returns the next started intent, or null if the click started none, and each call consumes
	 * that intent.
	 */
	private static Intent click(android.app.Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int adsShown() {
		return ShadowLog.getLogsForTag("AppLovinInterstitialAd").size();
	}

	@Test
	public void menuStartsAndItsButtonsRoute() {
		WykrywaczActivity menu = menu();
		assertTrue(menu.findViewById(R.id.button1).isShown());
		// Creating the menu shows one ad.
		assertEquals(1, adsShown());
		assertNull("no consent outside the EU", ShadowDialog.getLatestDialog());

		assertEquals(AlcoholMeterActivity.class.getName(), click(menu, R.id.button1).getComponent().getClassName());
		assertEquals(Instrukcja.class.getName(), click(menu, R.id.button2).getComponent().getClassName());
		Intent fb = click(menu, R.id.feedback_button);
		assertEquals(feedback.class.getName(), fb.getComponent().getClassName());
		assertEquals("Feedback", fb.getStringExtra("tab"));
		assertEquals("Alcohol Meter", fb.getStringExtra("app"));
		assertEquals("torromex.alcoholmeter", fb.getStringExtra("url"));
		// In feedback's icon array these positions are censored, scarymaze and funny, which
		// feedbackOpensItsTabsAndIntents checks again.
		assertEquals(4, fb.getIntExtra("app_more1", -1));
		assertEquals(12, fb.getIntExtra("app_more2", -1));
		assertEquals(6, fb.getIntExtra("app_more3", -1));
		assertExits(() -> menu.findViewById(R.id.button3).performClick());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void consentDialogShowsOnFreshEuStartUntilAccepted() {
		// Country DE is on the consent list and nothing has been accepted yet, so the dialog
		// shows.
		menu();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog passes its button click to the listener through a posted message, so the
		// looper must run before acceptance is stored.
		ShadowLooper.idleMainLooper();
		// Clears the latest dialog, so null below means that the second menu showed none.
		ShadowDialog.reset();
		menu();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void instrukcjaShowsItsLayout() {
		Instrukcja activity = Robolectric.buildActivity(Instrukcja.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The instruction text is the first child of the layout's root view.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Press Start and blow"));
	}

	@Test
	public void showExitAdShowsOnce() {
		WykrywaczActivity menu = menu();
		menu.ShowExitAd();
		menu.ShowExitAd();
		// One ad comes from onCreate and one from the two calls, so the second call shows nothing.
		assertEquals(2, adsShown());
	}

	@Test
	public void backOpensGoBackWhoseControlsWorkUntilDoNotShow() {
		WykrywaczActivity menu = menu();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With "show" unset, back both starts GoBack and ends the process.
		assertExits(() -> menu.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		Intent toGoBack = shadowOf(menu).getNextStartedActivity();
		assertEquals(GoBack.class.getName(), toGoBack.getComponent().getClassName());
		assertEquals("org.sample.liardetectorpro", toGoBack.getStringExtra("urlpro"));

		GoBack goBack = Robolectric.buildActivity(GoBack.class, toGoBack).setup().get();
		assertEquals("market://details?id=torromex.alcoholmeter", click(goBack, R.id.rate_imageView).getDataString());
		assertEquals("market://details?id=org.sample.liardetectorpro", click(goBack, R.id.getpro_imageView).getDataString());
		// Rating and getting pro open the store but leave the screen open.
		assertFalse(goBack.isFinishing());
		goBack.findViewById(R.id.later_imageView).performClick();
		assertTrue(goBack.isFinishing());

		goBack = Robolectric.buildActivity(GoBack.class, toGoBack).setup().get();
		goBack.findViewById(R.id.donotshow_imageView).performClick();
		assertTrue(goBack.isFinishing());
		// GoBack wrote into the menu's own preferences file, because the "prefs" extra names that
		// file.
		assertEquals(1, menu.getSharedPreferences(WykrywaczActivity.PREFS_NAME, Context.MODE_PRIVATE).getInt("show", 0));
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// With show set to 1, back starts no GoBack.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void feedbackOpensItsTabsAndIntents() {
		Intent toFeedback = click(menu(), R.id.feedback_button);
		feedback screen = Robolectric.buildActivity(feedback.class, toFeedback).setup().get();
		assertEquals("Alcohol Meter", ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
		assertEquals("market://details?id=torromex.alcoholmeter", click(screen, R.id.like_button).getDataString());
		Intent mail = click(screen, R.id.problem_button);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Alcohol Meter", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		screen.findViewById(R.id.moreButton).performClick();
		LinearLayout apps = screen.findViewById(R.id.linearLayout1);
		int[] shown = { R.drawable.censored_icon, R.drawable.scarymaze_icon, R.drawable.funny_icon };
		assertEquals(3, apps.getChildCount());
		for (int i = 0; i < 3; i++)
			assertEquals(shown[i], shadowOf(((ImageView) apps.getChildAt(i)).getDrawable()).getCreatedFromResId());
		apps.getChildAt(1).performClick();
		// The second icon's tag, scarymaze_icon without its suffix, becomes the search term.
		assertEquals("market://search?q=scarymaze", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.feedbackButton).performClick();
		assertTrue(screen.findViewById(R.id.like_button).isShown());

		toFeedback.putExtra("tab", "More");
		// The same intent with tab "More" opens the app list first.
		screen = Robolectric.buildActivity(feedback.class, toFeedback).setup().get();
		assertNotNull(screen.findViewById(R.id.linearLayout1));
	}
}
