package com.pribedor.snapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.pribedor.snapp.activities.SignInActivity;
import com.pribedor.snapp.activities.TabsActivity;

import server.SnappServer;

/**
 * Drives the app as a device would: the launcher's intent, the activities it starts, the
 * location, the main looper, and PNGs of what shows (under target/screens).
 */
public class Device {

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static SnappServer startServer() throws Exception {
		SnappServer server = new SnappServer(new File("stubs/server"), Uri.parse(app().getString(R.string.server_url)).getPort());
		server.start();
		return server;
	}

	public static void setLocation(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** Starts the activity of the launcher's intent, in a fresh process (no session kept from another test). */
	public static Activity launch() throws Exception {
		Session.setNull();
		Session.init(app());
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
	}

	/** The controller of the activity started last, to pause and resume it. */
	public static ActivityController<? extends Activity> controller;

	@SuppressWarnings("unchecked")
	public static <A extends Activity> A start(Intent intent) throws Exception {
		Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
		ActivityController<A> started = Robolectric.buildActivity(type, intent).setup();
		controller = started;
		return started.get();
	}

	/** Starts the activity that the given one started last; a finished one ends its life cycle, as on a device. */
	public static <A extends Activity> A next(Activity from) throws Exception {
		if (from.isFinishing() && controller.get() == from)
			controller.pause().stop().destroy();
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** From the launcher, signs in through the sign-in screen and opens the tabs it starts. */
	public static TabsActivity signIn(String email, String password) throws Exception {
		Activity splash = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		SignInActivity signIn = next(splash);
		((EditText) signIn.findViewById(R.id.email)).setText(email);
		((EditText) signIn.findViewById(R.id.password)).setText(password);
		signIn.findViewById(R.id.signin).performClick();
		idleUntil(() -> shadowOf(signIn).peekNextStartedActivity() != null);
		return next(signIn);
	}

	/** Runs the main looper until the condition holds, while requests run in the background. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void shot(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		view.draw(new Canvas(bitmap));
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
