/* Stand-in for the WAMS ad SDK's interstitial and rewarded video listener. */
package com.wamslib.interfaces;

public interface WAMSInterstitialListener
{
	void onInterstitialShow(String actionID);
	void onInterstitialClose(String actionID);
	void onRewardForVideo(String actionID);
}
