/*
 * Runs the white-label, social-first sign-in: the entry screen's Facebook button, a Facebook
 * result carrying Ana's token, and the intro screen, which joins her to an event and then opens
 * the main screen. Each intent is read from the activity that started it and launched by the test,
 * because Robolectric does not start activities itself.
 */
package com.zenredor.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.NRwhitelabel.NRStartSwipingActivity;
import com.zenredor.NRwhitelabel.NRWhiteLabelMainActivity;
import com.zenredor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** White label, social login first: Facebook sign-in, the auto-join intro, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NRWhiteLabelTest extends SocialTest {

	@Test
	public void facebookSignInAutoJoinsAndOpensMainScreen() throws Exception {
		// Both login settings are written into the server config before the app reads its
		// settings.
		splash(true, "login_version", "1", "is_social_first", "1");
		Activity entry = launch(new Intent(RuntimeEnvironment.getApplication(), NRWhiteLabelMainActivity.class));
		entry.findViewById(R.id.connect_facebook_button).performClick();
		// Completes the Facebook sign-in with this token, which the app then sends to the server.
		LoginManager.signIn("fb-token-ana");
		Intent next = awaitStarted(entry);
		assertEquals(NRStartSwipingActivity.class.getName(), next.getComponent().getClassName());

		Activity intro = launch(next);
		View start = intro.findViewById(R.id.start_swiping_button);
		// The start button shows once joining has finished, so the container and user can be
		// checked after it appears.
		await(() -> start.getVisibility() == View.VISIBLE);
		assertEquals("Zenredor Event", App.data.getContainer().getName());
		assertEquals("ana@example.com", App.getInstance().getSignedInUser().getEmail());
		start.performClick();
		assertEquals(MainFragmentActivity.class.getName(), started(intro).getComponent().getClassName());
	}
}
