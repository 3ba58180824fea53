/*
 * Tests the sliding side menu of the signed-in tabs screen: the about page and its links, the
 * language switch, and log-out. Each test begins with the menu opened by the setup method. It then
 * clicks one entry and follows the activity that entry starts through Device.next.
 */
package com.pribedor.snapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pribedor.snapp.Device;
import com.pribedor.snapp.R;
import com.pribedor.snapp.Session;
import com.pribedor.snapp.SignedInTest;
import com.pribedor.snapp.utils.S;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest extends SignedInTest {

	@Before
	public void openTheMenu() throws Exception {
		tabs.findViewById(R.id.menubutton).performClick();
		assertTrue(tabs.getSlidingMenu().isMenuShowing());
	}

	/**
	 * Runs the action, then returns the data URI of the intent the about screen started last, as
	 * text. getNextStartedActivity consumes that intent, so each call sees only the intent started
	 * by its own action.
	 */
	private String opened(Runnable action, AboutActivity about) {
		action.run();
		return shadowOf(about).getNextStartedActivity().getData().toString();
	}

	@Test
	public void aboutShowsTheSiteInItsColourAndOpensThePages() throws Exception {
		Device.shot(tabs, "menu");
		tabs.findViewById(R.id.about).performClick();
		AboutActivity about = Device.next(tabs);
		TextView text = (TextView) about.findViewById(R.id.about_text2);
		Spanned spanned = (Spanned) text.getText();
		// Takes the first foreground-colour span of the text; the test expects it to cover exactly
		// the site's address.
		ForegroundColorSpan colour = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
		assertEquals("www.snapp.example", spanned.subSequence(spanned.getSpanStart(colour), spanned.getSpanEnd(colour)).toString());
		assertEquals("http://www.examplebrand.example", opened(text::performClick, about));
		assertEquals("http://www.facebook.com/ExampleBrand", opened(() -> about.onfb(null), about));
		((App) about.getApplication()).updateLanguage("de");
		// After switching the app language to German, the same about instance, without a restart,
		// must open the German pages.
		assertEquals("https://www.facebook.com/ExampleBrandDe", opened(() -> about.onfb(null), about));
		assertEquals("https://twitter.com/ExampleBrandDe", opened(() -> about.ontw(null), about));
		assertEquals("http://instagram.com/examplebrandde", opened(() -> about.oninsta(null), about));
		// Called with a null View, like the link handlers above.
		about.finish_(null);
		assertTrue(about.isFinishing());
	}

	@Test
	public void aLanguageRestartsTheScreenInIt() throws Exception {
		tabs.findViewById(R.id.deutsch).performClick();
		assertEquals("de", ((App) tabs.getApplication()).getCurrentLanguage());
		// Choosing a language finishes the tabs, so the next TabsActivity is built with the new
		// language and shows the German header.
		assertTrue(tabs.isFinishing());
		TabsActivity german = Device.next(tabs);
		assertEquals("Deine Läden", text(german, R.id.headerText));
		Device.shot(german, "tabs-de");
	}

	@Test
	public void logOutForgetsTheAccountAndOpensSignIn() throws Exception {
		tabs.findViewById(R.id.logout).performClick();
		assertNull(S.prefs.getAccountId(tabs));
		assertTrue(tabs.isFinishing());
		Intent intent = shadowOf(tabs).peekNextStartedActivity();
		// The sign-in intent must carry FLAG_ACTIVITY_CLEAR_TASK, which clears the task's back
		// stack when sign-in starts.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(Device.next(tabs) instanceof SignInActivity);
		// Log-out empties the session's cards and venues but keeps the Session object itself.
		assertNull(Session.get().getCardItems());
		assertNull(Session.get().getVenueItems());
		assertFalse(Session.get() == null);
	}
}
