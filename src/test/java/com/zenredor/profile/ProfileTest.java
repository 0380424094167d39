/*
 * Drives the profile screens inside MainFragmentActivity under Robolectric with native graphics,
 * so bitmaps hold real pixels and cropping, scaling and QR decoding can be checked. open() signs
 * user 1 in at container 1 and moves to the More tab; profile() taps the name to show
 * ProfileFragment; each test then edits fields, picks photos through the chooser dialog, edits
 * keywords or contact sharing, and checks what the Store and ProfileRoutes hold. A shadow of
 * MediaStore.Images.Media makes picked files decode from their real bytes. Several tests end the
 * session in the middle of an action and check that the app clears the user and opens
 * LauncherMainActivity.
 */
package com.zenredor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yalantis.ucrop.UCropActivity;
import com.zenredor.App;
import com.zenredor.AppData;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.onboarding.ContactSharingInfoSavedEvent;
import com.zenredor.fragments.ProfileContactSharingFragment;
import com.zenredor.fragments.ProfileQRCodeFragment;
import com.zenredor.menu.more.MoreFragment;
import com.zenredor.menu.profile.ProfileFragment;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.menu.profile.reasons.EditReasonsListFragment;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.UserLogged;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

import backend.ProfileRoutes;
import backend.Store;
import lolodev.permissionswrapper.wrapper.PermissionRequestActivity;

