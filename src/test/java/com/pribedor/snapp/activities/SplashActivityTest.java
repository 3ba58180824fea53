/*
 * Tests the splash screen the launcher opens. Without a stored account it starts sign-in after one
 * second; with one it stores the current location and starts the tabs.
 */
package com.pribedor.snapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pribedor.snapp.Device;
import com.pribedor.snapp.utils.S;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

	@Test
	public void withNoAccountOpensSignInAfterOneSecond() throws Exception {
		Activity splash = Device.launch();
		assertTrue(splash instanceof SplashActivity);
		Device.shot(splash, "splash");
		// At 900 ms nothing has started; the next 100 ms complete the one-second delay, and
		// sign-in starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Activity signIn = Device.next(splash);
		assertTrue(signIn instanceof SignInActivity);
		assertTrue(splash.isFinishing());
		Device.shot(signIn, "signin");
	}

	@Test
	public void withAnAccountOpensTabsAndStoresTheLocation() throws Exception {
		// An account id stored before launch sends the splash to the tabs; Device.launch resets
		// only the Session, not the preferences.
		S.prefs.setAccountId(Device.app(), "1");
		Device.setLocation(52.52, 13.405);
		Activity splash = Device.launch();
		assertEquals(52.52, S.prefs.getLocation(splash).latitude, 1e-9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(Device.next(splash) instanceof TabsActivity);
	}
}
