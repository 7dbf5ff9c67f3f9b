/*
 * Stand-in for the cocos2d-x engine's helper. It answers the package name; there is no engine
 * here to read the device values that the game hands it, so the setters drop them.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	/**
	 * Cocos2d-x sets this in init, not the activity.
	 */
	static String sPackageName;

	public static String getCocos2dxPackageName() {
		return sPackageName;
	}

	public static void setAndroidId(String androidId) {
	}

	public static void setMobileType(String mobileType) {
	}

	public static void setSubscriberId(String subscriberId) {
	}

	public static void setMac(String mac) {
	}

	public static void setAppId(String appId) {
	}
}
