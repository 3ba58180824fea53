/*
 * Serializable venue record filled from one JSON object. It holds every value as text, including
 * counts, coordinates and limits. The constructor copies each known key with optString and never
 * parses, so odd value formats cannot make it throw, and absent keys leave "". isequals compares
 * all fields except qr as exact strings.
 */
package com.pribedor.snapp.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class VenueItem implements Serializable{
	private static final long serialVersionUID = 1937179170282517862L;

	public String venue_id = "";
	public String venueName = "";
	public String phone = "";
	/**
	 * Numeric-looking values stay text, so "5" and "05" are different values here.
	 */
	public String count = "";
	public String lat = "";
	public String lon = "";
	public String venue_type = "";
	public String venueTypeIconUrl = "";
	public String status = "";
	
	public String logo = "";
	public String deal_id = "";
	public String number = "";
	public String gift = "";
	public String fb_page = "";
	public String url = "";
	public String twitter = "";
	public String instagram = "";
	public String email = "";
	public String view_share = "";
	public String nearby_visible = "";
	public String district = "";
	public String street = "";
	public String building = "";
	public String time_limit = "";
	public String distance_limit = "";
	public String max_snapps = "";
	
	/**
	 * Has no default and is not read by the constructor, so it stays null unless assigned;
	 * isequals skips it.
	 */
	public String qr;
	
	/**
	 * Throws NullPointerException if o is null; a present key replaces the "" default with
	 * optString's text.
	 */
	public VenueItem(JSONObject o){
		if (o.has("venue_id"))
			venue_id = o.optString("venue_id");
		
		if (o.has("venueName"))
			venueName = o.optString("venueName");
		
		if (o.has("phone"))
			phone = o.optString("phone");
		
		if (o.has("count"))
			count = o.optString("count");
		
		if (o.has("lat"))
			lat = o.optString("lat");
		
		if (o.has("lon"))
			lon = o.optString("lon");
		
		if (o.has("venue_type"))
			venue_type = o.optString("venue_type");
		
		if (o.has("venueTypeIconUrl"))
			venueTypeIconUrl = o.optString("venueTypeIconUrl");
		
		if (o.has("status"))
			status = o.optString("status");
		

		if (o.has("logo"))
			logo = o.optString("logo");
		
		if (o.has("deal_id"))
			deal_id = o.optString("deal_id");
		
		if (o.has("number"))
			number = o.optString("number");
		
		if (o.has("gift"))
			gift = o.optString("gift");
		
		if (o.has("fb_page"))
			fb_page = o.optString("fb_page");
		
		if (o.has("url"))
			url = o.optString("url");
		
		if (o.has("twitter"))
			twitter = o.optString("twitter");
		
		if (o.has("instagram"))
			instagram = o.optString("instagram");
		
		if (o.has("email"))
			email = o.optString("email");
		
		if (o.has("view_share"))
			view_share = o.optString("view_share");
		
		if (o.has("nearby_visible"))
			nearby_visible = o.optString("nearby_visible");
		
		if (o.has("district"))
			district = o.optString("district");
		
		if (o.has("street"))
			street = o.optString("street");
		
		if (o.has("building"))
			building = o.optString("building");
		
		// time_limit, distance_limit and max_snapps keep the server's text; an empty string means
		// the key was missing, though a present empty value looks the same.
		if (o.has("time_limit"))
			time_limit = o.optString("time_limit");
		
		if (o.has("distance_limit"))
			distance_limit = o.optString("distance_limit");
		
		if (o.has("max_snapps"))
			max_snapps = o.optString("max_snapps");
		
	}
	
	
	/**
	 * check both venue data is same or not
	 * @param c second venue data
	 * @return true it is same
	 */
	public boolean isequals(VenueItem c){
		
		// Fields start as "" and optString returns non-null text, so unless a field is reassigned,
		// only a null c makes this throw. The comparison is exact, so lat "22.3" and "22.30" count
		// as different.
		return (c.venue_id.equals(this.venue_id) &&
				c.venueName.equals(this.venueName) &&
				c.phone.equals(this.phone) &&
				c.count.equals(this.count) &&
				c.lat.equals(this.lat) && 
				c.lon.equals(this.lon) &&
				c.venue_type.equals(this.venue_type) &&
				c.venueTypeIconUrl.equals(this.venueTypeIconUrl) &&
				c.status.equals(this.status) &&
				
				c.logo.equals(this.logo) &&
				c.deal_id.equals(this.deal_id) &&
				c.number.equals(this.number) &&
				c.gift.equals(this.gift) &&
				c.fb_page.equals(this.fb_page) &&
				c.url.equals(this.url) &&
				c.twitter.equals(this.twitter) &&
				c.instagram.equals(this.instagram) &&
				c.email.equals(this.email) &&
				c.view_share.equals(this.view_share) &&
				c.nearby_visible.equals(this.nearby_visible) &&
				c.district.equals(this.district) &&
				c.street.equals(this.street) &&
				c.building.equals(this.building) &&
				c.time_limit.equals(this.time_limit) &&
				c.distance_limit.equals(this.distance_limit) &&
				c.max_snapps.equals(this.max_snapps));
	}
}
