/*
 * Drives the email-then-password login through its screens, from the welcome screen to the main
 * screen. It also checks the error message for a wrong password and for an unknown email. A final
 * test covers the disabled controls when the email field is left empty. Screens are opened with
 * the shared helpers `next`, `type` and `errorAfter`, and the tests check what each screen started
 * and whether a user was signed in.
 */
package com.zenredor.newlogin;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.activities.NewLoginEmailActivity;
import com.zenredor.activities.NewLoginPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with email and password, and the messages of a wrong password, an unknown email (with contact support) and an empty field. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends NewLoginTest {

	/**
	 * Package-visible so other login tests can reuse it. `next` asserts the password screen is the
	 * one started, so an email the server rejects fails here instead of returning another screen.
	 */
	static NewLoginPasswordActivity passwordScreen(String email) {
		NewLoginEmailActivity emailScreen = next(welcome(), R.id.login_button, NewLoginEmailActivity.class);
		type(emailScreen, R.id.email_edit, email);
		return next(emailScreen, R.id.toolbar_login_button, NewLoginPasswordActivity.class);
	}

	@Test
	public void emailAndPasswordReachTheMainScreenAsThatUser() {
		NewLoginPasswordActivity password = passwordScreen("ana@example.com");
		// The greeting carries the account's name, which shows the email lookup answered before
		// this screen opened.
		assertEquals("New login password greeting Ana", text(password, R.id.greeting_text));
		type(password, R.id.password_edit, "secret1");
		assertTrue(((EditText) password.findViewById(R.id.password_edit)).getTransformationMethod() instanceof PasswordTransformationMethod);
		password.findViewById(R.id.toolbar_login_button).performClick();
		await(() -> shown(password, R.id.login_success_container));
		// Only after the 1600 ms success delay does the password screen start the main screen, so
		// `started(password)` is read after this step.
		afterSuccessDelay();
		MainFragmentActivity main = launch(started(password));
		assertNotNull(main);
		// Once the main screen is launched, the password screen has nothing further started.
		assertNull(started(password));
		assertEquals("ana@example.com", App.getInstance().getSignedInUser().getEmail());
		assertNotNull(App.getInstance().getSignedInUser().getAccessToken());
	}

	@Test
	public void wrongPasswordShowsItsMessageAndStays() {
		NewLoginPasswordActivity password = passwordScreen("ana@example.com");
		type(password, R.id.password_edit, "secret2");
		// `errorAfter` waits until the error view shows and the progress view is hidden, so the
		// text read is the answered message, not an earlier state.
		assertEquals(App.data.getTranslation().loginPasswordInvalid, errorAfter(password, R.id.arrow_icon, R.id.error_text));
		assertNull(started(password));
		// A failed login leaves no user signed in.
		assertFalse(App.getInstance().hasUser());
	}

	@Test
	public void unknownEmailShowsItsMessageAndStays() {
		NewLoginEmailActivity email = next(welcome(), R.id.login_button, NewLoginEmailActivity.class);
		type(email, R.id.email_edit, "nobody@example.com");
		assertEquals(App.data.getTranslation().loginEmailContainerError, errorAfter(email, R.id.toolbar_login_button, R.id.error_text));
		assertNull(started(email));
		assertContactSupportMails(email);
	}

	@Test
	public void emptyEmailSendsNothingAndStays() {
		NewLoginEmailActivity email = next(welcome(), R.id.login_button, NewLoginEmailActivity.class);
		// With the field empty, both ways of going on are disabled.
		assertFalse(email.findViewById(R.id.toolbar_login_button).isEnabled());
		assertFalse(email.findViewById(R.id.arrow_icon).isEnabled());
		touch(email.findViewById(R.id.arrow_icon));
		// Lets any request the touch might have made answer before the checks, so "nothing shown"
		// isn't just "not yet shown".
		awaitCalls();
		assertFalse(shown(email, R.id.progress_container));
		assertFalse(shown(email, R.id.error_text));
		assertNull(started(email));
	}
}
