package com.zenredor.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: after the first login, connect Facebook or skip, and reach the main screen as that user. */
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
		assertEquals("ben@example.com", App.getInstance().getUser_2().getEmail());
		launch(next);
	}

	@Test
	public void facebookTokenConnectsAndSignsIn() throws Exception {
		Activity connect = socialConnect();
		connect.findViewById(R.id.connect_facebook_button).performClick();
		LoginManager.signIn("fb-token-zoe");
		assertMainScreenAsBen(connect);
		assertEquals("fb-token-zoe", App.data.getFbToken());
	}

	@Test
	public void skipSignsIn() throws Exception {
		Activity connect = socialConnect();
		connect.findViewById(R.id.skip_tv).performClick();
		assertMainScreenAsBen(connect);
	}
}
