/*
 * Builds, without sending, each request to the app's server as an Inquiry that POSTs form fields
 * to the server_url string resource followed by a path. Sign in, sign up, punch and user cards all
 * read their reply with SignUpHandler, while nearest deals uses GetNearestDealsFlatHandler.
 * Callers set a listener and call run.
 */
package com.pribedor.snapp.comm;

import android.content.Context;

import com.fendatra.http.Inquiry;
import com.google.android.gms.maps.model.LatLng;
import com.pribedor.snapp.R;
import com.pribedor.snapp.beans.SmallCardItem;
import com.pribedor.snapp.comm.json.BaseHandler;
import com.pribedor.snapp.handlers.GetNearestDealsFlatHandler;
import com.pribedor.snapp.handlers.SignUpHandler;
import com.pribedor.snapp.utils.S;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The app's requests to its server, each a form POST to the server_url setting plus its path.
 */
public class Petition {

	private static Inquiry<String> post(Context context, String path, BaseHandler handler, String... namesAndValues) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// namesAndValues alternates name and value: ("email", e, "password", p) gives two pairs.
		// An odd count throws ArrayIndexOutOfBoundsException when the last name has no value.
		for (int i = 0; i < namesAndValues.length; i += 2)
			params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		// The path is appended with no separator added between it and the base URL.
		return new Inquiry<String>(context.getString(R.string.server_url) + path, params, handler);
	}

	public static Inquiry<String> getSignIn(Context context, String email, String password) {
		return post(context, "signin", new SignUpHandler(context), "email", email, "password", password);
	}

	public static Inquiry<String> getSignUp(Context context, String email, String password) {
		return post(context, "signup", new SignUpHandler(context), "email", email, "password", password);
	}

	public static Inquiry<String> getNearestDealsFlat(Context context) {
		LatLng here = S.prefs.getLocation(context);
		return post(context, "nearest_deals_flat", new GetNearestDealsFlatHandler(context), "account_id",
				S.prefs.getAccountId(context), "lat", String.valueOf(here.latitude), "lon", String.valueOf(here.longitude));
	}

	public static Inquiry<String> getPunch(Context context, String qr, String lat, String lon, String timestamp, int isOffline) {
		// account_id is read from preferences when the request is built, not when it runs.
		return post(context, "punch", new SignUpHandler(context), "account_id", S.prefs.getAccountId(context), "qr", qr,
				"lat", lat, "lon", lon, "timestamp", timestamp, "is_offline", String.valueOf(isOffline));
	}

	public static Inquiry<String> getPunchedUnsynch(Context context, SmallCardItem item) {
		// Replays a saved punch with its stored coordinates, original timestamp and is_offline
		// flag.
		return getPunch(context, item.qr, item.lat, item.lon, item.timestamp, item.is_offline);
	}

	public static Inquiry<String> getUserCards(Context context) {
		return post(context, "user_cards", new SignUpHandler(context), "account_id", S.prefs.getAccountId(context));
	}
}
