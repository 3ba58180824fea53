package com.pribedor.snapp.beans;

import java.io.Serializable;

public class LATLNGCLASS implements Serializable{

	private static final long serialVersionUID = -1509442851545303193L;
	
	public double lat;
	public double lng;
	
	
	/**
	 * check both lat lng data is same or not
	 * @param c second lat lng data
	 * @return true it is same
	 */
	public boolean isequals(LATLNGCLASS c){
		// Exact double comparison, so values parsed from the same text match, but any rounding
		// difference does not. NaN never matches.
		return (c.lat == this.lat &&
				c.lng == this.lng);

	}
	
}
