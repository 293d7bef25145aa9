// Stand-in for the ad SDK's listener (an ad service, not rebuilt here): the four callbacks that
// MainMenu and CanvasActivity implement. Nothing calls them, as no ads are fetched.
package com.admob.android.ads;

public interface AdListener
{
	void onFailedToReceiveAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);

	void onReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);
}
