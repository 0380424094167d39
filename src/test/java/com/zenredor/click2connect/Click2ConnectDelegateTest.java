package com.zenredor.click2connect;

import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;

/** The main screen a login opens starts Click2Connect for the user; signing out stops it. */
@RunWith(RobolectricTestRunner.class)
public class Click2ConnectDelegateTest extends AppTest {

	private static List<String> logged() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Click2Connect"))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void theMainScreenRunsClick2ConnectUntilSignOut() {
		MainFragmentActivity main = logIn("ana@example.com", "secret1", true);
		Click2ConnectSDK.connectionsDownloaded(3);
		Click2ConnectSDK.fail(new IllegalStateException("bluetooth off"));
		main.findViewById(R.id.menu_tab_4).performClick();
		touch(main.findViewById(R.id.fragment_more_sign_out_tv));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_right_btn).performClick();
		Click2ConnectSDK.connectionsDownloaded(5);

		assertEquals(List.of("Click2Connect Started!!!", "Click2Connect Downloaded!!! Count = 3",
				"Click2Connect Error!!!", "Click2Connect Stopped!!!"), logged());
	}

	@Test
	public void aRefusedSessionStopsClick2ConnectAndTheNextLoginStartsItForTheNewUser() throws Exception {
		logIn("ana@example.com", "secret1", true);
		// The server no longer knows Ana's session; Ben logs in from the app's start, whose first call carries her token.
		Store.reset();
		// On a device the screens Ana's login left are gone by now and listen no more.
		reset(EventBus.class, "defaultInstance");
		logIn("ben@example.com", "secret2", true);

		assertEquals(List.of("Click2Connect Started!!!", "Click2Connect Stopped!!!", "Click2Connect Started!!!"), logged());
		assertEquals(2, App.getCurrentUserId());
	}
}
