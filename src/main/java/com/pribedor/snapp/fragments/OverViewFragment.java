/*
 * Lists the session's cards through CardsListAdapter after setting each card's distance from the
 * stored location; tapping a row pushes that card's RingFragment onto the parent overview tab.
 * refresh hands the adapter the session's cards again with fresh distances.
 */
package com.pribedor.snapp.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fendatra.util.activity.impl.SkeletonActivity;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.activities.TabsActivity;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.customComponents.CardsListAdapter;
import com.pribedor.snapp.utils.S;

import java.util.ArrayList;

/**
 * The user's cards with their distances; a tap opens the card's ring.
 */
public class OverViewFragment extends BaseFragment {

	private CardsListAdapter adapter;

	@Override
	public int getContentView(Bundle savedInstanceState) {
		return R.layout.overview;
	}

	@Override
	public void GUI(Bundle savedInstanceState) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The host must be both a SkeletonActivity and a TabsActivity, or these casts fail.
		adapter = new CardsListAdapter(getCards(), mContext, getActivity(),
				((SkeletonActivity) getActivity()).getFendatraFontProvider(), metrics.widthPixels, metrics.heightPixels,
				(TabsActivity) getActivity());
		ListView list = (ListView) getView().findViewById(R.id.list);
		list.setAdapter(adapter);
		// Taps require the parent fragment to be a BaseTabOverview.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((BaseTabOverview) getParentFragment()).jump(RingFragment.newInstance(adapter.getItem(position)), true);
			}
		});
	}

	public void refresh() {
		// GUI must have run first, since adapter is created there.
		adapter.setCardItems(getCards());
	}

	private ArrayList<CardItem> getCards() {
		// Distances are set on the items Session returns; a null list is returned as null.
		ArrayList<CardItem> cards = Session.get().getCardItems();
		if (cards != null)
			for (CardItem card : cards)
				card.mydistance = S.kmFromStoredLocation(mContext, card.lat, card.lon);
		return cards;
	}
}
