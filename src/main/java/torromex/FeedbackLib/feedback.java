/*
 * Builds a two-tab screen from the starting intent's extras, which onCreate reads once into a
 * field that pokaz and onClick share. onCreate chooses the first tab, and pokaz swaps the whole
 * layout and sets its clicks again. onClick either calls pokaz to switch tabs or starts a store or
 * mail intent. The More tab's icons carry a search term in their view tag, which the default click
 * branch reads back.
 */
package torromex.FeedbackLib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Feedback and More tabs. Extras: "tab" ("More" opens the More tab first), "app" (name), "url"
 * (package id) and "app_more1".."app_more3" (positions in ikony of the related apps shown).
 */
public class feedback extends Activity implements OnClickListener {

	/**
	 * Order matters because the "app_more" extras are positions in this array, so with 24 entries
	 * only 0 to 23 are valid; for example, 4, 12 and 6 give censored, scarymaze and funny.
	 */
	private static final int[] ikony = { R.drawable.alarms_icon, R.drawable.annoying_icon,
			R.drawable.baby_icon, R.drawable.bouncyball_icon, R.drawable.censored_icon,
			R.drawable.flyingmice_icon, R.drawable.funny_icon, R.drawable.horror_icon,
			R.drawable.lovedice_icon, R.drawable.minimini_icon, R.drawable.mosqito_icon,
			R.drawable.naked_icon, R.drawable.scarymaze_icon, R.drawable.scream_icon,
			R.drawable.screenmaze_icon, R.drawable.sexy_icon, R.drawable.talkingdino_icon,
			R.drawable.talkingmouse_icon, R.drawable.toilet_icon, R.drawable.traffic_icon,
			R.drawable.ultrasound_icon, R.drawable.vibrator_icon, R.drawable.war_icon,
			R.drawable.xray_icon };
	private Bundle extras;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		pokaz("More".equals(extras.getString("tab")) ? R.layout.moreapps : R.layout.feedback);
	}

	/**
	 * Shows one tab; both layouts hold the two tab buttons.
	 */
	private void pokaz(int layout) {
		// setContentView replaces every view, so the listeners below must be set again on each tab
		// switch, and the More list starts empty each time instead of growing.
		setContentView(layout);
		findViewById(R.id.feedbackButton).setOnClickListener(this);
		findViewById(R.id.moreButton).setOnClickListener(this);
		if (layout == R.layout.feedback) {
			((TextView) findViewById(R.id.textView1)).setText(extras.getString("app"));
			findViewById(R.id.like_button).setOnClickListener(this);
			findViewById(R.id.problem_button).setOnClickListener(this);
		}
		else {
			LinearLayout lista = (LinearLayout) findViewById(R.id.linearLayout1);
			for (String klucz : new String[] { "app_more1", "app_more2", "app_more3" }) {
				// A missing key reads as 0 from the Bundle, so the first icon shows instead of a
				// failure.
				int ikona = ikony[extras.getInt(klucz)];
				ImageView iv = new ImageView(this);
				iv.setImageResource(ikona);
				// The tag is the resource entry name without "_icon": scarymaze_icon becomes
				// "scarymaze", the term that the default click branch searches for.
				iv.setTag(getResources().getResourceEntryName(ikona).replace("_icon", ""));
				iv.setOnClickListener(this);
				lista.addView(iv);
			}
		}
	}

	@Override
	public void onClick(View widok) {
		switch (widok.getId()) {
		case R.id.feedbackButton:
			pokaz(R.layout.feedback);
			break;
		case R.id.moreButton:
			pokaz(R.layout.moreapps);
			break;
		case R.id.like_button:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + extras.getString("url"))));
			break;
		case R.id.problem_button:
			Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			mail.putExtra(Intent.EXTRA_SUBJECT, extras.getString("app"));
			startActivity(mail);
			break;
		// The icons made in pokaz have no id, so their clicks land here.
		default:
			// A related app in the More tab: its tag holds the name to search the store for.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + widok.getTag())));
		}
	}
}
