/*
 * Serializable holder of a last_snap value and a snapps count, both starting at zero.
 */
package com.pribedor.snapp.beans;

import java.io.Serializable;

public class History implements Serializable {
	private static final long serialVersionUID = -2644265393736354212L;

	public long last_snap = 0;
	public int snapps = 0;
}
