/*
 * Runs under Robolectric and checks how BaseHandler and DeviceIdHandler read the server's reply
 * envelope. Only the first error, warning and info entry counts. The error message falls back from
 * the localized text to the plain error, then to the app's generic error string. DeviceIdHandler
 * throws unless a reply is valid JSON with success true.
 */
package com.pribedor.snapp.comm.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pribedor.snapp.Device;
import com.pribedor.snapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseHandlerTest {

	@Test
	public void readsTheFirstErrorWarningAndInfo() throws Exception {
		BaseHandler handler = new BaseHandler(Device.app());
		// Keys are unquoted and strings single-quoted, so the parser must accept this lenient
		// JSON.
		handler.parse("{success: false, errors: [{error: 'e1', localized_error: 'E1', error_code: 7}, {error: 'e2', error_code: 8}],"
				+ " warnings: [{warning: 'w', localized_warning: 'W', warning_code: 3}], info: [{info: 'i', localized_info: 'I', info_code: 4}]}");
		assertFalse(handler.isSuccessfull());
		assertEquals("e1", handler.getError());
		assertEquals(7, handler.getError_code());
		assertEquals("E1", handler.getErrorMessage(Device.app()));
		assertEquals("W", handler.getLocalized_warning());
		assertEquals(3, handler.getWarning_code());
		assertEquals("I", handler.getLocalized_info());
		assertEquals(4, handler.getInfo_code());
	}

	@Test
	public void errorMessageFallsBackToTheErrorThenToTheErrorString() throws Exception {
		BaseHandler handler = new BaseHandler(Device.app());
		handler.parse("{success: true}");
		assertTrue(handler.isSuccessfull());
		assertEquals(Device.app().getString(R.string.error), handler.getErrorMessage(Device.app()));
		handler.parse("{success: false, errors: [{error: 'plain'}]}");
		assertEquals("plain", handler.getErrorMessage(Device.app()));
	}

	@Test
	public void deviceIdHandlerReadsTheDeviceIdAndFailsWithoutIt() throws Exception {
		DeviceIdHandler handler = new DeviceIdHandler(Device.app());
		handler.parse("{success: true, device: {deviceid: 'abc'}}");
		assertEquals("abc", handler.deviceid);
		DeviceIdHandler without = new DeviceIdHandler(Device.app());
		// Each reply must throw: a failure, text that is not JSON, and a device with no success
		// flag; deviceid stays null through all three.
		for (String reply : new String[] { "{success: false}", "not json", "{device: {deviceid: 'x'}}" }) {
			try {
				without.parse(reply);
				fail(reply);
			} catch (Exception expected) {
			}
		}
		assertNull(without.deviceid);
	}
}
