/*
 * Keeps the venue and card lists in one process-wide Session that persists itself by passing
 * itself to S.cache.save under the key "session". init must run before get is useful: its first
 * call keeps the application context and tries S.cache.load for the same key, and it creates an
 * empty Session if nothing comes back. get returns that instance, or null before init or after
 * setNull. Each setter saves the whole object at once.
 */
package com.pribedor.snapp;

import android.content.Context;

import com.pribedor.snapp.beans.CardItem;
import com.pribedor.snapp.beans.VenueItem;
import com.pribedor.snapp.utils.S;

import java.io.Serializable;
import java.util.ArrayList;

public class Session implements Serializable {

	private static final long serialVersionUID = -6308678386875344593L;
	private static Session instance;
	/**
	 * Static, so it is not serialized with the session; only init sets it, and save depends on it.
	 */
	private static Context mApp;
	private ArrayList<VenueItem> venueItems;
	private ArrayList<CardItem> cardItems;

	public ArrayList<VenueItem> getVenueItems() {
		return venueItems;
	}

	public ArrayList<CardItem> getCardItems() {
		return cardItems;
	}

	public void setVenueItems(ArrayList<VenueItem> venueItems) {
		this.venueItems = venueItems;
		save();
	}

	public void setCardItems(ArrayList<CardItem> cardItems) {
		this.cardItems = cardItems;
		save();
	}

	public static void setNull() {
		instance = null;
	}

	public boolean isValid() {
		return false;
	}

	public boolean save() {
		return S.cache.save(mApp, "session", this);
	}

	public boolean logout() {
		return save();
	}

	public static Session init(Context mContext) {

		if (instance == null) {
			mApp = mContext.getApplicationContext();
			instance = (Session) S.cache.load(mApp, "session");
		}

		if (instance == null)
			instance = new Session();
		return instance;
	}

	public static Session get() {
		return instance;
	}

	private Session() {
	};
}
