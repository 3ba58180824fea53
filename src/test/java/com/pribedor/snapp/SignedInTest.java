/*
 * Base for tests that need a signed-in app. Before each test it starts the SnappServer, fixes the
 * GPS location and walks the launcher through sign-in, keeping the resulting TabsActivity in tabs.
 * After each test it stops the server.
 */
package com.pribedor.snapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pribedor.snapp.activities.TabsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SnappServer;

/** Starts each test with the server stand-in running and anna signed in from the launcher, at the Bean Bar. */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInTest {
	protected SnappServer server;
	protected TabsActivity tabs;

	@Before
	public void signIn() throws Exception {
		server = Device.startServer();
		Device.setLocation(52.5194, 13.4020);
		tabs = Device.signIn("anna@snapp.example", "secret");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Searches from the window's decor view, so any view in the activity's window is found.
	 */
	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/**
	 * Throws NullPointerException when the id is absent and ClassCastException when the view is
	 * not a TextView.
	 */
	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
