/*
 * Turns the camera's microphone into a mock breath tester. onCreate opens the camera and registers
 * for surface events. surfaceCreated starts the preview and then startRecorder, which records to
 * /dev/null so the recorder's peak amplitude can be polled every 200 ms on the main thread. Loud
 * samples fill a progress bar. Fifteen of them in a row produce a reading: 0.0 in green with the
 * victory sound when flaga is 1, otherwise a random value in red with the siren. flaga is set from
 * the orientation sensor. A separate Timer redraws five star images every 200 ms, and onStop tears
 * the recorder down and finishes the activity.
 */
package torromex.alcoholmeter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class AlcoholMeterActivity extends Activity implements SensorEventListener, Callback {
	/**
	 * Climbs by 3 on each loud tick and falls by 2 on each quiet one; incrementProgressBy keeps
	 * the value within the bar's own range.
	 */
	private ProgressBar detectBar;
	private SensorManager sensors = null;
	/**
	 * Filled in onCreate with the red, yellow and green star drawables, in that index order;
	 * rysuj(int) picks index 0 to 2 at random.
	 */
	private int[] lampki = new int[3];
	/**
	 * With a fixed seed, each new instance draws the same sequence of star indices.
	 */
	public Random r = new Random(19580427L);
	/**
	 * Set to 1 by onSensorChanged when the last orientation event had values[2] at or below zero,
	 * otherwise 0; it decides both the third star and the outcome of a finished blow.
	 */
	public int flaga = 0;
	private Handler mHandler = new Handler();
	/**
	 * Posted on mHandler, so it runs on the main thread; it reposts itself only while recording is
	 * true, so clearing that flag ends the loop after at most one more tick.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			if (recording) {
				// getMaxAmplitude returns the peak since its previous call, so each tick sees the
				// loudest sample of the last 200 ms or so.
				amp = mrec.getMaxAmplitude();
				Log.e(TAG, Double.toString(amp));
				if (amp > 27000) {
					if (!victory.isPlaying() &&!siren.isPlaying()) {
						detectBar.incrementProgressBy(3);
						promile_textView.setText("0.00");
						blowing_count++;
					}
					else {
						// While a result sound is playing, loud ticks count here instead; at 20 of
						// them, about 4 s, both counters reset and do_great is cleared.
						great_count++;
						if (great_count == 20) {
							do_great = false;
							great_count = 0;
							blowing_count = 0;
						}
					}
						
					// Fifteen loud ticks at the 200 ms pace is about 3 s of blowing; a count that
					// stalls below 15 is caught by the short-blow check below.
					if (blowing_count == 15) {
						blowing_count = 0;
						do_great = true;
						// The random value lies in [0.1, 5.0) and is replaced by 0.0 on the green
						// path.
						double value = getRandom(0.1, 5.0);
						
						if (flaga == 1) {
							victory.start();
							Toast.makeText(getApplicationContext(), "Great!!!!", Toast.LENGTH_LONG).show();
							promile_textView.setTextColor(Color.GREEN);
							value = 0.0;
						}
						else {
							promile_textView.setTextColor(Color.RED);
							siren.start();
						}

						// The text is truncated, not rounded: 2.3456 becomes "2.34", while 0.0
						// stays "0.0".
						String vper = String.valueOf(value);
						if (vper.length() > 4)
							vper = vper.substring(0, 4); 
						promile_textView.setText(vper);
					}
					
				} 
				else {
					// A near-silent tick after a blow has started and before it reaches 15 shows
					// the warning and restarts the count; right after a result, do_great
					// suppresses the warning unless the siren is still playing.
					if (amp < 1000 && blowing_count > 0&&
							(!do_great || siren.isPlaying())) {
						Toast.makeText(getApplicationContext(), "Too short blow!!!", Toast.LENGTH_LONG).show();
						blowing_count = 0;
					}
					// Any tick at or below 27000 lowers the bar, including mid-level noise that
					// does not trigger the warning.
					detectBar.incrementProgressBy(-2);
				}
				
				mHandler.postDelayed(this, 200);
			}


		}

	};

	private TextView promile_textView = null;
	private static final String TAG = "CameraTest";
	private MediaRecorder mrec = null;
	private Camera mCamera = null;
	private boolean endRec = true;
	private double mEMA = 0.0;
	private double EMA_FILTER = 0.06f;
	private boolean recording =  false;
	public SurfaceView surfaceView = null;
	public SurfaceHolder surfaceHolder = null;
	public MediaPlayer siren;
	public MediaPlayer victory;
	public double amp = 0.0;
	public int blowing_count = 0;
	public int great_count = 0;
	public boolean do_great = false;
	/**
	 * Scales Math.random's [0, 1) onto [min, max); for example, 0.5 with min 0.1 and max 5.0 gives
	 * 2.55.
	 */
	public double getRandom(double min, double max){
	    return Math.random()*(max-min)+min;
	}
	public void surfaceDestroyed(SurfaceHolder holder){
		if(mCamera != null){
			mCamera.stopPreview();   
			mCamera.release();  
		}
	}
	
	/**
	 * Called from the Timer's background thread, so the view updates are handed to runOnUiThread;
	 * four stars change at random, while the third follows flaga.
	 */
	private void updateCounter() {
		runOnUiThread(new Runnable(){
			public void run(){
				rysuj(R.id.lampka1);
				rysuj(R.id.lampka2);
				if (flaga>0) rysuj(R.id.lampka3,R.drawable.greenstar); else rysuj(R.id.lampka3,R.drawable.redstar);
				rysuj(R.id.lampka4);
				rysuj(R.id.lampka5);
				
			}
		});
	}


	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){
		//nie wykorzystywane
	}
	
	/**
	 * Relies on onCreate having already opened mCamera; if the camera is null, or if the preview
	 * or recorder fails to start, the activity shows a toast and finishes.
	 */
	public void surfaceCreated(SurfaceHolder holder){                                 
		//Exit application if there's no camera available
		if(mCamera != null){
			Camera.Parameters params = mCamera.getParameters();   
			mCamera.setParameters(params); 
			//rozpoczynamy view-findera
			try{
				// The preview may not be running yet, so a failure here is ignored.
				mCamera.stopPreview();
			}catch(Exception e){
			
			}
			try{
				// The preview is started before startRecorder, which stops it again and unlocks
				// the camera for the recorder.
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();
				// rozpoczecie nagrywania
				startRecorder();  
		    	
			}catch(Exception e){
				// Without the recorder there are no readings; closing stops and releases it.
				Toast.makeText(getApplicationContext(), "Recorder not available!", Toast.LENGTH_LONG).show();
				finish();
			}
		}else{
			Toast.makeText(getApplicationContext(), "Camera not available!", Toast.LENGTH_LONG).show();
			finish();                       
		}                                 
	}    
	private Timer timer,timer2,timer3;
	private TimerTask task,task2,task3;
	/**
	 * The first run happens immediately and later runs follow every 200 ms; onDestroy cancels the
	 * timer.
	 */
	private void zliczaj() {

		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				updateCounter();
			}
		};
		timer.schedule(task, 0, 200);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	public void onCreate(Bundle savedInstanceState) {
		// The title feature and fullscreen flags are set before setContentView, which window
		// features must precede.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN ,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alko);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		detectBar = (ProgressBar) findViewById(R.id.progressBar1);
		promile_textView = (TextView) findViewById(R.id.textView_promile);
		
		// Opened before the surface callback is added, so surfaceCreated finds the camera or sees
		// null.
		mCamera = Camera.open();   
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView1);
		surfaceHolder = surfaceView.getHolder();//Create surface
        surfaceHolder.addCallback(this);//Setup callbacks
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        siren = MediaPlayer.create(this, R.raw.siren_loop);
        victory = MediaPlayer.create(this, R.raw.victory);
        
        
		lampki[0] = R.drawable.redstar;
		lampki[1] = R.drawable.yellowstar;
		lampki[2] = R.drawable.greenstar;
		rysuj(R.id.lampka1);
		rysuj(R.id.lampka2);
		rysuj(R.id.lampka3);
		rysuj(R.id.lampka4);
		rysuj(R.id.lampka5);
		sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
		// values[2] of this sensor is the roll angle, and only its sign is used.
		Sensor czujnik = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		sensors.registerListener(this, czujnik, SensorManager.SENSOR_DELAY_NORMAL);
		zliczaj();
		AppLovinInterstitialAd.show(this);
		
	}

	/**
	 * Stops the star timer and the sensor listener and frees both players; the recorder is handled
	 * in onStop and the camera in surfaceDestroyed.
	 */
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
		sensors.unregisterListener(this);
		siren.release();
		victory.release();
	}

	private void rysuj(int id) {
		ImageView iv = (ImageView) findViewById(id);
		iv.setImageResource(lampki[r.nextInt(3)]);
	}

	private void rysuj(int id,int idres) {
		ImageView iv = (ImageView) findViewById(id);
		iv.setImageResource(idres);
	}
	
	/**
	 * For example, a roll of -5 turns the third star green and sets flaga to 1, while a roll of 3
	 * turns it red and sets flaga to 0.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.values[2]<=0) {
			rysuj(R.id.lampka3,R.drawable.greenstar);
			flaga = 1;
			}
		else  {
			rysuj(R.id.lampka3,R.drawable.redstar);
			flaga = 0;
		}
	}
	
	
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		System.out.println("zmiana celnosci");
	}
	
	/**
	 * The steps follow MediaRecorder's required order: free the camera, attach it, set the sources
	 * before the profile, then the output, then prepare and start. The file goes to /dev/null
	 * because only the amplitude readings are used.
	 */
	protected void startRecorder() throws IOException{
		mrec = new MediaRecorder();//Create MediaRecorder
		mCamera.stopPreview();
        mCamera.unlock();
      
        mrec.setCamera(mCamera);
        mrec.setPreviewDisplay(surfaceHolder.getSurface());
		mrec.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mrec.setAudioSource(MediaRecorder.AudioSource.MIC);  
		mrec.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
		mrec.setPreviewDisplay(surfaceHolder.getSurface());
		mrec.setOutputFile("/dev/null");                                               
		mrec.prepare();        
		AudioManager am = (AudioManager)getApplicationContext().
		getSystemService(Context.AUDIO_SERVICE);
		// The system and music streams stay muted only across mrec.start and are unmuted right
		// after it.
		am.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		am.setStreamMute(AudioManager.STREAM_MUSIC, true);
		mrec.start(); 
		recording = true;
		// Any pending tick is removed first, so a second call cannot leave two polling loops
		// running.
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 200);
		am.setStreamMute(AudioManager.STREAM_SYSTEM, false);
		am.setStreamMute(AudioManager.STREAM_MUSIC, false);
		
	}
	private double getAmplitude() {
		return (mrec.getMaxAmplitude() / 2700.0);

	}
	public void onPause() {
		
		super.onPause();
		endRec = false;
		
	}

	public void stopRecorder(){
		
		AudioManager am = (AudioManager)getApplicationContext().
		getSystemService(Context.AUDIO_SERVICE);
		am.setStreamMute(AudioManager.STREAM_SYSTEM, true);
		am.setStreamMute(AudioManager.STREAM_MUSIC, true);
		recording = false;
		// Recording is cleared first so a pending tick stops reposting. The camera is locked back
		// before preview resumes. Sound comes back and polling ends even if a step throws.
		try{
			try{
				mrec.stop();
			}finally{
				mrec.release();
				mrec = null;
			}
			mCamera.lock();
			mCamera.startPreview();
		}finally{
			am.setStreamMute(AudioManager.STREAM_SYSTEM, false);
			am.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mHandler.removeCallbacks(mUpdateTimeTask);
		}
	}
	/**
	 * Back ends the whole process, and Home returns false without calling the parent; all other
	 * keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.exit(0);
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			
		} else
			returnValue = super.onKeyDown(keyCode, event);

		return returnValue;
	}
	/**
	 * Any exception from stopRecorder is swallowed, for example when no recorder was ever started.
	 * finish then ensures that returning starts a fresh instance.
	 */
	public void onStop(){
		super.onStop();
		try{
			stopRecorder();
		}catch(Exception e){
			
		}
		finish();
	}
}
