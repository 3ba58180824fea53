/*
 * Shows one card, passed in its arguments, as a ring sized to the screen width with its gift text,
 * and puts the venue name and a visible back button in the activity's header.
 */
package com.pribedor.snapp.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.snapp.R;
import com.pribedor.snapp.activities.TabsActivity;
import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.customComponents.ReadyToRedeemRing;
import com.pribedor.snapp.customComponents.Ring;

/**
 * One card's ring, full once the card is ready, and its gift.
 */
public class RingFragment extends BaseFragment {

	/**
	 * The card travels as a Serializable argument, so it is still there when the fragment is
	 * recreated and getCard reads it back.
	 */
	public static RingFragment newInstance(CardItem card) {
		RingFragment fragment = new RingFragment();
		Bundle args = new Bundle();
		args.putSerializable("card", card);
		fragment.setArguments(args);
		return fragment;
	}

	public CardItem getCard() {
		return (CardItem) getArguments().getSerializable("card");
	}

	@Override
	public int getContentView(Bundle savedInstanceState) {
		return R.layout.ring;
	}

	@Override
	public void GUI(Bundle savedInstanceState) {
		CardItem card = getCard();
		int width = getResources().getDisplayMetrics().widthPixels;
		// redeemed == 1 picks the ready ring; any other value draws a Ring from count and number.
		View ring = card.redeemed == 1 ? new ReadyToRedeemRing(mContext, card.number, width)
				: new Ring(mContext, card.count, card.number, width);
		// Three quarters of the width plus 2 px: a 1080-pixel screen gives 1080 - 270 + 2 = 812.
		int size = width - width / 4 + 2;
		((ViewGroup) getView().findViewById(R.id.ring)).addView(ring, new ViewGroup.LayoutParams(size, size));
		((TextView) getView().findViewById(R.id.gift)).setText(card.gift);
	}

	@Override
	public void doYourStuff(TabsActivity activity) {
		((TextView) activity.findViewById(R.id.headerText)).setText(getCard().venueName);
		// Header views belong to the activity, so they are found through it rather than this
		// fragment's view.
		activity.findViewById(R.id.backbutton).setVisibility(View.VISIBLE);
	}
}
