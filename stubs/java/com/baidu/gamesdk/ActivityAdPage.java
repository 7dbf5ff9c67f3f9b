/*
 * Stand-in for Baidu's pause-ad page. There is no ad service here: resumed after a stop, the page
 * has no ad to show, so it closes at once and tells its listener.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	private final Listener mListener;
	private boolean mStopped = false;

	public ActivityAdPage(Activity activity, Listener listener) {
		mListener = listener;
	}

	public void onResume() {
		if (mStopped) {
			mStopped = false;
			mListener.onClose();
		}
	}

	public void onPause() {
	}

	public void onStop() {
		mStopped = true;
	}

	public void onDestroy() {
	}
}
