/*
 * Tests the sign-in screen reached from the launcher against the local SnappServer: a successful
 * sign-in, the refusals the screen reports, sign-up, and an unreachable server. Setup idles the
 * main looper one second so the splash screen starts sign-in. Each test then fills the fields and
 * waits for whichever outcome comes first.
 */
package com.pribedor.snapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.pribedor.snapp.Device;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.utils.S;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SnappServer;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
	SnappServer server;
	SignInActivity signIn;

	@Before
	public void openSignInFromTheLauncher() throws Exception {
		server = Device.startServer();
		Device.setLocation(52.5194, 13.4020);
		Activity splash = Device.launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		signIn = Device.next(splash);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * ShadowToast.reset clears earlier toasts, so the wait and the assertion see only the toast
	 * from this click. The wait stops on a toast, a started activity or a dialog, or when
	 * idleUntil gives up after its 500 rounds of about 10 ms each.
	 */
	private void send(String email, String password, int button) throws Exception {
		((EditText) signIn.findViewById(R.id.email)).setText(email);
		((EditText) signIn.findViewById(R.id.password)).setText(password);
		ShadowToast.reset();
		signIn.findViewById(button).performClick();
		Device.idleUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(signIn).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void signInStoresTheAccountCardsAndVenuesThenOpensTheTabs() throws Exception {
		send("anna@snapp.example", "secret", R.id.signin);
		// Sign-in fills the preferences and the session before the tabs start, so these checks can
		// run before Device.next.
		assertEquals("1", S.prefs.getAccountId(signIn));
		assertEquals("Bean Bar", Session.get().getCardItems().get(0).venueName);
		assertEquals(1, Session.get().getCardItems().get(0).redeemed);
		assertEquals("Kino Mitte", Session.get().getCardItems().get(1).venueName);
		assertEquals(5, Session.get().getVenueItems().size());
		assertEquals("3", Session.get().getVenueItems().get(0).venue_id);
		assertTrue(Device.next(signIn) instanceof TabsActivity);
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void refusalsShowTheirMessagesAndStay() throws Exception {
		// Each row holds an email, a password, the button to press and the string resource of the
		// expected toast. The fourth row signs up with the first account's address in upper case
		// and expects it to be refused as already linked.
		Object[][] cases = { { "anna@snapp.example", "wrong", R.id.signin, R.string.the_password_entered_is_incorrect },
				{ "nobody@snapp.example", "secret", R.id.signin, R.string.there_is_not_an_existing_snapp_account_linked_to_this_email_address_ },
				{ "ben@snapp.example", "secret", R.id.signin, R.string.this_account_has_been_deactivated_please_contact_support_snappcard_com },
				{ "ANNA@snapp.example", "other", R.id.signup, R.string.this_email_is_linked_already_to_an_existing_snapp_profile_ },
				{ "", "secret", R.id.signin, R.string.please_enter_your_email_and_password } };
		for (Object[] c : cases) {
			send((String) c[0], (String) c[1], (Integer) c[2]);
			assertEquals(signIn.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
		}
		// No refusal may store an account or start another activity.
		assertNull(S.prefs.getAccountId(signIn));
		assertNull(shadowOf(signIn).peekNextStartedActivity());
	}

	@Test
	public void signUpCreatesAnAccountWithNoCards() throws Exception {
		// A new sign-up receives id 3 and an empty card list, then opens the tabs as sign-in does.
		send("new@snapp.example", "pw", R.id.signup);
		assertEquals("3", S.prefs.getAccountId(signIn));
		assertEquals(0, Session.get().getCardItems().size());
		assertTrue(Device.next(signIn) instanceof TabsActivity);
	}

	@Test
	public void anUnreachableServerGivesTheNoInternetDialog() throws Exception {
		// With the server down, the failure shows the no-internet dialog rather than a toast, and
		// the screen stays open.
		server.stop();
		send("anna@snapp.example", "secret", R.id.signin);
		assertEquals(signIn.getString(R.string.no_internet_access_please_reestablish_your_access_),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(signIn).peekNextStartedActivity());
	}
}
