/*
 * Each test gets a freshly launched activity in its fields. It reads back, by tag, what the
 * logging classes wrote, and moves the main looper's clock with passSeconds so that delayed work
 * runs.
 */
package com.ralberex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Launches the activity as Android does; the stand-ins' logs tell what it handed on. */
@RunWith(RobolectricTestRunner.class)
public abstract class ActivityTestBase
{
	ActivityController<UnityPlayerNativeActivity> controller;
	UnityPlayerNativeActivity activity;

	@Before
	public void launch()
	{
		// setup() runs create, start and resume and makes the activity visible, so every test
		// begins after launch.
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		activity = controller.get();
	}

	static List<String> log(String tag)
	{
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	static void passSeconds(int seconds)
	{
		// Runs each main-looper task that falls due within the given seconds, advancing the clock
		// as it goes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
