/*
 * Robolectric tests that show each dialog fragment from a set-up activity, click one button and
 * check which callback reached the activity. PlaceActivity implements both callback interfaces and
 * records each call as a word plus the typed text or the builder's id, so every test ends with one
 * string comparison.
 */
package com.fendatra.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/** The README's caller, answering both dialogs. */
	public static class PlaceActivity extends FragmentActivity implements FragmentInputDialog.Callback, FragmentYesNoDialog.Callback {
		/**
		 * Null until a callback runs; each callback overwrites it.
		 */
		String answer;

		void askName() {
			new FragmentInputDialog.BuilderString(true, 7)
					.setHint("Name").setMaxLength(20)
					.setTitle("Your name").setYes("OK").setNo("Cancel")
					.build().show(getSupportFragmentManager(), "name");
		}

		public void onYes(String name) { answer = "yes " + name; }
		public void onNo(String name) { answer = "no " + name; }
		public void onCancel(String name) { answer = "cancel " + name; }
		public void onYes(int id) { answer = "yes " + id; }
		public void onNo(int id) { answer = "no " + id; }
		public void onCancel(int id) { answer = "cancel " + id; }
	}

	/**
	 * JUnit makes a new instance per test, so each test gets a fresh activity and a null answer.
	 */
	private final PlaceActivity place = Robolectric.buildActivity(PlaceActivity.class).setup().get();

	private AlertDialog shown() {
		// Idling the main looper runs the pending fragment transaction, so the dialog exists
		// before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theInputDialogHandsTheTypedTextToOnYes() {
		place.askName();
		AlertDialog dialog = shown();
		((EditText) dialog.findViewById(android.R.id.text1)).setText("Anna");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The callback is delivered through the main looper too, so it is idled again before the
		// assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("yes Anna", place.answer);
	}

	@Test
	public void theYesNoDialogHandsTheBuildersIdToOnNo() {
		new FragmentYesNoDialog.BuilderString(true, 3).setMessage("Sure?").setYes("Yes").setNo("No").build()
				.show(place.getSupportFragmentManager(), "sure");
		// The negative button must reach onNo(int) with the id 3 given to the builder.
		shown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no 3", place.answer);
	}
}
