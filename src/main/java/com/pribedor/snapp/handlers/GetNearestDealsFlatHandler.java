/*
 * Keeps the "result" array of a successful nearest-deals reply for callers to read after the
 * request finishes.
 */
package com.pribedor.snapp.handlers;

import android.content.Context;

import com.pribedor.snapp.comm.json.BaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the venues of a nearest deals reply, nearest first.
 */
public class GetNearestDealsFlatHandler extends BaseHandler {

	private JSONArray result;

	public GetNearestDealsFlatHandler(Context context) {
		super(context);
	}

	@Override
	public void handleSuccess(JSONObject data) throws Exception {
		// optJSONArray leaves result null when the key is missing or not an array.
		result = data.optJSONArray("result");
	}

	public JSONArray getResult() {
		return result;
	}
}
