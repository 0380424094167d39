/*
 * Builds the main activity for user 1 at an event whose container has a badge_scan extension for
 * PDF417 and QR codes, and opens the scanner from the More tab. openScanner loads the launcher
 * config and translations before the activity exists, and grants the camera permission only when
 * asked to. One test checks that with the licence refused the scanner still shows its camera view
 * and help link but produces no cards or toast; the other denies the camera permission and checks
 * that the scanner stays open and empty.
 */
package com.zenredor.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.zenredor.networking.FileDownloadingEndpoint;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.fragments.BarcodeScanPDF417Fragment;
import com.zenredor.util.WebviewActivity;
import com.zenredor.util.model.Translation;
import com.zenredor.util.retrofit.models.Container;
import com.zenredor.util.retrofit.models.UserLogged;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

/** Scan a badge barcode to connect: the scanner SDK's licence is refused, so the scan stops there. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends AppTest {

	private ActivityController<MainFragmentActivity> controller;
	private MainFragmentActivity activity;

	/** The launcher's config hands the scanner its licence key; user 1 at an event that scans PDF417 and QR badges opens More → "Scan a badge". */
	private BarcodeScanPDF417Fragment openScanner(boolean camera) throws Exception {
		Gson gson = new Gson();
		// Loads the launcher's config before initPDF417ifNeeded, which needs the licence key from
		// it.
		loadConfig();
		App.getInstance().initPDF417ifNeeded();
		// Translations are set from the store first, then downloaded; the wait below ends once the
		// QR text has arrived.
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		FileDownloadingEndpoint.downloadTranslations();
		await(() -> App.data.getTranslation().moreQRCodeText != null);
		App.getInstance().setUser(gson.fromJson("{\"id\":1,\"currentContainerId\":1,\"accessToken\":\"" + Store.get().issueToken(1) + "\"}", UserLogged.class));
		App.data.setContainer(gson.fromJson("{\"id\":1,\"name\":\"Expo\",\"extensions\":[{\"type\":\"setting\",\"layout\":\"badge_scan\",\"scanFormats\":[\"scanPdf417\",\"scanQRCode\"]}]}", Container.class));
		// Without this grant the scanner asks for the camera permission, which the second test
		// answers.
		if (camera)
			Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		activity = controller.get();
		activity.findViewById(R.id.menu_tab_4).performClick();
		await(() -> activity.findViewById(R.id.fragment_more_scan_scan_fl) != null);
		activity.findViewById(R.id.fragment_more_scan_scan_fl).performClick();
		// Waits until the scanner fragment is resumed, since its camera view and permission
		// request come after that.
		await(() -> added() instanceof BarcodeScanPDF417Fragment && added().isResumed());
		return (BarcodeScanPDF417Fragment) added();
	}

	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	private Fragment added() {
		return added(activity);
	}

	/**
	 * Layout that holds one card for each recognized scan; its child count is the number of
	 * results.
	 */
	private ViewGroup cards() {
		return added().getView().findViewById(R.id.barcode_capture_notification_ll);
	}

	@Test
	public void theLicenceIsRefusedSoTheScannerOpensButRecognizesNothing() throws Exception {
		openScanner(true);
		// The config's key is refused: the scanner opens on an empty camera area and no error toast.
		assertTrue(ShadowLog.getLogsForTag(App.TAG).stream().anyMatch(l -> l.type == Log.ERROR && l.msg.startsWith("Scanner licence refused")));
		assertEquals("Scan action label", ((TextView) added().getView().findViewById(R.id.toolbar_title)).getText().toString());
		// The recognizer view is added to the camera container even though the licence is refused.
		assertTrue(((ViewGroup) added().getView().findViewById(R.id.camera_view_container)).getChildAt(0) instanceof RecognizerRunnerView);
		awaitCalls();
		assertEquals(0, cards().getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());

		// The help icon opens WebviewActivity with the help title; Robolectric records the intent
		// instead of starting it.
		added().getView().findViewById(R.id.question_icon).performClick();
		Intent help = started(activity);
		assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("Scan Help", help.getStringExtra("title"));
	}

	@Test
	public void withoutTheCameraPermissionTheScannerAsksForItAndOnDenialStaysEmpty() throws Exception {
		openScanner(false);
		// The scanner's request, read from the activity's shadow, names the camera permission
		// alone.
		ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
		assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
		// The denial is delivered with the request's own code so the activity passes it to the
		// scanner.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
		await(() -> true);
		assertTrue(added() instanceof BarcodeScanPDF417Fragment);
		assertEquals(0, cards().getChildCount());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
