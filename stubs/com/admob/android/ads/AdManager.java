// Stand-in for the ad SDK's AdManager (an ad service, not rebuilt here): it takes the settings
// that main.initAdvert hands it and, as it fetches and shows no ads, has no use for them.
package com.admob.android.ads;

public class AdManager
{
	public static void setAllowUseOfLocation(boolean allow)
	{
	}

	public static void setTestDevices(String[] devices)
	{
	}
}
