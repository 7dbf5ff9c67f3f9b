/*
 * Initializes BDGameSDK with the Application object before any activity of the process starts.
 */
package com.seltezo.jingubang.dk;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

	public class xiyoujiapplication extends Application {
	    @Override
	    public void onCreate() {
	        super.onCreate();
	        BDGameSDK.initApplication(this);
	    }
	}
