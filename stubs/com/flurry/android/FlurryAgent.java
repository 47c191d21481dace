/*
 * Stand-in for Flurry's analytics agent: nothing is sent. It writes every call it gets, with its
 * arguments, to Android's log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) { Log.i(TAG, "onStartSession " + apiKey); }
	public static void onEndSession(Context context) { Log.i(TAG, "onEndSession"); }
	public static void logEvent(String eventName) { Log.i(TAG, "logEvent " + eventName); }
	public static void logEvent(String eventName, Map<String, String> parameters) { Log.i(TAG, "logEvent " + eventName + " " + parameters); }
}
