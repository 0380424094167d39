// Stands in for the PDF viewer library's view (com.github.barteksc.pdfviewer, 2.x API), whose engine is
// native: it reads the page count and page size from the file itself and shows one numbered page per PDF
// page at the file's proportions (the page contents are not drawn), then calls the render listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends ScrollView {

	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]");

	private final LinearLayout pages;
	private boolean fitToWidth;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pages = new LinearLayout(context);
		pages.setOrientation(LinearLayout.VERTICAL);
		addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void fitToWidth() {
		fitToWidth = true;
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File file;
		private OnRenderListener onRenderListener;

		Configurator(File file) {
			this.file = file;
		}

		public Configurator onRender(OnRenderListener listener) {
			onRenderListener = listener;
			return this;
		}

		/** A file that can't be read as a PDF is logged and shows nothing, as no listener for errors is set. */
		public void load() {
			String pdf;
			try {
				pdf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				Log.e("PDFView", "load pdf error", e);
				return;
			}
			int count = 0;
			for (Matcher m = PAGE.matcher(pdf); m.find(); )
				count++;
			Matcher box = MEDIA_BOX.matcher(pdf);
			if (!pdf.startsWith("%PDF") || count == 0 || !box.find()) {
				Log.e("PDFView", "load pdf error: no pages in " + file);
				return;
			}
			float width = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
			float height = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
			float scale = fitToWidth && getWidth() > 0 ? getWidth() / width : 1;
			pages.removeAllViews();
			for (int i = 1; i <= count; i++) {
				TextView page = new TextView(getContext());
				page.setText(i + " / " + count);
				page.setGravity(Gravity.CENTER);
				page.setBackgroundColor(Color.WHITE);
				pages.addView(page, new LinearLayout.LayoutParams(Math.round(width * scale), Math.round(height * scale)));
			}
			final int nbPages = count;
			final float pageWidth = width * scale, pageHeight = height * scale;
			if (onRenderListener != null)
				post(() -> onRenderListener.onInitiallyRendered(nbPages, pageWidth, pageHeight));
		}
	}
}
