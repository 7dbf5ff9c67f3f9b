/*
 * Drives the xiyoujilua game activity and its ChargeActivity under Robolectric, with the SDK,
 * engine, crash and recognizer classes taken from stubs, and checks outcomes a user or the engine
 * would see: views, toasts, started intents, stream volume, files and log lines. Each test builds
 * a fresh activity through launch() and calls its public hooks directly, as the SDKs or recognizer
 * would. Work sent to the engine is posted to the main looper by the Cocos2dxActivity stub, so
 * tests call idle() before looking for the "native ..." lines under the xiyouji tag. rec_thread
 * and the default uncaught-exception handler are static and live beyond any one activity.
 */
package com.seltezo.jingubang.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.scott.crash.CrashHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class XiyoujiluaTest {

	/**
	 * Runs create, start and resume and makes the activity visible, so every test starts from a
	 * fully set-up game activity.
	 */
	private ActivityController<xiyoujilua> launch() {
		return Robolectric.buildActivity(xiyoujilua.class).setup();
	}

	/**
	 * Scans only the xiyouji tag and needs the whole message to match exactly, so any change of
	 * wording or spacing in a logged line fails the check.
	 */
	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xiyouji")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Robolectric's paused main looper holds posted runnables until it is idled; runOnGLThread in
	 * the Cocos2dxActivity stub posts there, so engine work shows up only after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static KeyEvent key(int action, int code) {
		return new KeyEvent(action, code);
	}

	/**
	 * Down time, event time, x, y and meta state are all zero; only the action matters to these
	 * tests.
	 */
	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(0, 0, action, 0, 0, 0);
	}

	@Test
	public void launchHandsTheEngineTheHashedDeviceId() {
		Application app = RuntimeEnvironment.getApplication();
		// Both ids are set before launch() so they are in place while setup() runs the activity's
		// startup; the asserted line holds for these exact values.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5b8e3a21c0d94f76");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");

		launch();

		assertTrue(logged("fin_md5   =[13899ac9d4a5366c4fd9789adb77d2cb]"));
		// The CrashHandler stub installs itself only when it is not already the default, so a
		// repeated init keeps this same singleton in place.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void backFromTheBackgroundClosesThePauseAdAndShowsTheToast() {
		ActivityController<xiyoujilua> controller = launch();
		// stop() must come before resume(): the ActivityAdPage stub calls its listener only on a
		// resume that follows a stop.
		controller.pause().stop().restart().resume();
		assertEquals("继续游戏", ShadowToast.getTextOfLatestToast());

		controller.get().finish();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void theBundledClipPlaysOverTheGameUntilSkipped() {
		xiyoujilua activity = launch().get();
		activity.playVideo("none");
		VideoView video = activity.findViewById(R.id.videoView1);
		// The URI carries the clip's numeric resource id; the next assertion ties that number to
		// the entry named intro.
		assertEquals("android.resource://com.seltezo.jingubang.dk/2131099650", shadowOf(video).getVideoURIString());
		assertEquals("intro", activity.getResources().getResourceEntryName(2131099650));
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(activity.isPlaying());

		View skip = activity.findViewById(R.id.button1);
		// The skip button is gone after the press, then each release flips it: visible, then gone
		// again.
		video.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(View.GONE, skip.getVisibility());
		video.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertEquals(View.VISIBLE, skip.getVisibility());
		video.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertEquals(View.GONE, skip.getVisibility());

		skip.performClick();
		// Idled so that work posted by the skip, including the engine callback, has run before the
		// view is looked up.
		idle();
		assertNull(activity.findViewById(R.id.videoView1));
		assertFalse(activity.isPlaying());
		assertTrue(logged("native onVideoFinishedNative()"));
	}

	@Test
	public void aPausedVideoFileResumesWhereItStoppedAndEnds() {
		ActivityController<xiyoujilua> controller = launch();
		xiyoujilua activity = controller.get();
		activity.playVideo("/sdcard/opening.mp4");
		VideoView video = activity.findViewById(R.id.videoView1);
		assertEquals("/sdcard/opening.mp4", shadowOf(video).getVideoPath());

		video.seekTo(1500);
		activity.pauseVideo();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		controller.pause();
		// Moving the view to 0 while paused shows that resume restores the position the activity
		// kept at pause, not the view's current one.
		video.seekTo(0);
		controller.resume();
		assertEquals(1500, video.getCurrentPosition());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// Completion is raised by hand through the listener the activity registered, since the
		// shadow view never plays to the end on its own.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle();
		assertNull(activity.findViewById(R.id.videoView1));
		assertTrue(logged("native onVideoFinishedNative()"));
	}

	@Test
	public void sdkEventsReachTheNativeCore() {
		// Called directly, as the ThirdPartyAPI stub never calls back into the activity.
		launch().get().onEvent(3, 7);
		idle();
		assertTrue(logged("native onThirdPartyEvent(3, 7)"));
	}

	@Test
	public void chargePageKeepsItsLinksAndKeysUntilItsButton() {
		xiyoujilua activity = launch().get();
		// Called as the channel SDK would; the activity answers by starting ChargeActivity with
		// the URL, read back here from the next started intent.
		activity.gotoCharge("https://pay.example/charge");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChargeActivity.class.getName(), intent.getComponent().getClassName());

		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		WebView web = charge.findViewById(R.id.charge_webview);
		assertEquals("https://pay.example/charge", shadowOf(web).getLastLoadedUrl());
		// true means the page loads the link itself in the same WebView, as the last loaded URL
		// then shows.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://pay.example/done"));
		assertEquals("https://pay.example/done", shadowOf(web).getLastLoadedUrl());

		// Back is consumed (true) and the page stays open; only its button closes it.
		assertTrue(charge.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		charge.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(charge.isFinishing());

		charge.findViewById(R.id.charge_btn).performClick();
		assertTrue(charge.isFinishing());
		// 0 is Activity.RESULT_CANCELED, also what a finishing activity reports when no result was
		// set.
		assertEquals(0, shadowOf(charge).getResultCode());
	}

	@Test
	public void voiceModelIsCopiedAndTheRecognizerRunsUntilStopped() throws Exception {
		xiyoujilua activity = launch().get();
		// rec_thread and its recognizer are static and may outlive an earlier test, so any running
		// one is stopped first.
		xiyoujilua.stopVR();
		assertTrue(xiyoujilua.initVR("model/test.dic", "model/test.lm"));
		// The acoustic model under tdt_sc_8k is copied along with the dictionary and language
		// model named in the call; each copy must be non-empty.
		String[] files = { "tdt_sc_8k/feat.params", "tdt_sc_8k/mdef", "tdt_sc_8k/means", "tdt_sc_8k/noisedict",
				"tdt_sc_8k/sendump", "tdt_sc_8k/transition_matrices", "tdt_sc_8k/variances", "test.dic", "test.lm" };
		for (String name : files) {
			assertTrue(name, new File(activity.getFilesDir(), "model/" + name).length() > 0);
		}

		xiyoujilua.startVR();
		assertTrue(xiyoujilua.rec_thread.isAlive());
		xiyoujilua.stopVR();
		// The thread can end because the RecognizerTask stub's run() returns once stop() is
		// called; join waits at most five seconds.
		xiyoujilua.rec_thread.join(5000);
		assertFalse(xiyoujilua.rec_thread.isAlive());
	}

	@Test
	public void voiceModelCopyFailsWhereAFileTakesTheFolder() throws Exception {
		xiyoujilua activity = launch().get();
		// A plain file named model sits where the model directory must go, so the copy cannot
		// create it and initVR returns false.
		assertTrue(new File(activity.getFilesDir(), "model").createNewFile());
		assertFalse(xiyoujilua.initVR("model/test.dic", "model/test.lm"));
	}

	@Test
	public void recognitionResultsAndErrorsReachTheNativeCore() {
		xiyoujilua activity = launch().get();
		Bundle partial = new Bundle();
		partial.putString("hyp", "打");
		Bundle result = new Bundle();
		result.putString("hyp", "打开");
		activity.onPartialResults(partial);
		activity.onResults(result);
		// Partial and final results both arrive as event 0 with the hyp text; the error arrives as
		// event 1 with empty text, and its code 5 does not appear in the line.
		activity.onError(5);
		idle();
		assertTrue(logged("native onVoiceRecognitionEvent(0, \"打\")"));
		assertTrue(logged("native onVoiceRecognitionEvent(0, \"打开\")"));
		assertTrue(logged("native onVoiceRecognitionEvent(1, \"\")"));
	}

	@Test
	public void volumeKeysStepTheMusicStreamAndBackClearsThePlayingFlag() {
		xiyoujilua activity = launch().get();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Each volume key is consumed and moves STREAM_MUSIC by exactly one step; the check
		// assumes the starting volume is below the stream's maximum.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		activity.playVideo("none");
		// Back while the clip plays clears isPlaying; the key's return value is not checked.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isPlaying());
	}

	@Test
	public void crashesAreWrittenUnderTheFilesDirectory() throws Exception {
		xiyoujilua activity = launch().get();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("broken in a test"));
		File[] reports = activity.getFilesDir().listFiles();
		// Exactly one file is expected, so the files directory must hold nothing but the report at
		// this point.
		assertEquals(1, reports.length);
		String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
		assertTrue(report.contains("IllegalStateException: broken in a test"));
		// The exception is built in this test method, so its trace starts in this class.
		assertTrue(report.contains("at com.seltezo.jingubang.dk.XiyoujiluaTest"));

		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// stderr is captured and restored in finally, so a failing call cannot leave later tests
		// writing into the buffer.
		System.setErr(new PrintStream(printed));
		try {
			xiyoujilua.onNativeCrashed();
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("crashed here (native trace should follow after the Java trace)"));
	}
}
