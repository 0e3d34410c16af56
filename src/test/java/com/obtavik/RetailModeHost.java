/*
 * Plays the device for the app on Robolectric: run opens the launcher, prints the screen-off
 * timeout, then sends each listed broadcast, and after every step serve starts whatever the app
 * has asked for until nothing is left. next feeds serve, taking started services before started
 * activities. The open set, shared across all steps, makes each class start at most once.
 */
package com.obtavik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * The app's start on Robolectric, which plays the device: opens the launcher activity as its icon would,
 * sends each action of -Dbroadcasts to the app, and opens what the app asks for, each only once.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailModeHost {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Keyed by class, so a later request for an already opened class is only reported, never built
	 * again.
	 */
	private final Set<Class> open = new HashSet<>();

	@Test
	public void run() throws Exception {
		serve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, com.obtavik.activities.RetailModeLauncher.class));
		System.out.println("screen off timeout: " + Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		// With the property unset, the split yields one empty string; with "a,,b" it yields a,
		// empty and b, and the empty ones are skipped.
		for (String action : System.getProperty("broadcasts", "").split(",")) {
			if (action.isEmpty()) continue;
			System.out.println("broadcast " + action);
			app.sendBroadcast(new Intent(action));
			serve(null);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void serve(Intent intent) throws Exception {
		// The first pass uses the given intent; after that, and from the start when it is null,
		// requests are pulled from next until it returns null.
		for (; intent != null || (intent = next()) != null; intent = null) {
			Class c = Class.forName(intent.getComponent().getClassName());
			String done = "already open";
			if (open.add(c)) {
				// Services are only created; activities run through setup.
				if (Service.class.isAssignableFrom(c)) Robolectric.buildService(c, intent).create();
				else Robolectric.buildActivity(c, intent).setup();
				done = "opened";
			}
			System.out.println(c.getSimpleName() + " asked for, " + done);
		}
	}

	private Intent next() {
		// Running pending main-looper work first lets requests made from posted callbacks reach
		// the queues.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		return service != null ? service : shadowOf(app).getNextStartedActivity();
	}
}
