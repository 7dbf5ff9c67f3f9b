/*
 * Stand-in for the cocos2d-x engine's Java activity. There is no renderer here, so the GL thread
 * is the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.sPackageName = getPackageName();
	}

	/**
	 * Cocos2d-x queues this on its GL surface view instead.
	 */
	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
