/*
 * Shows the web page named by the "url" intent extra in a WebView with JavaScript on, and closes
 * with RESULT_CANCELED when its button is pressed. Because every key press is swallowed, that
 * button is the only way back to the caller.
 */
package com.seltezo.jingubang.dk;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class ChargeActivity extends Activity {

	private WebView mWebView = null;
	private Button mBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_layout);
		initViews();
	}
	
	/**
	 *初始化view
	 */
	private void initViews() {
		String url = getIntent().getStringExtra("url");
		
		mBtn = findViewById(R.id.charge_btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	setResult(RESULT_CANCELED);
            	finish();
            }});
        
        mWebView = findViewById(R.id.charge_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.setWebViewClient(new RechargeWebViewClient());
        mWebView.loadUrl(url);
	}
	
	/**
	 * Loads each link the page navigates to inside this same WebView, and returns true so the link
	 * is not handed to another app.
	 */
	private class RechargeWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, including back and volume, so none of them reaches the
		// default Activity handling.
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		mWebView = null;
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
}
