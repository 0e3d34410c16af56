/*
 * Turns the device into a kiosk-style display. On creation it writes the device-wide screen-off
 * timeout, makes its window full-screen, keeps the screen on and dismisses the keyguard, then
 * starts ScreenSaverService, which decides which activity to show.
 */
package com.obtavik.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.obtavik.services.ScreenSaverService;

public class RetailModeLauncher extends Activity {
	private static final String TAG = "RetailModeLauncher";
	/**
	 * Milliseconds, as SCREEN_OFF_TIMEOUT expects, so 3000 is three seconds.
	 */
	private static final int SCREEN_TIMEOUT = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Changes the system setting for the whole device, not just this window, and needs
		// permission to write system settings.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, SCREEN_TIMEOUT);
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		startService(new Intent(getApplicationContext(),ScreenSaverService.class));
	}

}
