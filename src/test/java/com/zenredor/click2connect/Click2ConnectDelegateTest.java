package com.zenredor.click2connect;

import com.zenredor.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Click2ConnectDelegateTest extends AppTest {

	private static List<String> logged() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Click2Connect"))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void theDelegateStartsTheSdkAndLogsWhatItReports() {
		Click2ConnectDelegate delegate = new Click2ConnectDelegate();
		Click2ConnectSDK.connectionsDownloaded(3);
		Click2ConnectSDK.fail(new IllegalStateException("bluetooth off"));
		delegate.shutdown();
		Click2ConnectSDK.connectionsDownloaded(5);

		assertEquals(List.of("Click2Connect Started!!!", "Click2Connect Downloaded!!! Count = 3",
				"Click2Connect Error!!!", "Click2Connect Stopped!!!"), logged());
	}
}
