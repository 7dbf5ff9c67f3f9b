/*
 * Main Cocos2d-x activity that links the native game to Android services. onCreate sends hashed
 * and raw device identifiers to Cocos2dxHelper, sets up the ad-page, analytics and ThirdPartyAPI
 * objects, and fills the static fields that the video methods and the static voice-recognition
 * helpers rely on. Results go back to native code through native methods: video and third-party
 * events run on the GL thread, and speech results are posted through a main-thread Handler. A
 * full-screen video is an inflated layout added over the window's decor view, and it is removed
 * when playback ends or is skipped.
 */
package com.seltezo.jingubang.dk;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.scott.crash.CrashHandler;
import com.syyx.sdkproxy.ThirdPartyAPI;
import com.syyx.sdkproxy.ThirdPartyCallback;

import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.RecognizerTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Acts as pocketsphinx listener, as touch listener for the video view, and as the SDK callback for
 * events and charge requests.
 */
public class xiyoujilua extends Cocos2dxActivity implements RecognitionListener, View.OnTouchListener, ThirdPartyCallback
{
	/**
	 * Set at the end of onCreate; playVideo and pauseVideo post their work through it, so onCreate
	 * must run before either is called.
	 */
	static xiyoujilua instance = null;

	private ViewGroup group;
	private Button mButton = null; 
	private VideoView mVideoView = null;
	private RelativeLayout mVideoLayout = null;
	/**
	 * Set by startVideo and cleared by onVideoFinish and by the back key; isPlaying reports it
	 * only while mVideoView exists.
	 */
	private boolean mIsPlayingVideo = false;
	/**
	 * Position in milliseconds saved by pauseVideo; onResume seeks to it and then resets it to 0.
	 */
	private int mStopPosition = 0;	
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;
		
	static {
		Log.i("xiyouji", "call java main loadLib begin....");
		// Loaded during class initialization, so both libraries are in place before any native
		// method here can run.
		System.loadLibrary("xiyoujilua");
		Log.i("xiyouji", "call java main loadLib begin2....");
        System.loadLibrary("pocketsphinx_jni");
		Log.i("xiyouji", "call java main loadLib end....");
	}

	/**
	 * The lifecycle overrides call into both objects created here, so this must run in onCreate.
	 */
	private void BDinit() {
		Log.v("xiyouji", "BDInit");
		
		mActivityAnalytics=new ActivityAnalytics(this);
		
		Log.v("xiyouji", "BDInit123");
	
		mActivityAdPage=new ActivityAdPage(this, new ActivityAdPage.Listener() { 
			public void onClose() {
				Toast.makeText(getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
			}
		});  
		
		Log.v("xiyouji", "BDInit456");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Log.v("xiyouji", "onCreate");		
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(getApplicationContext());
	
		// Limits the JVM cache of successful DNS lookups to 10 seconds.
		Security.setProperty("networkaddress.cache.ttl" , "10");
		
		String android_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID);
		String imei = getIMEI();
		// ANDROID_ID and the IMEI are joined and hashed to 32 hex characters. The hash is passed
		// as the Android id, and the raw ANDROID_ID is passed as the app id.
		String uniqueID = android_id + imei;
		String ret_md5 = md5(uniqueID);
		String sub_id = getSubscriberId();
		String mac = getMac();
		Log.i("xiyouji", "android_id=["+android_id+"]");
		Log.i("xiyouji", "imei      =["+imei+"]");
		Log.i("xiyouji", "fin_md5   =["+ret_md5+"]");
		Log.i("xiyouji", "sub_id    =["+sub_id+"]");
		Log.i("xiyouji", "mac       =["+mac+"]");
		Log.i("xiyouji", "log_dir   =["+"/data/data/"+Cocos2dxHelper.getCocos2dxPackageName()+"/log_w/]");
		
		getFreeMemorySizeRate();	
		
		Cocos2dxHelper.setAndroidId(ret_md5);//忽略android_id
		Cocos2dxHelper.setMobileType(android.os.Build.MODEL);
		Cocos2dxHelper.setSubscriberId(sub_id);
		Cocos2dxHelper.setMac(mac);
		Cocos2dxHelper.setAppId(android_id);
		
		BDinit();
		
	    ThirdPartyAPI.init(this, this, this);

		// Static fields outlive a recreated activity, so they are pointed at this instance.
		// handler is created on the main thread, so speech results posted through it run there.
		rec_thread = null;
		rec = null;
		listener = this;
		activity = this;
		handler = new Handler();
		// The decor view is the window's root, so a layout added to it covers the game view.
		group = (ViewGroup)this.getWindow().getDecorView();	
		instance = this;	
	}
	
	
	
