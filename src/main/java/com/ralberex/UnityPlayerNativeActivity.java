/*
 * Hosts a Unity player inside a NativeActivity and connects the WAMS ad library and Flurry
 * analytics to it, with ad events reaching Unity as messages to the "WebelinxCMS" object. onCreate
 * builds the view, reads action IDs from string resources and starts WAMS. onWAMSReady and
 * onWAMSBannerReady then schedule the start interstitial and the banner ten seconds later on
 * myHandler. startAction and isActionLoaded turn a resource name into a WAMS action ID, and
 * closing or failing to show the exit action ends the activity. Lifecycle, focus and input events
 * are forwarded to the UnityPlayer and WAMS, and to Flurry when the FlurryYESorNO resource says
 * "YES".
 */
package com.ralberex;

import android.annotation.SuppressLint;
import android.app.NativeActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSBannerListener;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;

import java.util.HashMap;
import java.util.Map;

public class UnityPlayerNativeActivity extends NativeActivity implements WAMSReadyListener, WAMSInterstitialListener, WAMSBannerListener
{
	/**
	 * Set in onCreate; every lifecycle and input override below calls into it.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Bottom-aligned strip laid over the Unity view; onWAMSBannerReady places the banner into it.
	 */
	LinearLayout layout;
	/**
	 * Action ID read from R.string.Exit; a closed or unshown action matching it finishes the
	 * activity instead of returning control to Unity.
	 */
	String exitID;
	String rewardID;
	String saveporuka;
	String tmp;
	String imePozvanogBanera;
	private static final int WRITE_EXTERNAL_PERMISSION = 200;
	String pom= "";
	/**
	 * Only set when FlurryYESorNO is "YES"; onStart reads it under the same check.
	 */
	String flurryId;
	/**
	 * Shared by startAction and isActionLoaded and overwritten on each call.
	 */
	int resID;
	static Context cont;
	public String pomMessage;
	public String pomPath;
	/**
	 * Created with the activity on the main thread, so its delayed runnables run on the UI thread;
	 * onDestroy drops any still pending.
	 */
	Handler myHandler = new Handler();

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Passing null leaves the window surface to the UnityPlayer view rather than the native
		// activity.
		getWindow().takeSurface(null);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		// The setting defaults to true, so fullscreen is applied unless Unity turns it off.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		layout = new LinearLayout(mUnityPlayer.currentActivity);
		// FrameLayout parameters with BOTTOM gravity keep the banner strip at the bottom edge of
		// the player view.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(lp);
		mUnityPlayer.addView(layout);
		setContentView(mUnityPlayer);		
		mUnityPlayer.requestFocus();
		
		cont=getApplicationContext();
		
