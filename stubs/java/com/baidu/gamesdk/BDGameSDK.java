/*
 * Stand-in for Baidu's game SDK. There is no SDK service here, so starting it does nothing.
 */
package com.baidu.gamesdk;

import android.app.Application;

public class BDGameSDK {

	public static void initApplication(Application application) {
	}
}
