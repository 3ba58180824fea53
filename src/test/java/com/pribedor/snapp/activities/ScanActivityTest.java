/*
 * Tests scanning from the tabs screen: the overlay's torch and close controls, and what happens to
 * a scanned code when the server accepts it, rejects it or cannot be reached. The scan helper
 * plays the whole round trip by hand. It feeds the code into the camera's preview callback and
 * hands the scan activity's result back to the tabs as onActivityResult. It then idles the looper
 * until the given condition holds.
 */
package com.pribedor.snapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.snapp.Device;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.SignedInTest;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.beans.SmallCardItem;
import com.pribedor.snapp.utils.S;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest extends SignedInTest {

	/** The scan button's ScanActivity, with the camera's frame holding the code handed back to the tabs. */
	private void scan(String code, BooleanSupplier done) throws Exception {
		tabs.findViewById(R.id.scan).performClick();
		ScanActivity scan = Device.next(tabs);
		// Delivering the code's bytes as a preview frame is enough for the scan activity to read
		// the code and finish with a result.
		shadowOf(scan.getCamera()).invokePreviewCallback(code.getBytes());
		assertTrue(scan.isFinishing());
		// The scan's result code and intent are passed to the tabs explicitly under REQUEST_SCAN,
		// as the test runner does not route a finished activity's result back by itself.
		shadowOf(tabs).callOnActivityResult(TabsActivity.REQUEST_SCAN, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		Device.idleUntil(done);
	}

	/**
	 * Finds the session's card for a venue, or null when the account has no card there yet.
	 */
	private CardItem card(int venueId) {
		for (CardItem card : Session.get().getCardItems())
			if (card.venue_id == venueId)
				return card;
		return null;
	}

	@Test
	public void theOverlayTurnsTheTorchOnAndOffAndCloses() throws Exception {
		// Declaring a camera flash makes the overlay show its torch icon. The last part of the
		// test clears the flash to check that the icon is then invisible.
		shadowOf(tabs.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		tabs.findViewById(R.id.scan).performClick();
		ScanActivity scan = Device.next(tabs);
		assertEquals(View.VISIBLE, scan.flashImageView.getVisibility());
		scan.flashImageView.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, scan.getCamera().getParameters().getFlashMode());
		Device.shot(scan, "scan");
		scan.flashImageView.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, scan.getCamera().getParameters().getFlashMode());
		((ViewGroup) scan.flashImageView.getParent()).getChildAt(2).performClick();
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());

		shadowOf(tabs.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
		tabs.findViewById(R.id.scan).performClick();
		assertEquals(View.INVISIBLE, ((ScanActivity) Device.next(tabs)).flashImageView.getVisibility());
	}

	@Test
	public void aScannedCodePunchesItsCardAndShowsTheRing() throws Exception {
		// The wait is needed because the punch request runs in the background. Afterwards the
		// card's count is 4 and the tabs show that venue's ring header.
		scan("1", () -> card(1).count == 4);
		assertEquals(4, card(1).count);
		assertEquals("Kino Mitte", text(tabs, R.id.headerText));
		// A code for a venue without a card creates a new card with one punch, raising the
		// session's cards from 2 to 3.
		scan("2", () -> card(2) != null);
		assertEquals(1, card(2).count);
		assertEquals(3, Session.get().getCardItems().size());
		assertEquals("Trattoria Sole", text(tabs, R.id.headerText));
	}

	@Test
	public void aRejectedCodeShowsTheServersError() throws Exception {
		// A code the server refuses shows the server's error message, leaves the cards unchanged
		// and queues nothing for later.
		scan("99", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("This code doesn't belong to a venue", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(2, Session.get().getCardItems().size());
		assertNull(S.cache.load(tabs, "unsynch"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void withoutAConnectionThePunchWaitsInTheUnsyncedList() throws Exception {
		// With the server stopped, each scan is stored in the unsynch cache instead; each wait
		// ends when the list has grown by one entry.
		server.stop();
		scan("1", () -> S.cache.load(tabs, "unsynch") != null);
		assertEquals(tabs.getString(R.string.you_don_t_have_internet_connection_this_snapp_will_be_saved_and_allocated_to_your_points_once_you_reconnected_),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		scan("4", () -> ((ArrayList<?>) S.cache.load(tabs, "unsynch")).size() == 2);
		scan("99", () -> ((ArrayList<?>) S.cache.load(tabs, "unsynch")).size() == 3);
		ArrayList<SmallCardItem> waiting = (ArrayList<SmallCardItem>) S.cache.load(tabs, "unsynch");
		assertEquals(3, waiting.size());
		// Entries keep scan order. A code with a card records that card's current count and
		// number. A known venue without a card records a count of 0. An unknown code has no venue
		// name and takes the device's current latitude, while the others take their venue's.
		SmallCardItem card = waiting.get(0), venue = waiting.get(1), unknown = waiting.get(2);
		assertEquals("1", card.qr);
		assertEquals(1, card.is_offline);
		assertEquals("Kino Mitte", card.venueName);
		assertEquals(3, card.count);
		assertEquals(8, card.number);
		assertEquals("52.5208", card.lat);
		assertEquals("Cupcake Corner", venue.venueName);
		assertEquals(0, venue.count);
		assertEquals(6, venue.number);
		assertEquals("52.5300", venue.lat);
		assertNull(unknown.venueName);
		assertEquals("52.5194", unknown.lat);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.unsync).getVisibility());
		assertEquals("3 Snapps waiting to be sent", text(tabs, R.id.unsync));
		// Restarted so that the @After stopServer has a server to stop.
		server = Device.startServer();
	}
}
