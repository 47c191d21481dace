/*
 * Checks what launch builds: a title-less full-screen window whose content is the engine view,
 * with a bottom-aligned container inside it, plus the WAMS start calls. It then checks how the
 * lifecycle, input, configuration and focus reach the engine and WAMS, read back from their logs.
 * The last two tests check the system-bar flags that keep the app immersive.
 */
package com.ralberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Launch, the lifecycle handed to the engine, WAMS and Flurry, input, and immersive mode. */
public class LaunchAndLifecycleTest extends ActivityTestBase
{
	@Test
	public void launchBuildsTheFullScreenEngineViewAndStartsWams()
	{
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The engine view is the content root's first child and the parent of layout.
		assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertSame(activity.mUnityPlayer, activity.layout.getParent());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) activity.layout.getLayoutParams()).gravity);
		assertEquals("exit_action", activity.exitID);
		assertEquals("reward_action", activity.rewardID);
		assertEquals("FLURRY_API_KEY", activity.flurryId);
		// Resolving Exit by name must give the same id as the generated R constant.
		assertEquals(R.string.Exit, activity.getResources().getIdentifier("Exit", "string", activity.getPackageName()));
		// These four WAMS entries are written during launch in this order; onStart and onResume
		// follow at indices 4 and 5.
		assertEquals(Arrays.asList("init " + activity, "setContext " + activity, "loadBanners", "setShowLog true"),
				log("WAMS").subList(0, 4));
	}

	@Test
	public void flurrySessionRunsFromStartToStop()
	{
		assertEquals(Collections.singletonList("onStartSession FLURRY_API_KEY"), log("FlurryAgent"));
		controller.pause().stop();
		assertEquals(Arrays.asList("onStartSession FLURRY_API_KEY", "onEndSession"), log("FlurryAgent"));
	}

	@Test
	public void lifecycleReachesEngineAndWamsAndFinishingQuitsOnPause()
	{
		activity.finish();
		// Calling finish() first makes the pause happen while the activity is finishing.
		controller.pause().stop().destroy();
		// Index 2 is the resume written at launch, and two quits follow the pause.
		assertEquals(Arrays.asList("resume", "pause", "quit", "quit"), log("UnityPlayer").subList(2, 6));
		assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy " + activity),
				log("WAMS").subList(4, 9));
	}

	@Test
	public void inputGoesToTheEngineAndBackDoesNotClose()
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		MotionEvent motion = MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1, 1, 0);
		motion.setSource(InputDevice.SOURCE_CLASS_POINTER);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// This constructor makes an ACTION_MULTIPLE key event carrying the text "ab".
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
		assertTrue(activity.dispatchTouchEvent(touch));
		assertTrue(activity.dispatchGenericMotionEvent(motion));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		int injected = 0;
		for (String message : log("UnityPlayer"))
			if (message.startsWith("injectEvent")) injected++;
		// Five events were dispatched: back down, back up, the text event, the touch and the
		// scroll. Each must be injected once, and onBackPressed adds none.
		assertEquals(5, injected);
	}

	@Test
	public void configurationAndFocusReachTheEngineAndFocusHidesTheSystemBars()
	{
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		controller.windowFocusChanged(true);
		// Index 3 is the first entry after launch's three, so the configuration change reaches the
		// engine ahead of the focus change at index 4.
		assertTrue(log("UnityPlayer").get(3).startsWith("configurationChanged"));
		assertEquals("windowFocusChanged true", log("UnityPlayer").get(4));
		int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// The mask checks the three immersive flags on the content view and ignores any others.
		assertEquals(hidden, activity.findViewById(android.R.id.content).getSystemUiVisibility() & hidden);
	}

	@Test
	public void clearedFullScreenFlagGoesBackToImmersive()
	{
		// Installs the decor view's visibility listener that the next two dispatches call.
		activity.UiChangeListener();
		View decorView = activity.getWindow().getDecorView();
		decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		// While the full-screen flag is still reported, the listener sets nothing, and dispatching
		// does not change the view's own flags.
		assertEquals(0, decorView.getSystemUiVisibility());
		decorView.dispatchSystemUiVisibilityChanged(0);
		int immersive = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// Once the flag is reported cleared, the listener puts all three immersive flags back.
		assertEquals(immersive, decorView.getSystemUiVisibility() & immersive);
	}
}
