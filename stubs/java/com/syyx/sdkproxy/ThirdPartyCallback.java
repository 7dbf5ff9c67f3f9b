/*
 * Stand-in for the channel SDK proxy's callback: what the proxy calls back into the game.
 */
package com.syyx.sdkproxy;

public interface ThirdPartyCallback {

	void onEvent(int event, int key);

	void gotoCharge(String url);
}
