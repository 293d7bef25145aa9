package com.dornelia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen on and off broadcasts, so CanvasActivity.onPause can tell a pause with the
 * screen on from one caused by the screen going off.
 */
public class ScreenReceiver extends BroadcastReceiver
{
	public static boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			wasScreenOn = false;
		else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			wasScreenOn = true;
	}
}
