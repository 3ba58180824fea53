/*
 * Tests PetitionListener, which turns a parsed server reply into dialogs. replyAndShow parses a
 * JSON reply with a SignUpHandler, hands it to onRequestDone, idles the looper and returns the
 * latest dialog's message. In these tests the constructor's boolean decides whether dismissing a
 * dialog finishes the activity.
 */
package com.pribedor.snapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.pribedor.snapp.R;
import com.pribedor.snapp.activities.SignInActivity;
import com.pribedor.snapp.handlers.SignUpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PetitionListenerTest {
	/**
	 * Built directly with Robolectric, not through the launcher.
	 */
	SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();

	private String replyAndShow(PetitionListener listener, String reply) throws Exception {
		SignUpHandler handler = new SignUpHandler(activity);
		handler.parse(reply);
		listener.onRequestDone(null, handler);
		shadowOf(Looper.getMainLooper()).idle();
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void anErrorShowsItsMessageThenTheWarning() throws Exception {
		PetitionListener listener = new PetitionListener(activity, false);
		assertEquals("Bad code", replyAndShow(listener, "{success: false, errors: [{localized_error: 'Bad code', error_code: 1}],"
				+ " warnings: [{localized_warning: 'Careful', warning_code: 2}]}"));
		// Pressing the error dialog's neutral button shows the warning from the same reply next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Careful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// An error with code 0 does not show its own text; the generic Something_went_wrong
		// message appears instead.
		assertEquals(activity.getString(R.string.Something_went_wrong),
				replyAndShow(listener, "{success: false, errors: [{localized_error: 'Hidden', error_code: 0}]}"));
	}

	@Test
	public void infoAndNoInternetDialogsFinishTheActivityWhenAsked() throws Exception {
		assertEquals("Welcome", replyAndShow(new PetitionListener(activity, true), "{success: true, info: [{localized_info: 'Welcome', info_code: 5}]}"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		SignInActivity staying = Robolectric.buildActivity(SignInActivity.class).setup().get();
		// onRequestError shows the no-internet dialog; with false, dismissing it leaves the
		// activity running.
		new PetitionListener(staying, false).onRequestError(null);
		assertEquals(staying.getString(R.string.no_internet_access_please_reestablish_your_access_),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(staying.isFinishing());
	}
}
