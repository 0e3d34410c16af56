/*
 * Checks the retail flow step by step: the launcher sets a 3000 screen-off timeout and its window
 * flags and asks for the service; a boot broadcast asks for the service; the service asks for the
 * launcher, screen off and on each ask for the screen saver, and user present asks for the
 * launcher again. send delivers a broadcast and hands back the application shadow so each test
 * reads the requests it produced.
 */
package com.obtavik;

import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Window;

import com.obtavik.activities.*;
import com.obtavik.services.ScreenSaverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RetailModeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launch() throws Exception {
		Window window = Robolectric.setupActivity(RetailModeLauncher.class).getWindow();
		assertEquals(3000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		int flags = FLAG_FULLSCREEN | FLAG_KEEP_SCREEN_ON | FLAG_DISMISS_KEYGUARD;
		// Masking checks only these three bits, so other flags may also be set.
		assertEquals(flags, window.getAttributes().flags & flags);
		assertAsked(ScreenSaverService.class, shadowOf(app).getNextStartedService());
	}

	@Test
	public void boot() {
		assertAsked(ScreenSaverService.class, send(Intent.ACTION_BOOT_COMPLETED).getNextStartedService());
	}

	@Test
	public void serviceOpensMainActivityThenScreenSaverThenMainActivityOnUnlock() {
		// Built without an intent; only its creation runs, and its launcher request is read from
		// the started-activity queue.
		Robolectric.buildService(ScreenSaverService.class).create();
		assertAsked(RetailModeLauncher.class, shadowOf(app).getNextStartedActivity());
		for (String action : new String[] {Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON}) {
			Intent asked = send(action).getNextStartedActivity();
			assertAsked(ScreenSaverActivity.class, asked);
			// Each requested screen saver is opened, so the second action arrives with one already
			// showing.
			Robolectric.buildActivity(ScreenSaverActivity.class, asked).setup();
		}
		assertAsked(RetailModeLauncher.class, send(Intent.ACTION_USER_PRESENT).getNextStartedActivity());
	}

	private org.robolectric.shadows.ShadowApplication send(String action) {
		app.sendBroadcast(new Intent(action));
		// Idling runs the receivers before the request queues are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app);
	}

	private static void assertAsked(Class<?> expected, Intent asked) {
		// Compares class names, so the intent must name a component; a null intent throws instead
		// of failing the assertion.
		assertEquals(expected.getName(), asked.getComponent().getClassName());
	}
}
