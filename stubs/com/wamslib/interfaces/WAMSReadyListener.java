/* Stand-in for the WAMS ad SDK's listener of its start. */
package com.wamslib.interfaces;

public interface WAMSReadyListener
{
	void onWAMSReady(boolean ready);
}
