/*
 * Tests the signed-in tabs screen: the card list and each card's ring, the two-minute redeem
 * screen, refreshing the cards, and the nearby map with its markers. openRow clicks a list row and
 * returns the first child of the ring container. marker finds a map child by the start of its
 * content description, which joins venue name, gift and distance.
 */
package com.pribedor.snapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.pribedor.snapp.Device;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.SignedInTest;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.customComponents.ReadyToRedeemRing;
import com.pribedor.snapp.customComponents.Ring;
import com.pribedor.snapp.utils.S;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TabsActivityTest extends SignedInTest {

	/**
	 * Idles the looper after the click so the ring view is added before it is read; the returned
	 * child's class shows which ring the card gets.
	 */
	private View openRow(int position) throws Exception {
		ListView list = (ListView) tabs.findViewById(R.id.list);
		list.performItemClick(list.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return ((ViewGroup) tabs.findViewById(R.id.ring)).getChildAt(0);
	}

	@Test
	public void overviewListsTheCardsAndARowOpensItsRingUntilBack() throws Exception {
		ListView list = (ListView) tabs.findViewById(R.id.list);
		assertEquals("Your venues", text(tabs, R.id.headerText));
		assertEquals("Bean Bar", text(list.getChildAt(0), R.id.venuename));
		// Distances are measured from the location set in setup and shown with two decimals and
		// KM. The first venue lies at that point and the second about 0.53 km away.
		assertEquals("0.00 KM", text(list.getChildAt(0), R.id.distance));
		assertEquals("0.53 KM", text(list.getChildAt(1), R.id.distance));
		Device.shot(tabs, "overview");

		// The second row's card gets a plain Ring; the first card, already redeemed for this
		// account, gets a ReadyToRedeemRing.
		assertTrue(openRow(1) instanceof Ring);
		assertEquals("Kino Mitte", text(tabs, R.id.headerText));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.backbutton).getVisibility());
		Device.shot(tabs, "ring");
		tabs.findViewById(R.id.backbutton).performClick();
		assertEquals("Your venues", text(tabs, R.id.headerText));
		assertEquals(View.GONE, tabs.findViewById(R.id.backbutton).getVisibility());

		assertTrue(openRow(0) instanceof ReadyToRedeemRing);
		// The first back press closes the ring and returns to the list; only a second one finishes
		// the tabs.
		tabs.onBackPressed();
		assertEquals("Your venues", text(tabs, R.id.headerText));
		assertTrue(!tabs.isFinishing());
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theRedeemIconOpensTheTwoMinuteScreenForItsCard() throws Exception {
		((ListView) tabs.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.redeem).performClick();
		Intent intent = shadowOf(tabs).peekNextStartedActivity();
		assertEquals("Bean Bar", ((CardItem) intent.getSerializableExtra("card")).venueName);
		Redeem2minActivity redeem = Device.next(tabs);
		assertEquals("Free cappuccino", text(redeem, R.id.gifttext));
		// One second after opening, the two-minute countdown reads 1 min 5x sec.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(redeem, R.id.timer).matches("1 min 5\\d sec"));
		// A condition that never holds makes idleUntil run its full 500 rounds of idling and 10 ms
		// sleeps, about five seconds of real time, before the shot.
		Device.idleUntil(() -> false);
		Device.shot(redeem, "redeem");
		// A further 120 seconds of looper time passes the two-minute limit, after which the screen
		// finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertTrue(redeem.isFinishing());
	}

	@Test
	public void updateUserCardsStoresTheCardsReadyFirstThenRuns() throws Exception {
		// The session's cards are emptied first, so the two cards found afterwards come from the
		// refresh itself; the callback sets done once it has run.
		Session.get().setCardItems(new ArrayList<CardItem>());
		AtomicBoolean done = new AtomicBoolean();
		TabsActivity.updateUserCards(tabs, () -> done.set(true), true);
		Device.idleUntil(done::get);
		assertEquals(2, Session.get().getCardItems().size());
		// The redeemed card must be stored first.
		assertEquals(1, Session.get().getCardItems().get(0).redeemed);
	}

	private View marker(ViewGroup map, String venue) {
		for (int i = 0; i < map.getChildCount(); i++) {
			CharSequence title = map.getChildAt(i).getContentDescription();
			if (title != null && title.toString().startsWith(venue))
				return map.getChildAt(i);
		}
		return null;
	}

	private String markerTitle(ViewGroup map, String venue) {
		return marker(map, venue).getContentDescription().toString();
	}

	@Test
	public void nearbyShowsTheVenuesOnTheMapAndFollowsTheLocation() throws Exception {
		// Venues are cleared, so opening Nearby must fetch them again before the map fills.
		Session.get().setVenueItems(null);
		tabs.findViewById(R.id.tabnearby).performClick();
		assertEquals("Nearby", text(tabs, R.id.headerText));
		assertEquals(View.GONE, tabs.findViewById(R.id.backbutton).getVisibility());
		Device.idleUntil(() -> Session.get().getVenueItems() != null);
		GoogleMap map = (GoogleMap) ((ViewGroup) tabs.findViewById(R.id.container_map)).getChildAt(0);
		// The map holds one marker view per venue, five in all.
		assertEquals(5, map.getChildCount());
		View builtInPin = map.getChildAt(0);
		// Each marker starts with a built-in pin. The wait ends when the first pin leaves the map,
		// and the count stays at five, so pins are replaced rather than added.
		Device.idleUntil(() -> builtInPin.getParent() == null);
		assertEquals(5, map.getChildCount());
		// A marker's content description is the name, a bar, the gift, a semicolon and the
		// distance.
		assertEquals("Bean Bar|Free cappuccino;0.00 KM away", markerTitle(map, "Bean Bar"));

		marker(map, "Bean Bar").performClick();
		assertEquals("Bean Bar", text(map, R.id.row1));
		assertEquals("Free cappuccino", text(map, R.id.row2));
		assertEquals("0.00 KM away", text(map, R.id.row3));
		Device.shot(tabs, "map");

		// Moving to the second venue's position sets its marker to 0.00 KM, and moving back
		// restores 0.53 KM. So the markers follow each location update, and the latest location is
		// saved to the preferences.
		Device.setLocation(52.5208, 13.4094);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kino Mitte|Free popcorn;0.00 KM away", markerTitle(map, "Kino Mitte"));
		Device.setLocation(52.5194, 13.4020);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Kino Mitte|Free popcorn;0.53 KM away", markerTitle(map, "Kino Mitte"));
		assertEquals(52.5194, S.prefs.getLocation(tabs).latitude, 1e-9);
	}

	@Test
	public void nearbyKeepsTheBuiltInPinsOfflineAndFetchesTheIconsInALaterRun() throws Exception {
		// With the server down, the wait runs out: the built-in pin is never replaced and stays
		// the venue's marker.
		server.stop();
		tabs.findViewById(R.id.tabnearby).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap map = (GoogleMap) ((ViewGroup) tabs.findViewById(R.id.container_map)).getChildAt(0);
		View builtInPin = marker(map, "Bean Bar");
		Device.idleUntil(() -> builtInPin.getParent() == null);
		assertSame(builtInPin, marker(map, "Bean Bar"));

		server = Device.startServer();
		// A second TabsActivity from the same intent, with the server back, replaces the pin and
		// stores the fetched icon as type3.png in the cache directory.
		TabsActivity later = Device.start(tabs.getIntent());
		later.findViewById(R.id.tabnearby).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GoogleMap laterMap = (GoogleMap) ((ViewGroup) later.findViewById(R.id.container_map)).getChildAt(0);
		View laterPin = marker(laterMap, "Bean Bar");
		Device.idleUntil(() -> laterPin.getParent() == null);
		assertTrue(new File(later.getCacheDir(), "type3.png").length() > 0);
	}
}
