/*
 * Serializable card record with most of CardItem's fields plus timestamp and is_offline, but no
 * constructor or parsing, so its text fields other than timestamp start null and its ints start at
 * zero.
 */
package com.pribedor.snapp.beans;

import java.io.Serializable;

public class SmallCardItem implements Serializable{
	private static final long serialVersionUID = 5966988591369791274L;
	public int id, deal_id, venue_id, redeemed,  count;
	public String qr;
	public String timestamp = "0";
	public int is_offline = 0;
	
	public int number;
	
	public String gift;
	public String last_stamp;
	public String venueName;
	public String fb_page;
	public String url;
	public String twitter;
	public String email;
	public String instagram;
	public String logo;
	public String lat;
	public String lon;
	public String instant_point_token;
	public String instant_point_after;
	public String instant_point_status;
	public Float mydistance;
}
