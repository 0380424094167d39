/*
 * Checks where the welcome screen leads. With an access token already stored, it starts the main
 * screen and finishes itself. Without one, its login and claim buttons open their screens and the
 * register button opens a web page.
 */
package com.zenredor.newlogin;

import android.content.Intent;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.NewLoginBadgeActivity;
import com.zenredor.activities.NewLoginEmailActivity;
import com.zenredor.activities.NewLoginWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The welcome screen's three ways, and the skip to the main screen with a stored token. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest extends NewLoginTest {

	@Test
	public void storedTokenGoesStraightToTheMainScreen() {
		// The token for user 1 is written with `commit`, which writes synchronously, so it is
		// stored before the welcome screen is launched and reads it.
		App.getInstance().getSharedPrefs().edit().putString("ACCESS_TOKEN", Store.get().issueToken(1)).commit();
		NewLoginWelcomeActivity welcome = welcome();
		assertEquals(MainFragmentActivity.class.getName(), started(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void logInClaimAndRegisterOpenTheirScreens() {
		NewLoginWelcomeActivity welcome = welcome();
		assertNull(started(welcome));
		// The same welcome screen is used for both clicks, so it must still respond after starting
		// the email screen.
		next(welcome, R.id.login_button, NewLoginEmailActivity.class);
		next(welcome, R.id.claim_account_button, NewLoginBadgeActivity.class);
		welcome.findViewById(R.id.register_button).performClick();
		Intent register = started(welcome);
		assertEquals(Intent.ACTION_VIEW, register.getAction());
		// Register leaves the app: a view intent for this web address rather than an app screen.
		assertEquals("https://www.google.com", register.getDataString());
	}
}