	/**
	 * Creates and attaches views, so it must run on the UI thread, which playVideo arranges. The
	 * name "none" plays the bundled intro; any other name is used as a file path.
	 */
	public void startVideo(final String name) {
		Log.i("xiyouji", "name="+name);
        Log.i("xiyouji", "new Cocos2dVideoView111");
                
        mVideoLayout = (RelativeLayout)View.inflate(this, R.layout.video_layout,null);
        mVideoView = mVideoLayout.findViewById(R.id.videoView1);
                    
        if (name.equals("none")) {
        	mVideoView.setVideoURI(Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.intro));
        } else {
        	mVideoView.setVideoPath(name);
        }            
        mIsPlayingVideo = true;
		
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    @Override
			    public void onCompletion(MediaPlayer mediaPlayer) {
			    	onVideoFinish();
			    }
		});
		mVideoView.start();
		mVideoView.setOnTouchListener(this);
		mVideoView.setZOrderMediaOverlay(true);
		
		mButton = mVideoLayout.findViewById(R.id.button1);
	    // The skip button starts hidden. Touching the video toggles it, and pressing it stops
	    // playback and runs the same teardown as normal completion.
	    mButton.setVisibility(View.GONE);
	    mButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) { 
        			stopVideo();
        			onVideoFinish();
        	}
		});
	           
	    group.addView(mVideoLayout);        	    
	}
	
	/**
	 * Each finger lift flips the button's visibility: one tap shows it and the next hides it.
	 * Returning true consumes every touch on the video.
	 */
	public boolean onTouch(View view, MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_UP) {
			Log.i("xiyouji", "touch video view");
			if (mButton != null) {
				if (mButton.getVisibility() == View.GONE) {
					mButton.setVisibility(View.VISIBLE);
				} else {
					mButton.setVisibility(View.GONE);
				}
			}
		}
		return true;
	}
	
	/**
	 * Can be called from any thread, because it hands startVideo to the UI thread through the
	 * static instance.
	 */
	public void playVideo(final String name) {
		instance.runOnUiThread(new Runnable(){
        	public void run() {
				instance.startVideo(name); 		
			}
		});
	}
	
	/**
	 * Removes the overlay and drops the view references, so isPlaying turns false and onResume
	 * restarts nothing. It then notifies native code on the GL thread.
	 */
	public void onVideoFinish() {
		Log.i("xiyouji", "moive finished, begin to remove video view");	
		Log.i("xiyouji", "moive finished, begin to remove button");	
		if (mVideoLayout != null) {
			group.removeView(mVideoLayout);
		}
		mVideoView = null;   
		mButton = null;
		mIsPlayingVideo = false;
        runOnGLThread(new Runnable() {
	    		public void run() {
	    			onVideoFinishedNative();
        		}
        });
	}
	
	/**
	 * Saves the position before pausing, so onResume can seek back to it; does nothing when no
	 * video is showing.
	 */
	public void pauseVideo() {
		Log.i("xiyouji", "pauseVideo in java");
		instance.runOnUiThread(new Runnable(){
			public void run() {
				if (mVideoView != null) {
					mStopPosition = mVideoView.getCurrentPosition();
					Log.i("xiyouji", "pause position: "+mStopPosition);
					mVideoView.pause();
				}
			}
		});
    }
	
		
	public void resumeVideo() {

	}
	
	public void stopVideo() {   
		if (mVideoView != null) {   
			mVideoView.stopPlayback();       
		}   
	}
	
	/**
	 * A video that is still attached restarts from mStopPosition. Because that value is reset to
	 * 0, a later resume with no pause in between starts from the beginning.
	 */
	protected void onResume(){
		super.onResume();
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		ThirdPartyAPI.onResume();
		Log.i("xiyouji", "resumeVideo in java");
		if (mVideoView != null) {
			Log.i("xiyouji", "resume position"+mStopPosition);
			mVideoView.seekTo(mStopPosition);
			mVideoView.start();
			mStopPosition = 0;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		mActivityAdPage.onStop();
	}    
	
	@Override
	protected void onPause() {
		super.onPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		ThirdPartyAPI.onPause();
	}

	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 mActivityAdPage.onDestroy();
	 }

	 public void finish() {
		 Log.d("xiyouji", "finish");
		 super.finish();
		 ThirdPartyAPI.finish();
	 }

	
	/**
	 * Returns true only while a video view exists and the flag is set; onVideoFinish clears both.
	 */
	public boolean isPlaying() {
		Log.i("xiyouji", "isPlaying in xiyoujilua");
		if (mVideoView != null) {
			return mIsPlayingVideo;
		} else {
		    Log.i("xiyouji", "isPlaying in xiyoujilua222");
		}
		return false;
	}
		

    /**
     * Forwards the event and key to native code unchanged, on the GL thread.
     */
    public void onEvent(final int event, final int key) {
    	runOnGLThread(new Runnable() {
    		public void run() {
    			onThirdPartyEvent(event, key);
    		}
    	});	
    }

    private native void onThirdPartyEvent(int event, int key);
    
	private native void onVideoFinishedNative();
	private native void onUserCancelVideoPlay();	
	
	public String getIMEI()
	{
		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

    public String getSubscriberId()
    {
		TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}
    
	public String getMac()
	{
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
		return info.getMacAddress();
	}

	
	/**
	 * Logs the current Java stack by printing the trace of a new exception; nothing is thrown.
	 */
	public static void onNativeCrashed()
	{
		Log.i("xiyouji", "call onNativeCrashed");
		new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
	}
    
	
	/**
	 * Indexed by a 4-bit value from 0 to 15 to give its lowercase hex digit.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',  
        '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
	  
	/**
	 * Writes two digits per byte, high nibble first. The mask strips sign extension, so byte -91
	 * (0xA5) gives indices 10 and 5, producing "a5"; an empty array gives an empty string.
	 */
	public static String toHexString(byte[] b) {  
	    StringBuilder sb = new StringBuilder(b.length * 2);  
	    for (int i = 0; i < b.length; i++) {  
	        sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);  
	        sb.append(HEX_DIGITS[b[i] & 0x0f]);  
	    }  
	    return sb.toString();  
	}  
	  
	/**
	 * Hashes the string's bytes in the platform default charset. Returns 32 lowercase hex
	 * characters, or an empty string if MD5 is unavailable.
	 */
	public String md5(String info)
	{
	    String ret = "";
	    
	    try
        {  
            MessageDigest md = MessageDigest.getInstance("MD5");  
            md.update(info.getBytes()); 
          
            ret = toHexString(md.digest());
        }  
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();  
        }  

        return ret;  
	}
	
	/** 
	*
	* 空闲内存百分比
	* */  
	public int getFreeMemorySizeRate() {
		int rate = 0;
		
		try {
			Runtime info = Runtime.getRuntime();
			
			long freeSize = info.freeMemory();
			long totalSize = info.totalMemory();
			long maxSize = info.maxMemory();
			// The percentage is of the heap allocated so far, not of the maximum: 20 MB free of 80
			// MB gives 100*20/80 = 25. Multiplying first keeps integer division from truncating
			// the result to 0.
			rate= (int) (100*freeSize/totalSize);
			
			Log.i("xiyouji", "freeSize =["+longToString(freeSize)+"]");
			Log.i("xiyouji", "totalSize=["+longToString(totalSize)+"]");
			Log.i("xiyouji", "maxSize1 =["+longToString(maxSize)+"]");
			Log.i("xiyouji", "freeRate =["+rate+"]");	
		} catch(Exception e) {
			e.printStackTrace();
			// Any exception yields a fixed 5 percent.
			rate =5;
		}
		
		return rate;
	}

	public String longToString(long l) {
	    return Long.toString(l);
	}
	
	/*
	* voice recognition
	*/
	static RecognizerTask rec;
	static Thread rec_thread;
	static RecognitionListener listener;
	/**
	 * Recorded by initVR and handed to the recognizer by startVR.
	 */
	static String m_strDicFile;
	static String m_strModelFile;
	Handler handler;
	/**
	 * Set in onCreate; the static file helpers reach the files directory and the assets through
	 * it.
	 */
	static Cocos2dxActivity activity;
	
	/**
	 * Treats model/test.lm as the sign of a finished copy, because createVoiceRecognitionModelFile
	 * copies it last.
	 */
	public static boolean existVoiceRecognitionModelFile() {
		
		String sPrivateDirPath = activity.getFilesDir().toString()+"/";
		File fp = new File(sPrivateDirPath+"model/test.lm");
		if (fp.exists()){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Copies an asset to the same relative path under the private files directory, 64 KB at a time
	 * until read reports end of stream, overwriting any existing file. The parent directory must
	 * already exist, or opening the output fails and false is returned. try-with-resources closes
	 * both streams.
	 */
	public static boolean copyFileToWritablePath(String strFile)
	{
		String strFileTo = activity.getFilesDir().toString()+"/"+strFile;
		File outFile = new File(strFileTo);
		try (InputStream in = activity.getResources().getAssets().open(strFile);
			OutputStream out = new FileOutputStream(outFile))
		{
			byte[] buff = new byte[65536];
			int len = 0;
			while((len=in.read(buff)) > 0)
			{
				out.write(buff,0,len);
			}
		} catch (FileNotFoundException e)
		{
			Log.d("xiyouji",e.getMessage());
			return false;
		} catch (IOException e)
		{
			Log.d("xiyouji",e.getMessage());
			return false;
		}
		return true;
	}
	
	/**
	 * Returns true if the path already exists, even as a plain file; otherwise returns whether
	 * mkdirs created it along with any missing parents.
	 */
	public static boolean createFolder(String path)
	{
		File fp = new File(path);
		if (!fp.exists())
		{
			return fp.mkdirs();
		}
		return true;			
	}
	
	public static boolean createVoiceRecognitionModelFile()
	{
		String sPrivateDirPath = activity.getFilesDir().toString()+"/";
		// Creating this folder also creates model/, which the .dic and .lm copies need.
		sPrivateDirPath += "model/tdt_sc_8k";
		if (!createFolder(sPrivateDirPath)) {
			return false;
		}
		// The && chain stops at the first failed copy and returns false. Because test.lm is never
		// reached in that case, the next initVR copies everything again.
		return copyFileToWritablePath("model/tdt_sc_8k/feat.params")&&
		copyFileToWritablePath("model/tdt_sc_8k/mdef")&&
		copyFileToWritablePath("model/tdt_sc_8k/means")&&
		copyFileToWritablePath("model/tdt_sc_8k/noisedict")&&
		copyFileToWritablePath("model/tdt_sc_8k/sendump")&&
		copyFileToWritablePath("model/tdt_sc_8k/transition_matrices")&&
		copyFileToWritablePath("model/tdt_sc_8k/variances")&&
		copyFileToWritablePath("model/test.dic")&&
		copyFileToWritablePath("model/test.lm");
	}
	
	/**
	 * Must be called before startVR. It copies the model on first use and returns false without
	 * storing the names if that copy fails.
	 */
	public static boolean initVR(String strDicFile, String strModelFile)
	{
		if (!existVoiceRecognitionModelFile())
		{
			if (!createVoiceRecognitionModelFile())
				return false;
		}
		m_strDicFile = strDicFile;
		m_strModelFile = strModelFile;
		return true;
	}
	
	public static void startVR()
	{
		// Each call builds a new task and thread over the files directory and replaces rec, which
		// is what stopVR acts on.
		rec = new RecognizerTask(activity.getFilesDir().toString()+"/",m_strDicFile,m_strModelFile);
		rec_thread = new Thread(rec);
		rec.setRecognitionListener(listener);
		rec_thread.start();
		rec.start();
	}
	
	public static void stopVR()
	{
		if(rec != null)
			rec.stop();
	}
	
	/**
	 * Command 0 carries a hypothesis; command 1 signals an error with an empty value.
	 */
	private native void onVoiceRecognitionEvent(int nCommand,String strValue);
	
	@Override
	public void onPartialResults(Bundle b) {
		// Partial and final results both arrive as command 0, so native code cannot tell them
		// apart by the command.
		final String hyp = b.getString("hyp");
		handler.post(new Runnable() {
			public void run() {
				onVoiceRecognitionEvent(0,hyp);
			}
		});
	}
	
	@Override
	public void onResults(Bundle b) {
		final String hyp = b.getString("hyp");
		handler.post(new Runnable() {
			public void run() {
				onVoiceRecognitionEvent(0,hyp);
			}
		});

	}

	@Override
	public void onError(int err) {
		handler.post(new Runnable() {
			public void run() {
				onVoiceRecognitionEvent(1,"");
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		Log.i("xiyouji","onKeyDown, code="+keyCode);
		switch(keyCode)
		{
		// The volume keys step the music stream by one and show the system volume panel. ret stays
		// true, so the key is consumed.
		case KeyEvent.KEYCODE_VOLUME_UP:{
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume+1, AudioManager.FLAG_SHOW_UI);
			break;}
		case KeyEvent.KEYCODE_VOLUME_DOWN:{
			AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume-1, AudioManager.FLAG_SHOW_UI);
			break;}
		// Back clears the video flag, then falls through to the inherited handling.
		case KeyEvent.KEYCODE_BACK:
			mIsPlayingVideo = false;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void gotoCharge(final String url) {
		Log.i("xiyouji","goto charge page");
		// ChargeActivity reads this url from the "url" extra. It is started with startActivity, so
		// its result is not received here.
		Intent intent = new Intent(this,ChargeActivity.class);	
		intent.putExtra("url", url);
		this.startActivity(intent);
	}
}