/** Editing the profile and changing the photo, keywords, contact sharing, and my QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProfileTest.DecodingMediaStore.class)
public class ProfileTest extends AppTest {

	/** Reads the picture as a device does (Robolectric's own MediaStore gives a blank 100 px stub). */
	@Implements(MediaStore.Images.Media.class)
	public static class DecodingMediaStore {
		/**
		 * Decodes whatever the resolver opens for the uri; the stream is closed by
		 * try-with-resources, and a file that isn't an image yields null.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/**
	 * Null until open() runs; close() checks for that.
	 */
	private ActivityController<MainFragmentActivity> controller;

	/** Ana (user 1) signed in at the Expo (container 1), on the More tab. */
	private MainFragmentActivity open() {
		Gson gson = new Gson();
		// The translations are downloaded asynchronously, so the wait on a field they fill is
		// needed before screens read their texts.
		FileDownloadingEndpoint.downloadTranslations();
		await(() -> App.data.getTranslation().moreQRCodeText != null);
		// User 1's profile fields are set here so the screens have a title, email and phone to
		// show; the token is issued by the Store so later saves are accepted.
		App.getInstance().setUser(gson.fromJson("{\"id\":1,\"name\":\"Ana Weber\",\"firstName\":\"Ana\",\"lastName\":\"Weber\",\"jobTitle\":\"Buyer\",\"email\":\"ana@example.com\",\"phoneNumber\":\"+49 30 1234\",\"currentContainerId\":1,\"accessToken\":\"" + Store.get().issueToken(1) + "\"}", UserLogged.class));
		App.data.setContainer(gson.fromJson("{\"id\":1,\"name\":\"Expo\"}", Container.class));
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		controller.get().findViewById(R.id.menu_tab_4).performClick();
		await(() -> true);
		return controller.get();
	}

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	private static ProfileFragment profile(MainFragmentActivity activity) {
		// Tapping the name pushes the profile; it's returned only once added and resumed, so its
		// views can be used at once.
		touch(activity.findViewById(R.id.your_profile_name));
		await(() -> added(activity) instanceof ProfileFragment && added(activity).isResumed());
		return (ProfileFragment) added(activity);
	}

	private static String stored(String field) {
		// Reads a field of user 1 in the Store as a string; Gson returns null for a missing field,
		// so a field never stored makes this throw, which is why the photo test reads pictureUrl
		// directly.
		return Store.get().users.get(1).get(field).getAsString();
	}

	private static void pick(String button) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// "Gallery" maps to the dialog's positive button and any other label to the negative one,
		// which is the camera.
		dialog.getButton("Gallery".equals(button) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> true);
	}

	@Test
	public void editedTitleIsSavedAndAPickedPictureIsCroppedUploadedAndShown() throws Exception {
		MainFragmentActivity activity = open();
		View opened = profile(activity).getView();
		assertFalse(opened.findViewById(R.id.profile_pb).isShown()); // only while a save runs
		// the looking-to-meet count stands at its row's end, apart from its label
		assertTrue(opened.findViewById(R.id.profile_ltm_count_tv).getLeft() > opened.findViewById(R.id.profile_ltm_tv).getRight());
		EditText title = opened.findViewById(R.id.profile_details_jobtitle_et);
		assertEquals("Buyer", title.getText().toString());
		title.setText("Head of Purchasing");
		// The save runs once the field has been left alone for 1.5 s, on the clock and on the looper.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Both the Store and the signed-in user must show the new title: the save went out and the
		// app copied it back.
		await(() -> "Head of Purchasing".equals(stored("jobTitle")) && "Head of Purchasing".equals(App.getInstance().getSignedInUser().getJobTitle()));

		// Back saves too; the reopened profile shows what was stored.
		EditText company = added(activity).getView().findViewById(R.id.profile_details_company_et);
		company.setText("Weber Tools GmbH");
		// Back triggers the save without the 1.5 s wait; the fragment is gone once the company
		// name is stored.
		activity.onBackPressed();
		await(() -> "Weber Tools GmbH".equals(stored("companyName")) && added(activity) == null);
		ProfileFragment reopened = profile(activity);
		// The reopened profile shows the title stored before, not the one from open().
		assertEquals("Head of Purchasing", ((EditText) reopened.getView().findViewById(R.id.profile_details_jobtitle_et)).getText().toString());

		// Gallery: a 1600x1200 red picture comes back cut to 1:1 and scaled to 1000 px, uploaded as "picture".
		File png = new File(activity.getCacheDir(), "picked.png");
		Bitmap picked = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(png)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		reopened.getView().findViewById(R.id.profile_image_fl).performClick();
		pick("Gallery");
		Intent gallery = started(activity);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, gallery.getAction());
		// The picked file's uri is handed back as the gallery's result; the app answers by
		// starting the crop screen.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = started(activity);
		// The crop intent is run in the cropper activity, and its result code and intent are
		// passed back to the profile's activity by hand.
		UCropActivity cropper = launch(crop);
		shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// Exactly one picture reaches the backend.
		await(() -> ProfileRoutes.pictures.size() == 1);
		byte[] uploaded = ProfileRoutes.pictures.values().iterator().next();
		Bitmap sent = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
		// 1600x1200 cut to 1:1 and scaled to 1000 px gives 1000x1000.
		assertEquals(1000, sent.getWidth());
		assertEquals(1000, sent.getHeight());
		assertTrue(stored("pictureUrl").contains("/pictures/"));
		ImageView image = reopened.getView().findViewById(R.id.profile_image_iv);
		// Picasso hands the picture over in batches, 200 ms apart on the clock.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// A red channel above 200 at the centre shows that the picture now displayed is the
			// red one just uploaded, not a placeholder.
			return image.getDrawable() instanceof BitmapDrawable && Color.red(centre(((BitmapDrawable) image.getDrawable()).getBitmap())) > 200;
		});
	}

	/** The title's save gets 401 while the app is away; nothing hears it then, and the profile goes to the login once back. */
	@Test
	public void aSessionEndedWhileTheAppIsAwayGoesToTheLoginOnReturn() throws Exception {
		MainFragmentActivity activity = open();
		EditText title = profile(activity).getView().findViewById(R.id.profile_details_jobtitle_et);
		title.setText("Head of Purchasing");
		// Pausing and stopping before the sessions end means the refused save arrives while the
		// screen is in the background.
		controller.pause().stop();
		endSessions();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		awaitCalls();
		// The user is cleared already, but no screen opens while the activity is stopped.
		assertFalse(App.getInstance().hasUser());
		assertNull(started(activity));
		// Starting the activity again is what makes it open the login and finish.
		controller.start();
		assertEquals("com.zenredor.LauncherMainActivity", started(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	/**
	 * The pixel at integer half the width and height; for the 1000x1000 picture that is (500,
	 * 500).
	 */
	private static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void aDeniedCameraOrABackedOutPhotoLeavesTheProfileAsItWas() {
		MainFragmentActivity activity = open();
		// Registering an activity for ACTION_IMAGE_CAPTURE makes a camera resolvable, so the app
		// offers to use one.
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		ProfileFragment profile = profile(activity);
		touch(profile.getView().findViewById(R.id.profile_image_iv));
		pick("Camera");
		// Without the camera permission, the app first starts the permission request screen.
		Activity asking = launch(started(activity));
		assertTrue(asking instanceof PermissionRequestActivity);
		assertEquals(Manifest.permission.CAMERA, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
		// The request code passed is 1; the denial ends the request screen without opening the
		// camera.
		asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
		await(() -> true);
		assertTrue(asking.isFinishing());
		// started() is read twice: first the permission request, then nothing, so no camera was
		// opened after the denial.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(activity).getAction());
		assertNull(started(activity));
		assertTrue(ProfileRoutes.pictures.isEmpty());
		// Neither an upload nor a picture url was stored, and the fields are unchanged.
		assertNull(Store.get().users.get(1).get("pictureUrl"));
		assertEquals("Buyer", ((EditText) profile.getView().findViewById(R.id.profile_details_jobtitle_et)).getText().toString());

		// Allowed, the camera opens; backing out of it crops nothing.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		touch(profile.getView().findViewById(R.id.profile_image_iv));
		pick("Camera");
		Intent capture = started(activity);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop.
		assertNull(started(activity));
	}

	@Test
	public void addedAndDeletedKeywordsAreStored() throws Exception {
		MainFragmentActivity activity = open();
		ProfileFragment profile = profile(activity);
		TextView count = profile.getView().findViewById(R.id.profile_interested_in_count_tv);
		// User 1 starts with two keywords.
		await(() -> "2".equals(count.getText().toString()));
		touch(profile.getView().findViewById(R.id.profile_interested_in_tv));
		await(() -> added(activity) instanceof EditReasonsListFragment && added(activity).isResumed());
		View editor = added(activity).getView();
		// Add stays disabled until some text is typed.
		assertFalse(editor.findViewById(R.id.add_button).isEnabled());
		((EditText) editor.findViewById(R.id.interest_edit)).setText("Drones");
		editor.findViewById(R.id.add_button).performClick();
		// The stored list is kept in sorted order, so Drones goes first.
		await(() -> "[\"Drones\",\"Robotics\",\"Sensors\"]".equals(words()));
		ListView list = editor.findViewById(R.id.edit_reasons_list_lv);
		// The adapter's row for position 1, Robotics, is built standalone and its delete button
		// clicked.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_edit_interest_delete).performClick();
		await(() -> "[\"Drones\",\"Sensors\"]".equals(words()));
		activity.onBackPressed();
		// Back to the profile, the count and App.data both show the two words left, with Drones
		// first.
		await(() -> added(activity) instanceof ProfileFragment && "2".equals(count.getText().toString()) && App.data.getInterests().size() == 2
				&& "Drones".equals(App.data.getInterests().get(0).getWord()));

		// The session ends while the words are shown: the next word's call is refused off the main thread.
		touch(profile.getView().findViewById(R.id.profile_interested_in_tv));
		await(() -> added(activity) instanceof EditReasonsListFragment && added(activity).isResumed());
		View words = added(activity).getView();
		endSessions();
		((EditText) words.findViewById(R.id.interest_edit)).setText("Lasers");
		// The count is taken before the refused call, so exactly one new toast can be checked
		// afterwards.
		int toasts = ShadowToast.shownToastCount();
		touch(words.findViewById(R.id.add_button));
		AppData shown = App.data;
		Thread.sleep(1000);
		assertSame(shown, App.data); // while the main thread doesn't run, what the list lays out doesn't change
		assertEquals("com.zenredor.LauncherMainActivity", awaitStarted(activity).getComponent().getClassName());
		assertFalse(App.getInstance().hasUser());
		// The refused call produced a single toast.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	private static String words() {
		// User 1's stored keywords as a JSON string, or null while none are stored.
		JsonArray words = ProfileRoutes.area("interests").getAsJsonArray("1");
		return words == null ? null : words.toString();
	}

	@Test
	public void contactSharingSetToPublicWithAPhoneNumberIsStored() {
		MainFragmentActivity activity = open();
		ProfileFragment profile = profile(activity);
		TextView sharing = profile.getView().findViewById(R.id.contact_sharing_value);
		// The initial sharing value comes from the backend, so it is awaited.
		await(() -> "Sharing connections".equals(sharing.getText().toString()));
		touch(profile.getView().findViewById(R.id.contact_sharing_text));
		await(() -> added(activity) instanceof ProfileContactSharingFragment && added(activity).isResumed());
		View screen = added(activity).getView();
		assertFalse(screen.findViewById(R.id.progress).isShown()); // only while a save runs
		screen.findViewById(R.id.sharing_settings_value_public).performClick();
		await(() -> true);
		((EditText) screen.findViewById(R.id.phone_number)).setText("+49 30 9999");
		screen.findViewById(R.id.next_button).performClick();
		await(() -> added(activity) instanceof ProfileFragment && "Sharing public".equals(sharing.getText().toString()));
		// The sharing choice is stored under user 1 as "public", and the phone number under the
		// user record.
		assertEquals("public", ProfileRoutes.area("contactSharing").get("1").getAsString());
		assertEquals("+49 30 9999", stored("phoneNumber"));
	}

	/** Ends the session once the sharing value is stored, so the phone number that follows is refused. */
	public static class SessionEnd {
		/**
		 * Priority 1 puts this handler ahead of default-priority subscribers of the same event, so
		 * the Store is reset before the app sends the phone number.
		 */
		@Subscribe(priority = 1)
		public void onSaved(ContactSharingInfoSavedEvent event) {
			Store.reset();
		}
	}

	@Test
	public void aFailedPhoneNumberSaveShowsWhyAndBringsTheSaveButtonBack() {
		MainFragmentActivity activity = open();
		profile(activity).getView().findViewById(R.id.contact_sharing__button_container).performClick();
		await(() -> added(activity) instanceof ProfileContactSharingFragment && added(activity).isResumed());
		View screen = added(activity).getView();
		screen.findViewById(R.id.sharing_settings_value_public).performClick();
		await(() -> true);
		// Registered just before Next, so the reset happens between the sharing save and the phone
		// number save.
		EventBus.getDefault().register(new SessionEnd());
		screen.findViewById(R.id.next_button).performClick();
		await(() -> "Error on saving data".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the Save button is back, the progress is gone and the screen stays
		// open.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.next_button).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
		assertTrue(added(activity) instanceof ProfileContactSharingFragment);
	}

	@Test
	public void qrScreenShowsACodeOfTheUsersScanId() throws Exception {
		MainFragmentActivity activity = open();
		View button = activity.findViewById(R.id.qr_code_button_container);
		// The QR button appears only once the user's scan id is known.
		await(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		await(() -> added(activity) instanceof ProfileQRCodeFragment
				&& ((ImageView) added(activity).getView().findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
		Bitmap code = ((BitmapDrawable) ((ImageView) added(activity).getView().findViewById(R.id.image)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// The displayed bitmap's pixels are decoded with ZXing, so the check covers what is drawn,
		// not only what the fragment was given.
		String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("ZR-1-ANA-7F3K", decoded);
		// The decoded text matches the scan id App.data holds for user 1.
		assertEquals("ZR-1-ANA-7F3K", App.data.getScanId(1));
	}

	@Test
	public void afterASignOutTheNextUserGetsHerOwnQrCode() throws Exception {
		// A full login for the first user, then her code is read from the QR screen.
		MainFragmentActivity ana = logIn("ana@example.com", "secret1", true);
		assertEquals("ZR-1-ANA-7F3K", qrCodeShown(ana));
		ana.findViewById(R.id.fragment_more_sign_out_fl).performClick();
		// Sign-out needs the confirm dialog's right button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_right_btn).performClick();
		assertEquals("com.zenredor.LauncherMainActivity", started(ana).getComponent().getClassName());
		// On a device the screens Ana's login left are gone by now: they listen no more and hold no tab.
		reset(EventBus.class, "defaultInstance");
		reset(MoreFragment.class, "instance");
		// The second user's login must show her own scan id, not the one kept from the first
		// session.
		assertEquals("ZR-1-BEN-Q9XD", qrCodeShown(logIn("ben@example.com", "secret2", true)));
	}

	/** The scan id the QR screen More's QR button opens is given. */
	private static String qrCodeShown(MainFragmentActivity activity) {
		// Reads the scan id from the QR fragment's arguments rather than from the drawn image.
		activity.findViewById(R.id.menu_tab_4).performClick();
		View button = activity.findViewById(R.id.qr_code_button_container);
		await(() -> button.getVisibility() == View.VISIBLE);
		button.performClick();
		await(() -> added(activity) instanceof ProfileQRCodeFragment);
		return added(activity).getArguments().getString(ProfileQRCodeFragment.ARGS_SCAN_ID);
	}
}
