/*
 * Serves as the start menu. It initializes the ad SDK, goes fullscreen and portrait, and shows the
 * cookie dialog when one is required and not yet accepted. Its four buttons open the meter, the
 * instructions, the feedback screen with app details, or exit the process. On Back or Home, a
 * stored "show" value of 0 or absent opens GoBack and then exits the process; any other value
 * leaves the key to default handling.
 */
package torromex.alcoholmeter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import torromex.FeedbackLib.GoBack;
import torromex.FeedbackLib.feedback;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.mobile.bizo.common.AppLibraryActivity;

public class WykrywaczActivity extends Activity implements OnClickListener {

	public static final String PREFS_NAME = "AlcoholMeterPrefs";
	public boolean exitShown = false;
	     /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	AppLovinSdk.initializeSdk(this);
	        super.onCreate(savedInstanceState);
	        
	      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	      getWindow().setFlags(
	      WindowManager.LayoutParams.FLAG_FULLSCREEN ,
	      WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
	        
	        setContentView(R.layout.menu);
	        
	      // savedInstanceState is null only on a fresh start, so the cookie dialog is not shown
	      // again after the activity is recreated.
	      if(savedInstanceState==null && AppLibraryActivity.isCookiesRequired(this))
	        {
	        	if(!AppLibraryActivity.isCookiesAccepted(this))
	        		AppLibraryActivity.createCookiesInfoDialog(this).show();
	        }
	        
	        View startbutton = this.findViewById(R.id.button1);
	        startbutton.setOnClickListener(this);
	        
	        View infobutton = this.findViewById(R.id.button2);
	        infobutton.setOnClickListener(this);
	        
	        View exitbutton = this.findViewById(R.id.button3);
	        exitbutton.setOnClickListener(this);
	        
	        View feedbutton = this.findViewById(R.id.feedback_button);
	        feedbutton.setOnClickListener(this);
	        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        AppLovinInterstitialAd.show(this);
	    }
	    
	    public void onDestroy(){
	    	super.onDestroy();
	    }


		@Override
		public void onClick(View widok) {
			switch (widok.getId()) {
			case R.id.button1:
				Intent gra = new Intent(this, AlcoholMeterActivity.class);
				startActivity(gra);

				break;

			case R.id.button2:
				Intent i = new Intent(this, Instrukcja.class);
		        startActivity(i);

		     	
				break;
			case R.id.feedback_button:
				// The feedback screen receives string extras naming the tab, app and package, plus
				// three integer extras passed as given.
				Intent myIntent2 = new Intent(this,feedback.class);
				Bundle bundle=new Bundle();
	    		bundle.putString("tab",  "Feedback");
	    		bundle.putString("app", "Alcohol Meter");
	    		bundle.putString("url","torromex.alcoholmeter");
	    		bundle.putInt("app_more1",4); //ID dla więcej aplikacji
	    		bundle.putInt("app_more2",12); //ID dla więcej aplikacji
	    		bundle.putInt("app_more3",6); //ID dla więcej aplikacji
	    		myIntent2.putExtras(bundle);
	    		startActivity(myIntent2);
	    		break;
	    		
			// This case exits the whole process rather than finishing the activity, and being the
			// last case it needs no break.
			case R.id.button3:
				
				System.exit(0);

			}

		}
		
		

	
	/**
	 * Returns true whenever any active network is reported, without checking whether it is
	 * connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null;
	}
	

	public void onConfigurationChanged
	 (Configuration newcfg) {
	        super.onConfigurationChanged(newcfg);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }



	    
	    /**
	     * exitShown limits this ad to one showing per activity instance.
	     */
	    public void ShowExitAd(){
	    	
	    	
	    	if (!exitShown){
	    	exitShown=true;
	    	AppLovinInterstitialAd.show(this);
	    	}
	    }
	    /**
	     * Reads "show" from AlcoholMeterPrefs, with 0 as the default. With 0, Back or Home starts
	     * GoBack with both package names and the prefs name, then exits. With 1, Back gets the
	     * default handling.
	     */
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	    	 

	    	boolean returnValue = false;
	    	
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			int rate_window = settings.getInt("show",0);


	    	if (rate_window>0) {
				returnValue = super.onKeyDown(keyCode, event);
	    		return returnValue;
	    	}
	    	else {
	    	
	    	
			
			if (keyCode == KeyEvent.KEYCODE_BACK) 
			{
				Intent myIntent2 = new Intent(this,GoBack.class);
				Bundle bundle=new Bundle();
				bundle.putString("url","torromex.alcoholmeter");
				bundle.putString("urlpro","org.sample.liardetectorpro");
				bundle.putString("prefs",PREFS_NAME);
				myIntent2.putExtras(bundle);
				startActivity(myIntent2);  
				System.exit(0);
			} 
			else if (keyCode == KeyEvent.KEYCODE_HOME)
			{
					Intent myIntent2 = new Intent(this,GoBack.class);
					Bundle bundle=new Bundle();
					bundle.putString("url","torromex.alcoholmeter");
					bundle.putString("urlpro","org.sample.liardetectorpro");
					bundle.putString("prefs",PREFS_NAME);
					myIntent2.putExtras(bundle);
					startActivity(myIntent2);  
					System.exit(0);
					 
			}
			else returnValue = super.onKeyDown(keyCode, event);
	    	}
			
			return returnValue;
		}
	    
	}
