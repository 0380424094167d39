/*
 * Opens NEWPDFViewerFragment inside MainFragmentActivity the way a PDF tile does, with a url and a
 * title in its arguments, and checks two outcomes. A file the backend serves is shown with its two
 * pages and the title in the toolbar; a missing file leads to an error toast, a hidden progress
 * view and a back arrow that removes the fragment. openPdf, shown and close share the one
 * controller field.
 */
package com.zenredor.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.zenredor.App;
import com.zenredor.AppTest;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.menu.more.MoreFragment;
import com.zenredor.util.model.Translation;
import com.zenredor.util.pdf.NEWPDFViewerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** A PDF tile's viewer downloads the file from the stand-in and shows it; a failed download. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest extends AppTest {

	/**
	 * Stays null until openPdf runs, which is why close() checks it.
	 */
	private ActivityController<MainFragmentActivity> controller;

	/** Ana on the main screen opens the viewer as a PDF tile does. */
	private MainFragmentActivity openPdf(String url) {
		Gson gson = new Gson();
		// Signs in before the translations are set and before the screen is built, so the viewer's
		// texts and the download's session are both in place.
		signIn(1, 1);
		App.data.setTranslation(gson.fromJson(Store.get().translations, Translation.class));
		controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
		Bundle bundle = new Bundle();
		// The url is a path, not a full address, so the download is resolved against the backend's
		// base.
		bundle.putString("url", url);
		bundle.putString("title", "Hall plan");
		// The fragment is added with the More tab's tag, as the tile would add it.
		controller.get().addFragment(new NEWPDFViewerFragment(), bundle, MoreFragment.TAG, "Right", "Right");
		// Waits until the fragment exists and has created its view, since adding it is
		// asynchronous.
		await(() -> shown() != null && shown().getView() != null);
		return controller.get();
	}

	private Fragment shown() {
		return added(controller.get());
	}

	@After
	public void close() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	@Test
	public void downloadsThePdfAndShowsItsPagesAndTitle() {
		openPdf("/files/hall-plan.pdf");
		View view = shown().getView();
		// The progress container goes away once the download has finished and the document is laid
		// out.
		await(() -> view.findViewById(R.id.progress_container).getVisibility() == View.GONE);
		// The pdfView's first child holds one child per page; the second page's child is a
		// TextView carrying the page counter.
		ViewGroup pages = (ViewGroup) ((ViewGroup) view.findViewById(R.id.pdfView)).getChildAt(0);
		assertEquals(2, pages.getChildCount());
		assertEquals("2 / 2", ((TextView) pages.getChildAt(1)).getText().toString());
		assertEquals("Hall plan", ((TextView) view.findViewById(R.id.toolbar_title)).getText().toString());
	}

	@Test
	public void aFailedDownloadShowsTheErrorAndBackReturns() {
		openPdf("/files/missing.pdf");
		View view = shown().getView();
		// The download fails asynchronously, so the toast is awaited before its text is read.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Error while loading your document", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view.findViewById(R.id.progress_container).getVisibility());
		view.findViewById(R.id.toolbar_back_arrow_ll).performClick();
		// The back arrow pops the viewer, so no fragment is left added.
		await(() -> shown() == null);
		assertNull(shown());
	}
}
