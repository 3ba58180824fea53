/*
 * Hosts the overview and nearby tabs, switching them by hiding one and showing or adding the
 * other, and lets the shown tab handle back first. A scanned code becomes a punch request; a punch
 * whose request fails is appended to the list cached under "unsynch", and the waiting count is
 * redrawn on resume and on each local "actionUpdated" broadcast. Card lists live in the Session,
 * which updateUserCards and successful punches replace and showRing reads from.
 */
package com.pribedor.snapp.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.fendatra.http.Inquiry;
import com.fendatra.util.activity.impl.NormalActivity;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.base.BaseActivity;
import com.pribedor.snapp.base.PetitionListener;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.beans.SmallCardItem;
import com.pribedor.snapp.beans.VenueItem;
import com.pribedor.snapp.comm.Petition;
import com.pribedor.snapp.fragments.BaseTab;
import com.pribedor.snapp.fragments.BaseTabNearby;
import com.pribedor.snapp.fragments.BaseTabOverview;
import com.pribedor.snapp.fragments.RingFragment;
import com.pribedor.snapp.handlers.SignUpHandler;
import com.pribedor.snapp.utils.S;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The main screen: the overview and nearby tabs under a header, the side menu, the scan button
 * and the section of punches that wait to be sent.
 */
public class TabsActivity extends BaseActivity {
	static final int REQUEST_SCAN = 1;
	static final int REQUEST_UNSYNC = 2;

	/**
	 * Each tab is created once with the activity; showTab hides rather than removes them, so their
	 * fragment state lasts between switches.
	 */
	private final BaseTabOverview overviewTab = new BaseTabOverview();
	private final BaseTabNearby nearbyTab = new BaseTabNearby();
	private BaseTab shownTab;

