package com.zenredor.newlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.R;
import com.zenredor.activities.NewLoginWelcomeActivity;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The new login screens as a user meets them: settings and translations loaded as the splash loads them. */
abstract class NewLoginTest extends AppTest {

	@Before
	public void loadLikeTheSplash() {
		Properties.getInstance().readSettingsfromXML(RuntimeEnvironment.getApplication());
		FileDownloadingEndpoint.downloadTranslations();
		await(() -> App.data.getTranslation().utilLogin != null);
	}

	static NewLoginWelcomeActivity welcome() {
		return launch(new Intent(RuntimeEnvironment.getApplication(), NewLoginWelcomeActivity.class));
	}

	/** Clicks a view and opens the screen that the click (and the calls it makes) started. */
	static <T extends Activity> T next(Activity from, int clicked, Class<T> expected) {
		from.findViewById(clicked).performClick();
		Intent intent = awaitStarted(from);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(intent);
	}

	static void type(Activity a, int field, String text) {
		((EditText) a.findViewById(field)).setText(text);
	}

	static String text(Activity a, int view) {
		return ((TextView) a.findViewById(view)).getText().toString();
	}

	static boolean shown(Activity a, int view) {
		return a.findViewById(view).getVisibility() == View.VISIBLE;
	}

	/** Clicks and waits until the screen shows its message. */
	static String errorAfter(Activity a, int clicked, int errorView) {
		touch(a.findViewById(clicked));
		await(() -> shown(a, errorView) && !shown(a, R.id.progress_container));
		assertNotNull(a.findViewById(errorView));
		return text(a, errorView);
	}

	/** Contact support offers the mail apps a message to the support address. */
	static void assertContactSupportMails(Activity a) {
		touch(a.findViewById(R.id.contact_support_button));
		Intent chooser = started(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	/** Lets the success view's delay pass. */
	static void afterSuccessDelay() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
	}
}
