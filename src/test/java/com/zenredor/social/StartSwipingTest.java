/*
 * Builds the intro screen with a community id and name, checks the label on its start button, and
 * confirms that tapping the button starts the main screen activity. Only the target class of the
 * started intent is compared, not its extras.
 */
package com.zenredor.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.whitelabel.StartSwipingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The intro screen's start button opens the main screen. Nothing in the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartSwipingTest extends SocialTest {

	@Test
	public void startOpensMainScreen() throws Exception {
		splash(true);
		Activity intro = launch(new Intent(RuntimeEnvironment.getApplication(), StartSwipingActivity.class)
				.putExtra("communityId", 1).putExtra("communityName", "Zenredor Event"));
		TextView start = intro.findViewById(R.id.start_swiping_button);
		assertEquals("White label start swiping screen button", start.getText().toString());
		start.performClick();
		assertEquals(MainFragmentActivity.class.getName(), started(intro).getComponent().getClassName());
	}
}
