/* Stand-in for the WAMS ad SDK's banner listener. */
package com.wamslib.interfaces;

public interface WAMSBannerListener
{
	void onWAMSBannerReady(String actionID);
}