	private final BroadcastReceiver unsyncUpdated = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshUnsync();
		}
	};

	@Override
	public int getContentView(Bundle savedInstanceState) {
		return R.layout.tabs;
	}

	@Override
	public void GUI(Bundle savedInstanceState) {
		showTab(overviewTab);
		// Unregistered in onDestroy; any local "actionUpdated" broadcast redraws the waiting-punch
		// count.
		LocalBroadcastManager.getInstance(this).registerReceiver(unsyncUpdated, new IntentFilter("actionUpdated"));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(unsyncUpdated);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on each resume picks up cache changes made while another screen was in front.
		refreshUnsync();
	}

	public void showOverview(View v) {
		showTab(overviewTab);
	}

	public void showNearby(View v) {
		showTab(nearbyTab);
	}

	public void back(View v) {
		onBackPressed();
	}

	public void toggleMenu(View v) {
		getSlidingMenu().toggle();
	}

	public void scan(View v) {
		startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_SCAN);
	}

	public void openUnsync(View v) {
		startActivityForResult(new Intent(this, UnsyncActivity.class), REQUEST_UNSYNC);
	}

	public void about(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	public void english(View v) {
		changeLanguage("en");
	}

	public void deutsch(View v) {
		changeLanguage("de");
	}

	public void turkce(View v) {
		changeLanguage("tr");
	}

	public SlidingMenu getSlidingMenu() {
		return (SlidingMenu) findViewById(R.id.slidingmenu);
	}

	private void showTab(BaseTab tab) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (shownTab != null)
			ft.hide(shownTab);
		if (tab.isAdded())
			ft.show(tab);
		else
			ft.add(R.id.tabcontent, tab);
		// commitNow applies the hide, show or add synchronously, so the tab is attached before
		// doYourStuff runs and before another showTab builds its own transaction.
		ft.commitNow();
		shownTab = tab;
		tab.doYourStuff(this);
	}

	@Override
	public void onBackPressed() {
		// The shown tab gets the first chance at back; only when it returns false does the
		// activity handle it.
		if (!shownTab.onBackPressed(this))
			super.onBackPressed();
	}

	public void redeem(CardItem card) {
		startActivity(new Intent(this, Redeem2minActivity.class).putExtra("card", card));
	}

	private void showRing(CardItem card) {
		showTab(overviewTab);
		overviewTab.popUntilNothing();
		overviewTab.refreshfragment();
		overviewTab.jump(RingFragment.newInstance(card), true);
	}

	public void logout(View v) {
		// Account id and session lists are cleared before the session itself is dropped;
		// SignInActivity sets it up again in preGUI.
		S.prefs.setAccountId(this, null);
		Session.get().setCardItems(null);
		Session.get().setVenueItems(null);
		Session.get().logout();
		Session.setNull();
		// The new-task and clear-task flags remove every activity in the task, so back cannot
		// return here.
		startActivity(new Intent(this, SignInActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		finish();
	}

	/**
	 * Asks for the user's cards, keeps them in the Session, ready ones first, then runs done.
	 */
	public static void updateUserCards(final Activity activity, final Runnable done, final boolean hideLoader) {
		// activity must be a NormalActivity; the cast fails otherwise, and the loading dialog is
		// dismissed through it.
		final NormalActivity normalActivity = (NormalActivity) activity;
		Petition.getUserCards(activity).setListener(new PetitionListener(normalActivity, false) {
			@Override
			public void onRequestStart(Inquiry<String> inquiry) {
				if (!hideLoader)
					super.onRequestStart(inquiry);
			}

			@Override
			public void onRequestError(Inquiry<String> inquiry) {
				if (!hideLoader)
					normalActivity.dismissLoadingDialog();
			}

			@Override
			public void onSuccessfull(Object result) {
				super.onSuccessfull(result);
				ArrayList<CardItem> cards = new ArrayList<CardItem>();
				// Ready cards are read first so they head the list; a missing key gives null and
				// the loop condition skips it. Two ready cards and three others give five items,
				// the ready ones at 0 and 1.
				for (String key : new String[] { "ready_cards", "cards" }) {
					JSONArray array = ((SignUpHandler) result).getResult().optJSONArray(key);
					for (int i = 0; array != null && i < array.length(); i++)
						cards.add(new CardItem(array.optJSONObject(i)));
				}
				// done runs only after the list is stored; on error it is never called.
				Session.get().setCardItems(cards);
				done.run();
			}
		}).run();
	}

	@SuppressWarnings("unchecked")
	private void refreshUnsync() {
		// A null load, meaning nothing readable is cached, counts as zero.
		ArrayList<SmallCardItem> waiting = (ArrayList<SmallCardItem>) S.cache.load(this, "unsynch");
		int count = waiting == null ? 0 : waiting.size();
		TextView unsync = (TextView) findViewById(R.id.unsync);
		unsync.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		unsync.setText(getString(R.string.snapps_waiting_to_be_sent, count));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == REQUEST_SCAN)
			punch(data.getStringExtra(ZBarScannerActivity.SCAN_RESULT));
		// Each session card whose id equals the returned "card" extra opens its ring; -1 is used
		// when the extra is absent.
		if (requestCode == REQUEST_UNSYNC && Session.get().getCardItems() != null)
			for (CardItem card : Session.get().getCardItems())
				if (card.id == data.getIntExtra("card", -1))
					showRing(card);
	}

	private void punch(final String qr) {
		// Whole seconds since the epoch, taken at scan time, so a punch saved offline keeps when
		// it was scanned.
		final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		LatLng here = S.prefs.getLocation(this);
		// The last argument sends is_offline as "0"; punches saved by keepUnsynched carry 1.
		Petition.getPunch(this, qr, String.valueOf(here.latitude), String.valueOf(here.longitude), timestamp, 0)
				.setListener(new PetitionListener(this, false) {
					@Override
					public void onSuccessfull(Object result) {
						super.onSuccessfull(result);
						try {
							// If the reply has no "card" object, the JSONException is only printed
							// and no ring is shown.
							CardItem card = new CardItem(((SignUpHandler) result).getResult().getJSONObject("card"));
							ArrayList<CardItem> cards = Session.get().getCardItems() == null ? new ArrayList<CardItem>()
									: Session.get().getCardItems();
							int i = 0;
							// Linear search by id: a card with the same id is replaced in place,
							// otherwise the new card is appended. With ids 4 and 7, a reply for 7
							// stops i at 1 and replaces that slot; a reply for 9 runs i to 2, the
							// size, and appends.
							while (i < cards.size() && cards.get(i).id != card.id)
								i++;
							if (i < cards.size())
								cards.set(i, card);
							else
								cards.add(card);
							Session.get().setCardItems(cards);
							showRing(card);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onRequestError(Inquiry<String> inquiry) {
						// Any request failure, not just a lost connection, dismisses the loader
						// and saves the punch with its scan time.
						dismissLoadingDialog();
						keepUnsynched(qr, timestamp);
						showMessageDialog(getString(R.string.no_internet), getString(
								R.string.you_don_t_have_internet_connection_this_snapp_will_be_saved_and_allocated_to_your_points_once_you_reconnected_),
								null);
					}
				}).run();
	}

	/**
	 * Adds the punch to the list cached under "unsynch", described by the user's card for that
	 * venue, or else the venue itself, or else only the stored location.
	 */
	@SuppressWarnings("unchecked")
	private void keepUnsynched(String qr, String timestamp) {
		// Starts from the stored location; a matching venue and then a matching card overwrite the
		// details, so card data wins when both match.
		SmallCardItem item = new SmallCardItem();
		item.qr = qr;
		item.timestamp = timestamp;
		item.is_offline = 1;
		LatLng here = S.prefs.getLocation(this);
		item.lat = String.valueOf(here.latitude);
		item.lon = String.valueOf(here.longitude);
		ArrayList<VenueItem> venues = Session.get().getVenueItems();
		for (int i = 0; venues != null && i < venues.size(); i++) {
			VenueItem venue = venues.get(i);
			// The QR text is compared with each venue id; if several match, the last one wins.
			if (venue.venue_id.equals(qr)) {
				item.venueName = venue.venueName;
				item.gift = venue.gift;
				item.number = Integer.parseInt(venue.number);
				item.logo = venue.logo;
				item.lat = venue.lat;
				item.lon = venue.lon;
			}
		}
		ArrayList<CardItem> cards = Session.get().getCardItems();
		for (int i = 0; cards != null && i < cards.size(); i++) {
			CardItem card = cards.get(i);
			// The card's venue id is turned into text to compare with the QR string; with no match
			// item.id keeps its default.
			if (String.valueOf(card.venue_id).equals(qr)) {
				item.id = card.id;
				item.redeemed = card.redeemed;
				item.venueName = card.venueName;
				item.gift = card.gift;
				item.count = card.count;
				item.number = card.number;
				item.logo = card.logo;
				item.lat = card.lat;
				item.lon = card.lon;
			}
		}
		ArrayList<SmallCardItem> waiting = (ArrayList<SmallCardItem>) S.cache.load(this, "unsynch");
		if (waiting == null)
			waiting = new ArrayList<SmallCardItem>();
		waiting.add(item);
		// The whole list is read, appended to and written back under the same key each time.
		S.cache.save(this, "unsynch", waiting);
		refreshUnsync();
	}
}
