/*
 * Stand-in for the WAMS ad service: no ad is fetched. It reports itself and a banner ready at once,
 * shows a plain placeholder as the banner, and has an interstitial loaded only for the actions that
 * a test's own call marks. It writes every call it gets, with its arguments, to Android's log under
 * the tag "WAMS".
 */
package com.wamslib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wamslib.interfaces.WAMSBannerListener;
import com.wamslib.interfaces.WAMSInterstitialListener;
import com.wamslib.interfaces.WAMSReadyListener;

import java.util.HashSet;
import java.util.Set;

public class WAMS
{
	private static final String TAG = "WAMS";
	private static final WAMS instance = new WAMS();
	private final Set<String> loadedInterstitials = new HashSet<String>();

	public static WAMS getInstance()
	{
		return instance;
	}

	/** For tests: an interstitial is now loaded for this action id. */
	public void markInterstitialLoaded(String actionID)
	{
		loadedInterstitials.add(actionID);
	}

	public void init(Activity activity, WAMSReadyListener listener)
	{
		Log.i(TAG, "init " + activity);
		listener.onWAMSReady(true);
	}

	public void loadBanners(WAMSBannerListener listener)
	{
		Log.i(TAG, "loadBanners");
		listener.onWAMSBannerReady("");
	}

	public void addBanner(Activity activity, ViewGroup layout, String actionID)
	{
		Log.i(TAG, "addBanner " + actionID);
		float density = activity.getResources().getDisplayMetrics().density;
		View banner = new View(activity);
		banner.setBackgroundColor(Color.GRAY);
		layout.addView(banner, new LinearLayout.LayoutParams((int) (320 * density), (int) (50 * density)));
	}

	/** Shows the loaded interstitial for the action, closed at once; false when none is loaded. */
	public boolean showInterstitial(Activity activity, String actionID, WAMSInterstitialListener listener)
	{
		boolean shown = loadedInterstitials.remove(actionID);
		Log.i(TAG, "showInterstitial " + actionID + " shown=" + shown);
		if (shown)
		{
			listener.onInterstitialShow(actionID);
			listener.onInterstitialClose(actionID);
		}
		return shown;
	}

	public boolean isInterstitialReadyForAction(Context context, String actionID)
	{
		boolean ready = loadedInterstitials.contains(actionID);
		Log.i(TAG, "isInterstitialReadyForAction " + actionID + " " + ready);
		return ready;
	}

	public void setShowLog(boolean showLog) { Log.i(TAG, "setShowLog " + showLog); }
	public void setContext(Context context) { Log.i(TAG, "setContext " + context); }
	public void finish() { Log.i(TAG, "finish"); }
	public void onStart() { Log.i(TAG, "onStart"); }
	public void onPause() { Log.i(TAG, "onPause"); }
	public void onResume() { Log.i(TAG, "onResume"); }
	public void onStop() { Log.i(TAG, "onStop"); }
	public void onDestroy(Activity activity) { Log.i(TAG, "onDestroy " + activity); }
}
