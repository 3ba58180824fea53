package com.pribedor.snapp.comm.json;

import android.content.Context;

import com.pribedor.snapp.R;
import com.fendatra.handler.JsonHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the status part common to every API response before a subclass reads its own data: the
 * "success" flag and the first entry of the errors, warnings and info arrays.
 */
public class BaseHandler extends JsonHandler {

	private boolean success;
	private String error;
	private String localized_error;// (optional)
	private int error_code;// (optional)
	private JSONObject exception;// (optional)
	private JSONArray errors;


	private String info;// (optional)
	private String localized_info;// (optional)
	private int info_code;// (optional)
	private JSONArray infoArray;

	private String warning;// (optional)
	private String localized_warning;// (optional)
	private int warning_code;// (optional)
	private JSONArray warningsArray;

	
	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLocalized_info() {
		return localized_info;
	}

	public void setLocalized_info(String localized_info) {
		this.localized_info = localized_info;
	}

	public int getInfo_code() {
		return info_code;
	}

	public void setInfo_code(int info_code) {
		this.info_code = info_code;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarnings(String warning) {
		this.warning = warning;
	}

	public String getLocalized_warning() {
		return localized_warning;
	}

	public void setLocalized_warning(String localized_warning) {
		this.localized_warning = localized_warning;
	}

	public int getWarning_code() {
		return warning_code;
	}

	public void setWarning_code(int warning_code) {
		this.warning_code = warning_code;
	}

	/**
	 * The context is not kept.
	 */
	public BaseHandler(Context context) {

	}

	/**
	 * Returns the "success" flag of the parsed json.
	 * 
	 * @return the "success" flag
	 */

	
	public boolean isSuccessfull() {
		return success;
	}

	/**
	 * Returns the "error" of the first entry of the "errors" array, if any
	 * 
	 * @return the error
	 */
	
	public String getError() {
		return error;
	}

	/**
	 * Returns the "localized_error" of the first entry of the "errors" array,
	 * if any
	 * 
	 * @return the localized_error
	 */
	
	public String getLocalized_error() {
		return localized_error;
	}

	/**
	 * Returns the "error_code" of the first entry of the "errors" array, if any
	 * 
	 * @return the error_code
	 */
	
	public int getError_code() {
		return error_code;
	}

	/**
	 * Returns the "exception" of the first entry of the "errors" array, if any
	 * 
	 * @return the exception
	 */
	
	public JSONObject getException() {
		return exception;
	}

	/**
	 * Parses the response string and passes the json object to handleSuccess
	 */
	@Override
	public final void parse(String string) throws Exception {
		// Throws if the string is not a JSON object or has no usable "success" value;
		// handleSuccess is then never called.
		JSONObject jObj = new JSONObject(string);

		// Flag of our custom API that tells us if everything is ok
		success = jObj.getBoolean("success");

		// Only the first entry of each array is read. Fields are never reset, so a reused handler
		// keeps values from an earlier response when a later one lacks the key or has an empty
		// array.
		if (jObj.has("errors")) {
		

		errors = jObj.getJSONArray("errors");

		if (errors.length() > 0) {
		// optString gives "" and optInt 0 for a missing key, so after a non-empty errors array
		// error is never null.
		error = errors.getJSONObject(0).optString("error");
		localized_error = errors.getJSONObject(0).optString("localized_error");
		error_code = errors.getJSONObject(0).optInt("error_code");

		exception = errors.getJSONObject(0).optJSONObject("exception");
		}
        	
		}
        
		if (jObj.has("warnings")) {
            System.out.println("waaar");

		warningsArray = jObj.getJSONArray("warnings");

		if (warningsArray.length() > 0) {
            System.out.println(">0");

			warning = warningsArray.getJSONObject(0).optString("warning");		

			warning_code = warningsArray.getJSONObject(0)
					.optInt("warning_code");

            System.out.println("codeis:"+warning_code);

			localized_warning = warningsArray.getJSONObject(0).optString(
					"localized_warning");
		}
		}

		if (jObj.has("info")) {

		infoArray = jObj.getJSONArray("info");

		if (infoArray.length() > 0) {
			info = infoArray.getJSONObject(0).optString("info");
			info_code = infoArray.getJSONObject(0).optInt("info_code");

			localized_info = infoArray.getJSONObject(0).optString(
					"localized_info");
		}

		}

		
		
		// Called whether success is true or false; subclasses that need only successful data check
		// isSuccessfull themselves.
		handleSuccess(jObj);
	}
	

	/*
	* Called with the whole parsed json after the common elements were read.
	* @param data
	* JSON Returned in a json request
	*/
	
	public void handleSuccess(JSONObject data) throws Exception {

	}
	

	/*
	* Returns the localized error if it is set and not empty, otherwise the
	* error, and if that is null too, the generic error string resource.
	* @param context
	* used to read the string resource
	* @return the message to show
	*/
	
	public String getErrorMessage(Context context) {

		String errorMessage;
		if (getLocalized_error() != null && !getLocalized_error().equals("")) {
			errorMessage = getLocalized_error();
		} else {
			// Null only when no errors entry was read; an entry without "error" gives "" and so an
			// empty message.
			if (getError() != null) {
				errorMessage = getError();
			} else {
				errorMessage=context.getResources().getString(R.string.error);
			}
 
		}
		return errorMessage;

	}


}
