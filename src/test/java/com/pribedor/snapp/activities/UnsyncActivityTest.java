/*
 * Tests the list of punches waiting to be sent: its order, sending an entry, and what stays queued
 * when sending fails. Setup writes three offline punches into the unsynch cache, then pauses and
 * resumes the tabs so they read the queue again and show its count. tap clears old dialogs, clicks
 * a row and waits for the given outcome.
 */
package com.pribedor.snapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pribedor.snapp.Device;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.SignedInTest;
import com.pribedor.snapp.beans.SmallCardItem;
import com.pribedor.snapp.utils.S;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class UnsyncActivityTest extends SignedInTest {
	ActivityController<? extends Activity> tabsController;

	/**
	 * Builds an offline punch whose timestamp is derived from its code.
	 */
	private static SmallCardItem punch(String qr, int redeemed, String lat, String lon) {
		SmallCardItem item = new SmallCardItem();
		item.qr = qr;
		item.timestamp = "10" + qr;
		item.is_offline = 1;
		item.redeemed = redeemed;
		item.lat = lat;
		item.lon = lon;
		return item;
	}

	@Before
	public void threePunchesWait() throws Exception {
		// Device.controller still holds the tabs' controller here, because sign-in started the
		// tabs last; it is saved before opening other screens replaces it.
		tabsController = Device.controller;
		// Code 99 is refused by the server, code 1 has a card, and code 3 is marked redeemed.
		S.cache.save(tabs, "unsynch", new ArrayList<SmallCardItem>(Arrays.asList(punch("99", 0, "53.0", "13.0"),
				punch("1", 0, "52.5208", "13.4094"), punch("3", 1, "52.6", "13.5"))));
		tabsController.pause().resume();
	}

	private String unsyncText() {
		return text(tabs, R.id.unsync);
	}

	@SuppressWarnings("unchecked")
	private int waiting() {
		return ((ArrayList<SmallCardItem>) S.cache.load(tabs, "unsynch")).size();
	}

	private UnsyncActivity open() throws Exception {
		tabs.findViewById(R.id.unsync).performClick();
		return Device.next(tabs);
	}

	private void tap(UnsyncActivity unsync, int position, BooleanSupplier done) throws Exception {
		ListView list = (ListView) unsync.findViewById(R.id.list);
		ShadowAlertDialog.reset();
		list.performItemClick(list.getChildAt(position), position, 0);
		Device.idleUntil(done);
	}

	@Test
	public void theListIsReadyFirstThenNearestAndKeepsOnlyUnsentPunches() throws Exception {
		assertEquals("3 Snapps waiting to be sent", unsyncText());
		UnsyncActivity unsync = open();
		ListView list = (ListView) unsync.findViewById(R.id.list);
		// Expected order: the redeemed punch first, then the punch nearest the device (52.5208),
		// then the farthest (53.0).
		assertEquals("3", ((SmallCardItem) list.getItemAtPosition(0)).qr);
		assertEquals("1", ((SmallCardItem) list.getItemAtPosition(1)).qr);
		assertEquals("99", ((SmallCardItem) list.getItemAtPosition(2)).qr);

		// Sending the refused code ends with the server's error dialog, yet the entry still leaves
		// the queue and the counter drops to 2.
		tap(unsync, 2, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(2, waiting());
		assertEquals("2 Snapps waiting to be sent", unsyncText());

		server.stop();
		// Offline, sending fails with the no-connection dialog and the entry stays queued.
		tap(unsync, 1, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(unsync.getString(R.string.you_don_t_have_internet_connection_this_snapp_will_be_saved_and_allocated_to_your_points_once_you_reconnected_),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(2, waiting());
		// Restarted so that the @After stopServer has a server to stop.
		server = Device.startServer();
	}

	@Test
	public void aSentPunchRefreshesTheCardsAndTheTabsShowItsRing() throws Exception {
		UnsyncActivity unsync = open();
		// A sent punch finishes the list screen with RESULT_OK, removes its entry and, once the
		// cards are refreshed, raises the card's count to 4.
		tap(unsync, 1, unsync::isFinishing);
		assertEquals(2, waiting());
		assertEquals(4, Session.get().getCardItems().get(1).count);
		assertEquals(Activity.RESULT_OK, shadowOf(unsync).getResultCode());
		// The result is passed back to the tabs by hand under REQUEST_UNSYNC; the following resume
		// shows that card's ring.
		shadowOf(tabs).callOnActivityResult(TabsActivity.REQUEST_UNSYNC, Activity.RESULT_OK, shadowOf(unsync).getResultIntent());
		tabsController.pause().resume();
		assertEquals("Kino Mitte", text(tabs, R.id.headerText));
		assertEquals("2 Snapps waiting to be sent", unsyncText());
		// An empty queue hides the counter after the next resume.
		S.cache.save(tabs, "unsynch", new ArrayList<SmallCardItem>());
		tabsController.pause().resume();
		assertEquals(android.view.View.GONE, tabs.findViewById(R.id.unsync).getVisibility());
	}
}
