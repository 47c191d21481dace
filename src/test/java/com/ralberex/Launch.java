package com.ralberex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the activity as Android does (create, start, resume), lets 20 seconds of the
 * app's clock pass so that its delayed requests run, and prints Android's log. Run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/**
	 * Nothing is asserted; this passes unless the launch throws.
	 */
	@Test
	public void launch()
	{
		// Every log line is printed to standard output as it is written.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume();
		// Twenty seconds is enough for the requests delayed by ten.
		ActivityTestBase.passSeconds(20);
	}
}
