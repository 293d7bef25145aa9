// Stand-in for the ad SDK's AdManager (an ad service, not rebuilt here): it keeps the settings
// that main.initAdvert hands it and shows no ads.
package com.admob.android.ads;

public class AdManager
{
	private static boolean sAllowUseOfLocation = false;
	private static String[] sTestDevices = new String[0];

	public static void setAllowUseOfLocation(boolean allow)
	{
		sAllowUseOfLocation = allow;
	}

	public static void setTestDevices(String[] devices)
	{
		sTestDevices = devices;
	}
}
