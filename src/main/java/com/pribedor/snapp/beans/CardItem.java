/*
 * Serializable card record built from one JSON object. Numeric fields are read as text and parsed
 * to int, while text fields keep "" when their key is absent. The venues array fills both a
 * district-to-phone map and a list of coordinates. isequals compares all of these, handing the
 * coordinate list to an order-insensitive match.
 */
package com.pribedor.snapp.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardItem implements Serializable{

	private static final long serialVersionUID = 1753507608948829930L;
	public int id;
	/**
	 * Ints stay 0 when their key is absent.
	 */
	public int deal_id, venue_id, redeemed,  count, st;
	public int number;
	
	public String gift = "";
	public String last_stamp = "";
	public String venueName = "";
	public String fb_page = "";
	public String url = "";
	public String twitter = "";
	public String email = "";
	public String instagram = "";
	public String logo = "";
	public String lat = "";
	public String lon = "";
	public String instant_point_token = "";
	public String instant_point_after = "";
	public String instant_point_status = "";
	
	
	/**
	 * Not set by the constructor and not compared by isequals.
	 */
	public String qr;


	/**
	 * Keyed by district, so two venues in one district keep only the later phone, while both
	 * locations are still added to venueLocations.
	 */
	public HashMap<String, String> venues = new HashMap<>(); /// venue list
	public ArrayList<LATLNGCLASS> venueLocations = new ArrayList<>(); /// venue location list

	
	/**
	 * Neither parsed nor compared here.
	 */
	public Float mydistance;
	
	public CardItem(JSONObject o){

		// parseInt on the text form throws NumberFormatException out of the constructor for values
		// such as "" or "2.5".
		if (o.has("id"))
			id = Integer.parseInt(o.optString("id"));
		
		if (o.has("deal_id"))
			deal_id = Integer.parseInt(o.optString("deal_id"));
		
		if (o.has("venue_id"))
			venue_id = Integer.parseInt(o.optString("venue_id"));
		
		if (o.has("redeemed"))
			redeemed = Integer.parseInt(o.optString("redeemed"));
		
		if (o.has("count"))
			count = Integer.parseInt(o.optString("count"));
		
		if (o.has("st"))
			st = Integer.parseInt(o.optString("st"));
		
		if (o.has("number"))
			number = Integer.parseInt(o.optString("number"));
		
		if (o.has("gift"))
			gift = o.optString("gift");
		
		if (o.has("last_stamp"))
			last_stamp = o.optString("last_stamp");
		
		if (o.has("venueName"))
			venueName = o.optString("venueName");
		
		if (o.has("fb_page"))
			fb_page = o.optString("fb_page");
		
		if (o.has("url"))
			url = o.optString("url");
		
		if (o.has("twitter"))
			twitter = o.optString("twitter");
		
		if (o.has("email"))
			email = o.optString("email");
		
		if (o.has("instagram"))
			instagram = o.optString("instagram");
		
		if (o.has("logo"))
			logo = o.optString("logo");
		
		if (o.has("lat"))
			lat = o.optString("lat");
		
		if (o.has("lon"))
			lon = o.optString("lon");
		
		if (o.has("instant_point_token"))
			instant_point_token = o.optString("instant_point_token");
		
		if (o.has("instant_point_after"))
			instant_point_after = o.optString("instant_point_after");
		
		if (o.has("instant_point_status"))
			instant_point_status = o.optString("instant_point_status");
		
		JSONArray array;
		if (o.has("venues")){
			array = o.optJSONArray("venues");
			for(int i=0; i < array.length(); i++){
				// Each entry has its own catch. The map put runs before the coordinates are
				// parsed, so an entry with a bad lat or lon still gets its phone into venues but
				// adds nothing to venueLocations.
				try {
					JSONObject obj = array.getJSONObject(i);
					venues.put(obj.optString("district"), obj.optString("phone"));///district to phone
					LATLNGCLASS latlng = new LATLNGCLASS();
					latlng.lat = Double.parseDouble(obj.optString("lat"));
					latlng.lng = Double.parseDouble(obj.optString("lon"));
					
					venueLocations.add(latlng);
				} catch (Exception e) {
					
				}
			}
		}
		
	}
	
	/**
	 * check both card data is same or not
	 * @param c second card data
	 * @return true it is same
	 */
	public boolean isequals(CardItem c){
		
		// Throws NullPointerException if c is null. qr and mydistance are left out, and the venues
		// maps compare by content regardless of order.
		return (c.id == this.id &&
				c.deal_id == this.deal_id &&
				c.venue_id == this.venue_id &&
				c.redeemed == this.redeemed &&
				c.count == this.count &&
				c.st == this.st &&
				c.number == this.number && 
				
				c.gift.equals(this.gift) &&
				c.last_stamp.equals(this.last_stamp) &&
				c.venueName.equals(this.venueName) &&
				c.fb_page.equals(this.fb_page) &&
				c.url.equals(this.url) &&
				c.twitter.equals(this.twitter) &&
				c.email.equals(this.email) &&
				c.instagram.equals(this.instagram) &&
				c.logo.equals(this.logo) &&
				c.lat.equals(this.lat) &&
				c.lon.equals(this.lon) &&
				c.instant_point_token.equals(this.instant_point_token) &&
				c.instant_point_after.equals(this.instant_point_after) &&
				c.instant_point_status.equals(this.instant_point_status) &&
				c.venues.equals(this.venues) && 
				this.checkVenueLocationEquality(c.venueLocations, this.venueLocations));
		
	}

	
	/**
	 * Order-insensitive: each item of one needs some match anywhere in two. Null lists or
	 * different sizes give false. Each item of two matches once, so [A, A] against [A, B] gives false.
	 */
	public boolean checkVenueLocationEquality(ArrayList<LATLNGCLASS> one, ArrayList<LATLNGCLASS> two){
		boolean result = false;
		
		if (!(one != null && two != null)){
			return result;
		}
		
		if (!(one.size() == two.size())){
			return result;
		}
		
		// Marks items of two that are already matched, so none is counted twice.
		boolean[] used = new boolean[two.size()];
		for (int i = 0; i < one.size(); i++) {
			// Reset for each item of one. E.g. with one [A, B] and two [B, A], A matches index 1
			// and B matches index 0, so the result is true. Two empty lists also give true.
			result = false;
			for (int j = 0; j < two.size(); j++) {
				if (!used[j] && one.get(i).isequals(two.get(j))){
					used[j] = true;
					result = true;
					break;
				}
			}
			if (!result) {
				return false;
			}
		}
		return true;
	}

}
