package com.pribedor.snapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * Shared helpers: the file cache, the stored preferences, the distance format and the wheel
 * palettes (wheelcoloursN holds N colours, one for each segment of an N-point card).
 */
public class S {

	public static final DecimalFormat distanceFormat = new DecimalFormat("0.00");

	public static final String[] wheelcolours1 = wheel(1), wheelcolours2 = wheel(2), wheelcolours3 = wheel(3),
			wheelcolours4 = wheel(4), wheelcolours5 = wheel(5), wheelcolours6 = wheel(6), wheelcolours7 = wheel(7),
			wheelcolours8 = wheel(8), wheelcolours9 = wheel(9), wheelcolours10 = wheel(10);

	// n colours from orange round the hue circle, as "#rrggbb"
	private static String[] wheel(int n) {
		String[] colours = new String[n];
		for (int i = 0; i < n; i++)
			colours[i] = String.format("#%06x", Color.HSVToColor(new float[] { (34 + i * 300f / n) % 360, 0.9f, 0.9f }) & 0xffffff);
		return colours;
	}

	/**
	 * Kilometres from the stored location to the given coordinates.
	 */
	public static Float kmFromStoredLocation(Context context, String lat, String lon) {
		Location there = new Location("");
		there.setLatitude(Double.parseDouble(lat));
		there.setLongitude(Double.parseDouble(lon));
		LatLng myLoc = prefs.getLocation(context);
		Location here = new Location("");
		here.setLatitude(myLoc.latitude);
		here.setLongitude(myLoc.longitude);
		return here.distanceTo(there) / 1000;
	}

	/**
	 * Serializable objects kept under a key in the app's files.
	 */
	public static class cache {
		public static boolean save(Context context, String key, Serializable object) {
			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(context.getFileStreamPath(key)))) {
				out.writeObject(object);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * Returns null when nothing readable is stored under the key.
		 */
		public static Object load(Context context, String key) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(context.getFileStreamPath(key)))) {
				return in.readObject();
			} catch (Exception e) {
				return null;
			}
		}
	}

	public static class prefs {
		private static SharedPreferences get(Context context) {
			return context.getSharedPreferences("snapp", Context.MODE_PRIVATE);
		}

		public static void setLocation(Context context, Location location) {
			get(context).edit().putString("lat", String.valueOf(location.getLatitude()))
					.putString("lon", String.valueOf(location.getLongitude())).commit();
		}

		/**
		 * 0, 0 until a location has been stored.
		 */
		public static LatLng getLocation(Context context) {
			return new LatLng(Double.parseDouble(get(context).getString("lat", "0")),
					Double.parseDouble(get(context).getString("lon", "0")));
		}

		public static String getAccountId(Context context) {
			return get(context).getString("account_id", null);
		}

		/**
		 * null forgets the account id.
		 */
		public static void setAccountId(Context context, String accountId) {
			get(context).edit().putString("account_id", accountId).commit();
		}
	}
}
