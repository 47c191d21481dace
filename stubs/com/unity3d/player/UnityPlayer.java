/*
 * Stand-in for the Unity engine's player view: no engine runs here. It writes every call it gets,
 * with its arguments, to Android's log under the tag "UnityPlayer".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	private static final String TAG = "UnityPlayer";
	public static Activity currentActivity;

	public UnityPlayer(Activity activity)
	{
		super(activity);
		currentActivity = activity;
		Log.i(TAG, "UnityPlayer " + activity);
	}

	/** The player settings: empty here, so every default applies. */
	public Bundle getSettings()
	{
		return new Bundle();
	}

	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
	}

	public void quit() { Log.i(TAG, "quit"); }
	public void pause() { Log.i(TAG, "pause"); }
	public void resume() { Log.i(TAG, "resume"); }
	public void configurationChanged(Configuration newConfig) { Log.i(TAG, "configurationChanged " + newConfig); }
	public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

	/** Takes every input event. */
	public boolean injectEvent(InputEvent event)
	{
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
