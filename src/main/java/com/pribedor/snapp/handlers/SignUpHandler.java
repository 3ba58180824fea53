package com.pribedor.snapp.handlers;

import android.content.Context;

import com.pribedor.snapp.comm.json.BaseHandler;

import org.json.JSONObject;

/**
 * Reads a reply whose result is an object: sign in, sign up, punch and user cards.
 */
public class SignUpHandler extends BaseHandler {

	private JSONObject result;

	public SignUpHandler(Context context) {
		super(context);
	}

	@Override
	public void handleSuccess(JSONObject data) throws Exception {
		result = data.optJSONObject("result");
	}

	public JSONObject getResult() {
		return result;
	}
}
