/*
 * Reads the device id from the "device" object of the response; the base parse reads the shared
 * status fields first and then calls handleSuccess here.
 */
package com.pribedor.snapp.comm.json;

import android.content.Context;

import org.json.JSONObject;

public class DeviceIdHandler extends BaseHandler{
	
	private static final String TAG_DEVICE = "device";
	private static final String TAG_DEVICEID="deviceid";

	public String deviceid;
	
	public DeviceIdHandler(Context context) {
		super(context);
		
	}

	@Override
	public void handleSuccess(JSONObject data) throws Exception {
		deviceid = data.getJSONObject(TAG_DEVICE).getString(TAG_DEVICEID);
	}
	
}
