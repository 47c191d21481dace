/*
 * Calls the activity's script-facing methods directly and checks the text that the logging
 * UnityPlayer, WAMS and FlurryAgent classes wrote. That text shows whether an interstitial was
 * asked for, whether finish was reached, and what answer went back to the WebelinxCMS object. An
 * interstitial counts as loaded only after markInterstitialLoaded, and stays so until
 * showInterstitial removes it.
 */
package com.ralberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.wamslib.WAMS;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The methods that the game's scripts call by name. */
public class GameCallTest extends ActivityTestBase
{
	@Test
	public void actionWithoutInterstitialIsAskedForAndLeavesTheActivityOpen()
	{
		activity.startAction("Reward");
		assertTrue(log("WAMS").contains("showInterstitial reward_action shown=false"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void appExitWithoutInterstitialFinishesAtOnce()
	{
		activity.startAction("AppExit");
		assertTrue(log("WAMS").contains("showInterstitial exit_action shown=false"));
		assertTrue(log("WAMS").contains("finish"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitWithInterstitialFinishesWhenItCloses()
	{
		// WAMS's showInterstitial calls show and then close before it returns, so the close
		// arrives within startAction.
		WAMS.getInstance().markInterstitialLoaded("exit_action");
		activity.startAction("Exit");
		assertTrue(log("UnityPlayer").contains("UnitySendMessage WebelinxCMS TurnOffUserInteraction "));
		// Counting, rather than contains, pins finish to exactly one call.
		assertEquals(1, log("WAMS").stream().filter("finish"::equals).count());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void isActionLoadedAnswersReadyOrNotReady()
	{
		WAMS.getInstance().markInterstitialLoaded("banner_action");
		activity.isActionLoaded("Banner");
		activity.isActionLoaded("Reward");
		// Launch writes three UnityPlayer entries, so indices 3 and 4 hold the two answers, in
		// call order.
		assertEquals("UnitySendMessage WebelinxCMS isActionLoadedResult Ready#Banner", log("UnityPlayer").get(3));
		assertEquals("UnitySendMessage WebelinxCMS isActionLoadedResult NotReady#Reward", log("UnityPlayer").get(4));
	}

	@Test
	public void actionFromTheEngineThreadIsShownEvenAfterALaterQuery() throws InterruptedException
	{
		Thread engine = new Thread(() -> activity.startAction("Reward"));
		engine.start();
		engine.join();
		activity.isActionLoaded("Banner");
		// A zero-second idle runs only the main-looper tasks already due. The request made on the
		// other thread therefore shows up here, after the later query.
		passSeconds(0);
		assertTrue(log("WAMS").contains("showInterstitial reward_action shown=false"));
	}

	@Test
	public void unknownActionIsNotReadyAndShowsNothing()
	{
		activity.isActionLoaded("Missing");
		activity.startAction("Missing");
		assertEquals("UnitySendMessage WebelinxCMS isActionLoadedResult NotReady#Missing", log("UnityPlayer").get(3));
		assertFalse(log("WAMS").stream().anyMatch(message -> message.startsWith("showInterstitial")));
	}

	@Test
	public void alertShowsALongToast()
	{
		activity.ShowAlert("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void analyticsLogsKeyValuePairsAsParameters()
	{
		activity.flurryAnalytics("Play|level|3|mode|hard");
		// The expected text comes from a HashMap's toString. The assertion holds only while the
		// logged map prints its pairs in the same order; index 0 is the launch's onStartSession.
		Map<String, String> params = new HashMap<String, String>();
		params.put("level", "3");
		params.put("mode", "hard");
		assertEquals("logEvent Play " + params, log("FlurryAgent").get(1));
	}

	@Test
	public void analyticsLeavesOutAKeyWithoutValue()
	{
		activity.flurryAnalytics("Play|level|3|mode|");
		// mode has no value, so only level=3 reaches the map.
		assertEquals("logEvent Play {level=3}", log("FlurryAgent").get(1));
	}

	@Test
	public void analyticsOfTwoPartsLogsTheBareEvent()
	{
		activity.flurryAnalytics("Menu|opened");
		// With only two parts the event is logged bare, and opened appears nowhere.
		assertEquals("logEvent Menu", log("FlurryAgent").get(1));
	}
}
