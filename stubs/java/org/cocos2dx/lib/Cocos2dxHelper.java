/*
 * Stand-in for the cocos2d-x engine's helper: it keeps the values the game hands to the engine.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	static String sPackageName;
	private static String sAndroidId;
	private static String sMobileType;
	private static String sSubscriberId;
	private static String sMac;
	private static String sAppId;

	public static String getCocos2dxPackageName() {
		return sPackageName;
	}

	public static void setAndroidId(String androidId) {
		sAndroidId = androidId;
	}

	public static void setMobileType(String mobileType) {
		sMobileType = mobileType;
	}

	public static void setSubscriberId(String subscriberId) {
		sSubscriberId = subscriberId;
	}

	public static void setMac(String mac) {
		sMac = mac;
	}

	public static void setAppId(String appId) {
		sAppId = appId;
	}
}