		// The match ignores case, so "yes" also enables Flurry.
		if(getString(R.string.FlurryYESorNO).equalsIgnoreCase("YES")) flurryId=getString(R.string.flurryID);
		exitID=getString(R.string.Exit);
		rewardID=getString(R.string.Reward);		
		WAMS.getInstance().init(this, this);
		WAMS.getInstance().setContext(this);
		WAMS.getInstance().loadBanners(this);		
		WAMS.getInstance().setShowLog(true);
	}

	@Override
	public void onInterstitialShow(String actionID) {
		// Unity input stays off while the ad covers the screen; onInterstitialClose turns it back
		// on.
		UnityPlayer.UnitySendMessage("WebelinxCMS","TurnOffUserInteraction", "");
		}

	@Override
	public void onInterstitialClose(String actionID) {
		// Closing the exit ad quits the app, so input is only re-enabled for other actions.
		if(actionID.equalsIgnoreCase(exitID))
		{
			WAMS.getInstance().finish();
			finish();
			}
		else 				
			UnityPlayer.UnitySendMessage("WebelinxCMS","TurnOnUserInteraction", "");		
		}

	@Override
	public void onRewardForVideo(String actionID) {
		// The amount comes from a string resource and is passed to Unity unchanged as the message
		// argument.
		UnityPlayer.UnitySendMessage("WebelinxCMS",
				"RewardFinished", getString(R.string.reward_amount));
		}

	@Override
	public void onWAMSBannerReady(String actionID) {
		// The banner is added 10000 ms (10 s) after the ready callback, using the action ID from
		// R.string.Banner.
		myHandler.postDelayed(new Runnable() 
		{		  
		  public void run() 
		  {
		  		WAMS.getInstance().addBanner(mUnityPlayer.currentActivity, layout, getString(R.string.Banner));
		  }
		}, 10000);
	}
	
	@Override
	public void onWAMSReady(boolean ready) {
		// A false result sends nothing to Unity and schedules no interstitial.
		if (ready) {
			UnityPlayer
					.UnitySendMessage("WebelinxCMS", "onCMSReady", "true");
			myHandler.postDelayed(new Runnable() 
			{		  
			  public void run() 
			  {  
					WAMS.getInstance().showInterstitial(
							mUnityPlayer.currentActivity, getString(R.string.Start),UnityPlayerNativeActivity.this);
			  }
			}, 10000);
			}
		}

	void startAction(String actionID)
	{
		// "AppExit" resolves to the same "Exit" resource that exitID was read from.
		if(actionID.equalsIgnoreCase("AppExit")) actionID="Exit";
		// getIdentifier returns 0 for an unknown name, which has no action to show.
		resID = getResources().getIdentifier(actionID, "string", getPackageName());
		if(resID==0) return;
		// The Runnable reads its own copy later on the UI thread, so calls in between don't change
		// which action is shown.
		final String wamsActionID=getString(resID);
		mUnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
				 // When no interstitial appears for the exit action, the app quits right away
				 // rather than waiting for a close callback.
				 if(!WAMS.getInstance().showInterstitial(mUnityPlayer.currentActivity, wamsActionID, UnityPlayerNativeActivity.this))
				 if(wamsActionID.equalsIgnoreCase(exitID))
				 {
					 WAMS.getInstance().finish();
						finish();
					}
			  }
			});
	}
	
		public void isActionLoaded(String actionID)
		 {		
			// The reply carries the name Unity passed, not the resolved ID, e.g. "Ready#Exit"; an
			// unknown name always gets "NotReady#".
			resID = getResources().getIdentifier(actionID, "string", getPackageName());
			tmp=resID==0 ? null : getString(resID);
			if (tmp != null && WAMS.getInstance().isInterstitialReadyForAction(this,tmp))
			{
				UnityPlayer.UnitySendMessage("WebelinxCMS","isActionLoadedResult", "Ready#"+actionID);
				}
			else
			{
				UnityPlayer.UnitySendMessage("WebelinxCMS","isActionLoadedResult", "NotReady#"+actionID);
				}
		}
	
	public void ShowAlert(final String alertText)
	{
			// Toasts must be created on the UI thread, while this may be called from elsewhere.
			runOnUiThread(new Runnable()
	    	{
	    		public void run()
	    		{
	    				Toast.makeText( getApplicationContext(), alertText, Toast.LENGTH_LONG).show(); 
	    			}
	    		});   
	    	}
	
	/**
	 * Empty, so the back key does not close the activity.
	 */
	@Override public void onBackPressed ()
	{
		
	}

	@Override protected void onDestroy ()
	{
		mUnityPlayer.quit();
		// Clearing pending runnables stops the delayed banner or interstitial calls from running
		// after the player has quit.
		myHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		WAMS.getInstance().onDestroy(this);
		}

	@Override public void onStart() {
        // The Flurry session is opened here and closed in onStop under the same resource check.
        if(getString(R.string.FlurryYESorNO).equalsIgnoreCase("YES")) FlurryAgent.onStartSession(this, flurryId);
        super.onStart();
		WAMS.getInstance().onStart();
    	}

	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		// Quitting the player here as well as in onDestroy releases Unity as soon as the activity
		// is known to be finishing.
		if (isFinishing()) {
            mUnityPlayer.quit();
        	}
		WAMS.getInstance().onPause();
	}

	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		WAMS.getInstance().onResume();
	}

	@Override public void onStop() {
        super.onStop();
        if(getString(R.string.FlurryYESorNO).equalsIgnoreCase("YES")) FlurryAgent.onEndSession(this);
		WAMS.getInstance().onStop();
    	}

	void flurryAnalytics(String poruka)
		{
	    // Input is "event|key|value|key|value...". With more than two parts, pairs from index 1
	    // become event parameters; "Play|level|3" logs event "Play" with {level=3}. A last key
	    // without a value is left out.
	    String[] helpString = poruka.split("\\|");
	    Map<String, String> articleParams = new HashMap<String, String>();
		if(helpString.length>2)
		{
			// i advances twice per pass, once inside put: for "Play|level|3|a|b" the pairs read
			// are level=3 and a=b.
			for(int i=1;i+1<helpString.length;i++)
			{
				articleParams.put(helpString[i++], helpString[i]);
				}
	        FlurryAgent.logEvent(helpString[0], articleParams);
	        Log.v("UNITY","Flury fantasy)");
			}
		else
		{
			Log.v("UNITY","Flury fantasy)");
	        // With one or two parts only the name is logged, so "Play|level" drops "level".
	        FlurryAgent.logEvent(helpString[0]);
		}
	}
			
	 @SuppressLint("NewApi")
	 public void UiChangeListener() {
		   final View decorView = getWindow().getDecorView();
		   decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
		   @Override
		   public void onSystemUiVisibilityChange(int visibility) {
		    // Once the fullscreen flag is cleared, meaning the system bars showed, the immersive
		    // sticky flags are set again.
		    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
		     decorView.setSystemUiVisibility(
		    		View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
		    		View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
		    		View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
		    		View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
		    		View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
		    		View.SYSTEM_UI_FLAG_FULLSCREEN );
		    }
		   	}
		   });
		  }
		
	 @SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void hideSystemUI() {
		 // Immersive sticky mode needs API 19 (KitKat), so older devices keep the fullscreen
		 // window flag only.
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		 {
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			 findViewById(android.R.id.content)
			 		.setSystemUiVisibility(uiOptions);
		 	}					
		}
	
	@Override public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    	mUnityPlayer.configurationChanged(newConfig);
   	}
   			
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
		// Bars are hidden again each time focus returns, e.g. after an ad or dialog.
		if (hasFocus) hideSystemUI();
   		}
	
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity; others pass through normal dispatch and
		// reach onKeyDown or onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The injectEvent result tells the system whether Unity consumed the event.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)				{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)				{ return mUnityPlayer.injectEvent(event); }	
	@Override public boolean onTouchEvent(MotionEvent event)					{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)				{ return mUnityPlayer.injectEvent(event); }
}
