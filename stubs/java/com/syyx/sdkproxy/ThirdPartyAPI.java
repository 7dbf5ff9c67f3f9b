/*
 * Stand-in for the channel SDK proxy (sign-in, billing). It keeps what init gets; there is no
 * channel here, so nothing else happens and no payment is ever reported.
 */
package com.syyx.sdkproxy;

import android.app.Activity;
import android.content.Context;

public class ThirdPartyAPI {

	private static Activity sActivity;
	private static Context sContext;
	private static ThirdPartyCallback sCallback;

	public static void init(Activity activity, Context context, ThirdPartyCallback callback) {
		sActivity = activity;
		sContext = context;
		sCallback = callback;
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void finish() {
	}
}
