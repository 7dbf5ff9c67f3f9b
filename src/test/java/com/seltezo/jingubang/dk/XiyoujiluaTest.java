package com.seltezo.jingubang.dk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.scott.crash.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class XiyoujiluaTest {

	private ActivityController<xiyoujilua> launch() {
		return Robolectric.buildActivity(xiyoujilua.class).setup();
	}

	private boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("xiyouji")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void launchHandsTheEngineTheHashedDeviceId() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5b8e3a21c0d94f76");
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");

		launch();

		assertTrue(logged("fin_md5   =[13899ac9d4a5366c4fd9789adb77d2cb]"));
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}
}
