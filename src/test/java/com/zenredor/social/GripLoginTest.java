/*
 * Drives the email and password login form after loading settings with login_version set to 1. A
 * known user's login leads to the social connect screen with the user held as the temporary user,
 * while a wrong password shows the translated error, starts no activity and sets no user.
 */
package com.zenredor.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.whitelabel.SocialMediaConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GripLoginTest extends SocialTest {

	@Test
	public void knownUserSignsInAndGoesOnToSocialConnect() throws Exception {
		splash(false, "login_version", "1");
		Activity login = gripLogin("ana@example.com", "secret1");
		// Robolectric does not launch the next activity, so the test reads the intent the login
		// screen started.
		Intent next = awaitStarted(login);
		assertEquals(SocialMediaConnectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Ana Weber", App.getInstance().getTempUser().getName());
	}

	@Test
	public void wrongPasswordIsRejected() throws Exception {
		splash(false, "login_version", "1");
		Activity login = gripLogin("ana@example.com", "wrong");
		TextView error = login.findViewById(R.id.error_tv);
		await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(App.data.getTranslation().loginPasswordInvalid, error.getText().toString());
		assertNull(started(login));
		// A refused login leaves no temporary user and no signed-in user.
		assertNull(App.getInstance().getTempUser());
		assertFalse(App.getInstance().hasUser());
	}
}
