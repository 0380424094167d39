package com.zenredor.newlogin;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.NewLoginBadgeActivity;
import com.zenredor.activities.NewLoginCreateAccountActivity;
import com.zenredor.activities.NewLoginEmailActivity;
import com.zenredor.util.retrofit.RetrofitApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Claim an account with a badge ID, and the messages of an unknown and an already claimed badge. */
@RunWith(RobolectricTestRunner.class)
public class ClaimTest extends NewLoginTest {

	/** Cleo's badge claims her account with a new password: the success view shows. */
	private static NewLoginCreateAccountActivity claim() {
		NewLoginEmailActivity email = next(welcome(), R.id.login_button, NewLoginEmailActivity.class);
		type(email, R.id.email_edit, "cleo@example.com");
		NewLoginBadgeActivity badge = next(email, R.id.toolbar_login_button, NewLoginBadgeActivity.class);
		type(badge, R.id.badge_edit, "B1003");
		NewLoginCreateAccountActivity create = next(badge, R.id.toolbar_login_button, NewLoginCreateAccountActivity.class);
		assertEquals("cleo@example.com", text(create, R.id.email_edit));
		type(create, R.id.password_edit, "newpass1");
		assertTrue(((EditText) create.findViewById(R.id.password_edit)).getTransformationMethod() instanceof PasswordTransformationMethod);
		touch(create.findViewById(R.id.create_account_button));
		await(() -> shown(create, R.id.login_success_container));
		return create;
	}

	@Test
	public void badgeClaimsTheAccountAndItsNewPasswordLogsIn() {
		NewLoginCreateAccountActivity create = claim();
		afterSuccessDelay();
		launch(started(create));
		assertEquals(MainFragmentActivity.class, MainFragmentActivity.getInstance().getClass());
		assertEquals("cleo@example.com", App.getInstance().getSignedInUser().getEmail());
	}

	/** The server ends the new session during the success delay (a call of the app gets its 401): its message, the login, and the delay's end starts nothing. */
	@Test
	public void aSessionEndedDuringTheSuccessDelayEndsOnTheLogin() throws Exception {
		NewLoginCreateAccountActivity create = claim();
		awaitCalls(); // the calls the login made have answered: the app's getMe below meets the ended session first
		endSessions();
		RetrofitApi.getInstance().getApiInterface().getMe().subscribeOn(Schedulers.newThread()).subscribe(me -> { }, e -> { });
		assertEquals("com.zenredor.LauncherMainActivity", awaitStarted(create).getComponent().getClassName());
		assertTrue(create.isFinishing());
		while (started(create) != null) // the login's screens the test left started restart too (on a device they are stopped)
			;
		afterSuccessDelay();
		assertNull(started(create));
		assertTrue(ShadowToast.showedToast("Your session has expired. Please log in again."));
	}

	/** An empty badge ID sends nothing from the arrow, and an account isn't asked for without a valid email. */
	@Test
	public void anEmptyBadgeOrAnInvalidEmailSendsNothing() {
		NewLoginBadgeActivity badge = next(welcome(), R.id.claim_account_button, NewLoginBadgeActivity.class);
		assertFalse(badge.findViewById(R.id.arrow_icon).isEnabled());
		touch(badge.findViewById(R.id.arrow_icon));
		awaitCalls();
		assertNull(started(badge));

		type(badge, R.id.badge_edit, "B1004");
		NewLoginCreateAccountActivity create = next(badge, R.id.toolbar_login_button, NewLoginCreateAccountActivity.class);
		type(create, R.id.email_edit, "dev@example");
		type(create, R.id.password_edit, "newpass4");
		assertFalse(create.findViewById(R.id.create_account_button).isEnabled());
		type(create, R.id.email_edit, "dev@example.com");
		assertTrue(create.findViewById(R.id.create_account_button).isEnabled());
	}

	@Test
	public void unknownBadgeShowsItsMessage() {
		NewLoginBadgeActivity badge = next(welcome(), R.id.claim_account_button, NewLoginBadgeActivity.class);
		type(badge, R.id.badge_edit, "B9999");
		assertEquals(App.data.getTranslation().loginBadgeError1, errorAfter(badge, R.id.toolbar_login_button, R.id.error_text));
		assertNull(started(badge));
	}

	@Test
	public void claimedBadgeShowsItsMessage() {
		NewLoginBadgeActivity badge = next(welcome(), R.id.claim_account_button, NewLoginBadgeActivity.class);
		type(badge, R.id.badge_edit, "B1001");
		assertEquals(App.data.getTranslation().loginBadgeError2, errorAfter(badge, R.id.arrow_icon, R.id.error_text));
		assertNull(started(badge));
	}
}
