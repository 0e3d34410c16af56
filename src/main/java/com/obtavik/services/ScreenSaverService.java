/*
 * Runs as a started service that switches the foreground activity as the screen state changes.
 * Screen-on and screen-off broadcasts launch the activity named by the service's
 * "screenSaverActivity" meta-data, and user-present launches the one named by "mainActivity". Both
 * names are read from this service's own manifest entry. Receivers are registered in onCreate and
 * unregistered in onDestroy. onCreate also launches the main activity at once.
 */
package com.obtavik.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.util.Log;

public class ScreenSaverService extends Service {
	private static final String TAG = "ScreenSaverService";
	/**
	 * Set on each screen on or off broadcast, but read only in log output.
	 */
	private boolean wasScreenOn = false;
	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private BroadcastReceiver mReceiver;
	private ScreenReceiver screenReceiver;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");

		// Screen on and off broadcasts reach only receivers registered in code, so both receivers
		// are registered here rather than in the manifest.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new BootReceiver();
		registerReceiver(mReceiver, filter);
		
		IntentFilter rFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		rFilter.addAction(Intent.ACTION_SCREEN_OFF);
		rFilter.addAction(Intent.ACTION_USER_PRESENT);
		screenReceiver = new ScreenReceiver();
		registerReceiver(screenReceiver, rFilter);
		
		startApp();

	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null makes the service unbindable, so it runs only when started, as RetailModeLauncher
		// does.
		return null;
	}
	
	// Launches the activity named by the service's "mainActivity" meta-data
	private void startApp() {
		// Names this service itself, so the lookup reads its own manifest entry. GET_META_DATA is
		// needed, or metaData is left unfilled.
		ComponentName cn = new ComponentName(getApplicationContext(), ScreenSaverService.class);
		ServiceInfo svInfo = null;
		try {
			svInfo = getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (svInfo != null) {
			String mainActivity = svInfo.metaData.getString("mainActivity");
			Intent intent = new Intent();
			// The string is a class name, resolved within this application's package.
			intent.setComponent(new ComponentName(getApplicationContext(), mainActivity));
			// NEW_TASK is required when starting an activity from a non-activity context.
			// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getApplicationContext().startActivity(intent);
		} else {
			Log.d(TAG, "NO CLASS NAME FOUND");
		}
	}

	
	// Launches the activity named by the service's "screenSaverActivity" meta-data
	private void startScreenSaver() {
		// Same lookup as startApp, but reads the "screenSaverActivity" key.
		ComponentName cn = new ComponentName(getApplicationContext(), ScreenSaverService.class);
		ServiceInfo svInfo = null;
		try {
			svInfo = getPackageManager().getServiceInfo(cn, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (svInfo != null) {
			String screenSaverActivity = svInfo.metaData.getString("screenSaverActivity");
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getApplicationContext(), screenSaverActivity));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			getApplicationContext().startActivity(intent);
		} else {
			Log.d(TAG, "NO CLASS NAME FOUND");
		}
	}

	/**
	 * Screen off and screen on both bring up the screen-saver activity. User present, sent once
	 * the keyguard is passed, brings back the main activity.
	 */
	private final class ScreenReceiver extends BroadcastReceiver {

		
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				wasScreenOn = false;
				startScreenSaver();
				Log.e("ScreenReceiver","wasScreenOn" + wasScreenOn);

			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				wasScreenOn = true;
				startScreenSaver();
				Log.e("ScreenReceiver","wasScreenOn" + wasScreenOn);	
			}
			else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				startApp();
				Log.e("ScreenReceiver","userpresent");
			}
			
			
		}

	}

}
