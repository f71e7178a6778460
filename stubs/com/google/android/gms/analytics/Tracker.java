// A plain stand-in for Google Analytics, which is not on Maven Central.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Sends nothing over the network: each hit is written to the log under the tag "GAv4".
 */
public class Tracker {

	private String screenName;

	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit)
	{
		Log.i("GAv4", "hit screen=" + screenName + " " + hit);
	}
}
