package com.obtavik.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts ScreenSaverService. At boot (the manifest's registration) that brings retail mode up, since the
 * service opens the main activity; the service also registers it for screen on/off, where starting the
 * running service again changes nothing.
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, ScreenSaverService.class));
	}

}
