/*
 * WAMS reports itself ready and a banner ready at once, so launch already calls onWAMSReady(true)
 * and the banner callback. These tests check the start interstitial and banner that follow ten
 * seconds later, and that destroy drops them. They also check how interstitial-close and reward
 * callbacks reach Unity and finish.
 */
package com.ralberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wamslib.WAMS;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** What the activity does with the WAMS callbacks. */
public class WamsListenerTest extends ActivityTestBase
{
	@Test
	public void readyCmsTellsUnityAndAsksForTheStartInterstitialTenSecondsLater()
	{
		assertEquals("UnitySendMessage WebelinxCMS onCMSReady true", log("UnityPlayer").get(1));
		// Nine seconds is one short of the delay, so nothing has been asked for yet.
		passSeconds(9);
		assertFalse(log("WAMS").contains("showInterstitial start_action shown=false"));
		passSeconds(1);
		assertTrue(log("WAMS").contains("showInterstitial start_action shown=false"));
	}

	@Test
	public void cmsNotReadyDoesNothing()
	{
		// Lets launch's own delayed requests run before the log is cleared, so only what
		// onWAMSReady(false) causes could appear.
		passSeconds(10);
		ShadowLog.clear();
		activity.onWAMSReady(false);
		passSeconds(10);
		assertEquals(Collections.emptyList(), log("UnityPlayer"));
		assertEquals(Collections.emptyList(), log("WAMS"));
	}

	@Test
	public void readyBannerIsAddedToTheBottomContainerTenSecondsLater()
	{
		passSeconds(9);
		assertEquals(0, activity.layout.getChildCount());
		passSeconds(1);
		assertEquals(1, activity.layout.getChildCount());
		assertTrue(log("WAMS").contains("addBanner banner_action"));
	}

	@Test
	public void destroyedActivityDropsItsDelayedRequests()
	{
		controller.pause().stop().destroy();
		passSeconds(10);
		// Ten seconds would have reached both delayed requests had they still been queued.
		assertFalse(log("WAMS").stream().anyMatch(message -> message.startsWith("showInterstitial") || message.startsWith("addBanner")));
	}

	@Test
	public void interstitialOfAnotherActionTurnsUserInteractionOffThenOn()
	{
		// The start interstitial is then shown and closed at once inside showInterstitial, so off
		// and on follow each other at indices 3 and 4.
		WAMS.getInstance().markInterstitialLoaded("start_action");
		passSeconds(10);
		assertEquals(Arrays.asList("UnitySendMessage WebelinxCMS TurnOffUserInteraction ",
				"UnitySendMessage WebelinxCMS TurnOnUserInteraction "), log("UnityPlayer").subList(3, 5));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void closedExitInterstitialFinishesWamsAndTheActivity()
	{
		activity.onInterstitialClose("exit_action");
		assertTrue(log("WAMS").contains("finish"));
		assertTrue(activity.isFinishing());
		assertFalse(log("UnityPlayer").contains("UnitySendMessage WebelinxCMS TurnOnUserInteraction "));
	}

	@Test
	public void rewardTellsUnityTheRewardAmount()
	{
		activity.onRewardForVideo("reward_action");
		assertTrue(log("UnityPlayer").contains("UnitySendMessage WebelinxCMS RewardFinished 10"));
	}
}
