/*
 * Drives AlcoholMeterActivity on a simulated phone. setUpPhone registers a back camera, a
 * camcorder profile, a media duration and an orientation sensor, then opens the screen the way the
 * menu does. The tests feed orientation through tilt, start capture through createSurface, and set
 * loudness through ticks, which sets the shadow recorder's static amplitude and advances the main
 * looper in 200 ms steps. Every recording test creates the surface before it ticks, and start()
 * replaces controller and meter, so the helpers act on the latest screen.
 */
package torromex.alcoholmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** The breath test, reached from the menu's Start button on a phone with a back camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlcoholMeterActivityTest.Microphone.class)
public class AlcoholMeterActivityTest {

	/** The microphone: the loudness that the recorder reports. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		/**
		 * It is static so every recorder instance the activity makes reads it, and setUpPhone
		 * resets it so that one test's loudness does not carry into the next.
		 */
		static int amplitude;

		@Implementation
		protected int getMaxAmplitude() {
			return amplitude;
		}
	}

	/** A recorder that the phone will not start, as when the camera or microphone is busy. */
	@Implements(MediaRecorder.class)
	public static class BusyRecorder extends Microphone {
		/**
		 * This class inherits the replaced getMaxAmplitude, and only start differs: it throws, so
		 * the activity's failure branch runs.
		 */
		@Implementation
		protected void start() {
			throw new RuntimeException("start failed");
		}
	}

	/** A phone with no back camera. */
	@Implements(Camera.class)
	public static class NoCamera extends ShadowCamera {
		/**
		 * Returning null leads the screen to its "Camera not available!" branch.
		 */
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	private ActivityController<AlcoholMeterActivity> controller;
	private AlcoholMeterActivity meter;

	@Before
	public void setUpPhone() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// Gives camera 0 a high-quality profile so that the recorder setup finds one, and no test
		// checks the profile's values.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(30, 2, 2, 30, 1280, 720, 2, 8000000, 3, 128000, 44100, 2));
		// Every sound reports a 10 s length with no preparation delay, so a sound started during
		// the ticks is still playing when a test checks it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		Microphone.amplitude = 0;
		start();
	}

	private void start() {
		// Clicking the menu's Start button and building from the intent it sent gives the activity
		// the same intent a user would, and setup runs it through create, start and resume.
		WykrywaczActivity menu = Robolectric.buildActivity(WykrywaczActivity.class).setup().get();
		menu.findViewById(R.id.button1).performClick();
		controller = Robolectric.buildActivity(AlcoholMeterActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		meter = controller.get();
	}

	private void tilt(float roll) {
		SensorManager sensors = (SensorManager) meter.getSystemService(Context.SENSOR_SERVICE);
		Sensor orientation = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// The third value is the roll: the tests expect 10 to give the red star and a random
		// reading, 0 the green star, and -10 the result "0.0".
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, 0, roll }).build());
	}

	private void createSurface() {
		// The fake holder never calls its callbacks itself, so surfaceCreated is called on each
		// one here, and that is where the tests see the camera and recorder start.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(meter.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
	}

	private void destroySurface() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(meter.surfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
	}

	private void ticks(int count, int amplitude) {
		// The amplitude is set before the loop so every poll in the batch reads the same loudness;
		// for example, ticks(15, 30000) runs 3 s of looper time.
		Microphone.amplitude = amplitude;
		for (int i = 0; i < count; i++)
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
	}

	private TextView reading() {
		return meter.findViewById(R.id.textView_promile);
	}

	private int progress() {
		return ((ProgressBar) meter.findViewById(R.id.progressBar1)).getProgress();
	}

	private int lamp3() {
		return shadowOf(((ImageView) meter.findViewById(R.id.lampka3)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fifteenLoudTicksGiveAReading() {
		tilt(10);
		createSurface();
		ticks(15, 30000);
		String value = reading().getText().toString();
		// A reading has at most four characters, such as "2.35".
		assertTrue(value, value.length() <= 4);
		double promile = Double.parseDouble(value);
		assertTrue(value, promile >= 0.1 && promile <= 5.0);
		assertEquals(Color.RED, reading().getCurrentTextColor());
		assertTrue(meter.siren.isPlaying());
		// getRandom is sampled directly, since one reading says little about its bounds.
		for (int i = 0; i < 1000; i++) {
			double random = meter.getRandom(0.1, 5.0);
			assertTrue(random >= 0.1 && random <= 5.0);
		}

		// Opens a second screen, and tilt acts on it because start() replaced meter.
		start();
		tilt(-10);
		createSurface();
		ticks(15, 30000);
		assertEquals("0.0", reading().getText().toString());
		assertEquals(Color.GREEN, reading().getCurrentTextColor());
		assertTrue(meter.victory.isPlaying());
		assertEquals("Great!!!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quietTickAfterBlowingIsTooShort() {
		createSurface();
		ticks(5, 30000);
		// Five loud ticks give 15, so each loud tick adds 3, and one quiet tick then takes 2 off,
		// leaving 13.
		assertEquals(15, progress());
		ticks(1, 500);
		assertEquals("Too short blow!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, meter.blowing_count);
		assertEquals(13, progress());
	}

	@Test
	public void loudTicksDuringTheResultSoundCloseTheWindowAfterTwenty() {
		createSurface();
		ticks(15, 30000);
		// After the reading, loud ticks during the result sound count up great_count, and the 20th
		// tick resets it together with do_great.
		ticks(19, 30000);
		assertTrue(meter.do_great);
		assertEquals(19, meter.great_count);
		ticks(1, 30000);
		assertFalse(meter.do_great);
		assertEquals(0, meter.great_count);
	}

	@Test
	public void orientationSignSetsLampThree() {
		tilt(10);
		assertEquals(0, meter.flaga);
		assertEquals(R.drawable.redstar, lamp3());
		tilt(0);
		assertEquals(1, meter.flaga);
		assertEquals(R.drawable.greenstar, lamp3());
	}

	@Test
	@Config(shadows = NoCamera.class)
	public void withoutACameraItSaysSoAndFinishes() {
		createSurface();
		assertEquals("Camera not available!", ShadowToast.getTextOfLatestToast());
		assertTrue(meter.isFinishing());
		// Even after that failure, surface teardown and stop must leave the music and system
		// streams unmuted.
		destroySurface();
		controller.pause().stop();
		AudioManager audio = (AudioManager) meter.getSystemService(Context.AUDIO_SERVICE);
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	@Config(shadows = BusyRecorder.class)
	public void aRecorderThatFailsToStartIsReportedAndCloses() {
		createSurface();
		assertEquals("Recorder not available!", ShadowToast.getTextOfLatestToast());
		assertTrue(meter.isFinishing());
	}

	@Test
	public void onStopEndsRecordingAndBackExits() throws InterruptedException {
		createSurface();
		// Two loud ticks give progress 6, and the five ticks after stop leave it at 6, which shows
		// that polling ended.
		ticks(2, 30000);
		controller.pause().stop();
		assertTrue(meter.isFinishing());
		ticks(5, 30000);
		assertEquals(6, progress());

		// After destroy, the sensor listener must be gone and the lamp drawable must stay the same
		// across the two idles.
		controller.destroy();
		SensorManager sensors = (SensorManager) meter.getSystemService(Context.SENSOR_SERVICE);
		assertFalse(shadowOf(sensors).hasListener(meter));
		ImageView lamp = meter.findViewById(R.id.lampka1);
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		Drawable drawn = lamp.getDrawable();
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertSame("the lamps stop with the screen", drawn, lamp.getDrawable());
		WykrywaczActivityTest.assertExits(() -> meter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}
