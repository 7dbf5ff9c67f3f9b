/*
 * Stand-in for the channel SDK proxy (sign-in, billing). There is no channel here, so nothing
 * happens and the callback that init gets is never called: no payment is ever reported.
 */
package com.syyx.sdkproxy;

import android.app.Activity;
import android.content.Context;

public class ThirdPartyAPI {

	public static void init(Activity activity, Context context, ThirdPartyCallback callback) {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void finish() {
	}
}
