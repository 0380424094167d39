/*
 * Walks the two email-link flows through the real screens: a password reset asked for from the
 * password screen, and a badge reminder asked for from the badge screen. Both go through awaitSent
 * before the recorded link is checked. Each test then checks what `LoginRoutes.sentLinks` recorded
 * and where the link screen leads next.
 */
package com.zenredor.newlogin;

import android.content.Intent;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.activities.NewLoginBadgeActivity;
import com.zenredor.activities.NewLoginEmailActivity;
import com.zenredor.activities.NewLoginEmailLinkActivity;
import com.zenredor.activities.NewLoginPasswordActivity;
import com.zenredor.activities.NewLoginWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.LoginRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The password-reset and badge-reminder links, sent, confirmed, and back to the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class EmailLinkTest extends NewLoginTest {

	/**
	 * Waits until the progress view is hidden and then requires exactly one recorded link, so the
	 * `get(0)` that callers read is the only request made. The hint text must also have switched
	 * to the link title.
	 */
	static void awaitSent(NewLoginEmailLinkActivity link) {
		await(() -> !shown(link, R.id.progress_container));
		assertEquals(1, LoginRoutes.sentLinks.size());
		assertEquals(App.data.getTranslation().newLoginUserEmailLinkTitle, text(link, R.id.hint_text));
	}

	@Test
	public void resetLinkIsSentConfirmedAndLeadsBackToWelcome() {
		NewLoginPasswordActivity password = LoginTest.passwordScreen("ana@example.com");
		NewLoginEmailLinkActivity link = next(password, R.id.email_me_a_link_button, NewLoginEmailLinkActivity.class);
		awaitSent(link);
		// Each recorded link is a pair of kind and address, here the reset kind for the address
		// typed on the email screen.
		assertArrayEquals(new String[]{"password-reset", "ana@example.com"}, LoginRoutes.sentLinks.get(0));
		link.findViewById(R.id.login_button).performClick();
		Intent back = started(link);
		assertEquals(NewLoginWelcomeActivity.class.getName(), back.getComponent().getClassName());
		// Checks the clear-task bit with a mask, so other flags on the intent don't fail the test.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void badgeReminderIsSentAndConfirmed() {
		NewLoginEmailActivity email = next(welcome(), R.id.login_button, NewLoginEmailActivity.class);
		type(email, R.id.email_edit, "cleo@example.com");
		NewLoginBadgeActivity badge = next(email, R.id.toolbar_login_button, NewLoginBadgeActivity.class);
		// The badge screen is reached after the email screen, so the reminder goes to the address
		// typed there, as the pair checked below shows.
		NewLoginEmailLinkActivity link = next(badge, R.id.request_reminder_button, NewLoginEmailLinkActivity.class);
		awaitSent(link);
		assertArrayEquals(new String[]{"badge-reminder", "cleo@example.com"}, LoginRoutes.sentLinks.get(0));
		assertContactSupportMails(link);
	}
}
