// Stand-in for the ad SDK's view (an ad service, not rebuilt here): only the type that the
// listener callbacks take. It shows no ads.
package com.admob.android.ads;

public class AdView
{
}
