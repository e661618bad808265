package torromex.FeedbackLib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Rate-on-exit screen: rates the app ("url"), gets the pro version ("urlpro"), closes, or stores
 * show = 1 in the preferences file named by "prefs" so that the caller stops opening it.
 */
public class GoBack extends Activity implements OnClickListener {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goback);
		findViewById(R.id.rate_imageView).setOnClickListener(this);
		findViewById(R.id.getpro_imageView).setOnClickListener(this);
		findViewById(R.id.later_imageView).setOnClickListener(this);
		findViewById(R.id.donotshow_imageView).setOnClickListener(this);
	}

	@Override
	public void onClick(View widok) {
		Bundle extras = getIntent().getExtras();
		switch (widok.getId()) {
		case R.id.rate_imageView:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + extras.getString("url"))));
			break;
		case R.id.getpro_imageView:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + extras.getString("urlpro"))));
			break;
		case R.id.donotshow_imageView:
			getSharedPreferences(extras.getString("prefs"), MODE_PRIVATE).edit().putInt("show", 1).commit();
			finish();
			break;
		case R.id.later_imageView:
			finish();
		}
	}
}
