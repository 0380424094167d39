package com.zenredor.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** After the first login, connect Facebook or skip, and reach the main screen as that user. */
@RunWith(RobolectricTestRunner.class)
public class SocialConnectTest extends SocialTest {

	private Activity socialConnect() throws Exception {
		splash(false, "login_version", "1");
		Activity login = gripLogin("ben@example.com", "secret2");
		return launch(awaitStarted(login));
	}

	private static void assertMainScreenAsBen(Activity connect) {
		Intent next = awaitStarted(connect);
		assertEquals(MainFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ben@example.com", App.getInstance().getSignedInUser().getEmail());
		launch(next);
	}

	@Test
	public void facebookTokenConnectsAndSignsIn() throws Exception {
		Activity connect = socialConnect();
		connect.findViewById(R.id.connect_facebook_button).performClick();
		LoginManager.signIn("fb-token-zoe");
		assertMainScreenAsBen(connect);
		assertEquals("fb-token-zoe", App.data.getFbToken());
		assertEquals(App.getInstance().getSignedInUser().getAccessToken(), App.getInstance().getSharedPrefs().getString("ACCESS_TOKEN", null));
	}

	/** A Facebook sign-in cancelled, failed, or refused by the server hides the progress and leaves both buttons to try again. */
	@Test
	public void aFacebookSignInThatDoesNotGoThroughLeavesBothButtons() throws Exception {
		Activity connect = socialConnect();
		Runnable[] outcomes = {LoginManager::cancel, () -> LoginManager.fail("No network"), () -> LoginManager.signIn("fb-token-nobody")};
		for (Runnable outcome : outcomes) {
			AccessToken.setCurrentAccessToken(null);
			connect.findViewById(R.id.connect_facebook_button).performClick();
			outcome.run();
			awaitCalls();
			await(() -> true);
			assertFalse(connect.findViewById(R.id.progress_container).isShown());
			assertTrue(connect.findViewById(R.id.connect_facebook_button).isEnabled());
			assertTrue(connect.findViewById(R.id.connect_linkedin_button).isEnabled());
		}
		assertNull(started(connect));
	}

	/**
	 * Skip once the server has ended the new session: its 401 ends it once (message, login on a cleared task), a late 401
	 * for that dropped token ends nothing more; logged in again, Skip signs in.
	 */
	@Test
	public void skipSignsIn() throws Exception {
		Activity connect = socialConnect();
		String token = App.getInstance().getTempUser().getAccessToken();
		endSessions();
		connect.findViewById(R.id.skip_tv).performClick();
		Intent launcher = awaitStarted(connect);
		assertEquals("com.zenredor.LauncherMainActivity", launcher.getComponent().getClassName());
		assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(connect.isFinishing());
		assertTrue(ShadowToast.showedToast("Your session has expired. Please log in again."));
		awaitCalls();
		assertALate401EndsNothing(token, connect);

		connect = launch(awaitStarted(gripLogin("ben@example.com", "secret2")));
		connect.findViewById(R.id.skip_tv).performClick();
		assertMainScreenAsBen(connect);
	}
}
