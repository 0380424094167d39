// Stands in for the PDF viewer library's view (com.github.barteksc.pdfviewer, 2.x API): shows the
// file's first page with Android's own PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {

	private final ImageView page;
	private boolean fitToWidth;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		page = new ImageView(context);
		page.setAdjustViewBounds(true);
		addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void fitToWidth() {
		fitToWidth = true;
		page.setScaleType(ImageView.ScaleType.FIT_START);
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

		public void load() {
			try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				 PdfRenderer renderer = new PdfRenderer(fd)) {
				PdfRenderer.Page first = renderer.openPage(0);
				int width = fitToWidth && getWidth() > 0 ? getWidth() : first.getWidth();
				Bitmap bitmap = Bitmap.createBitmap(width, first.getHeight() * width / first.getWidth(), Bitmap.Config.ARGB_8888);
				first.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.setImageBitmap(bitmap);
				if (onRenderListener != null)
					onRenderListener.onInitiallyRendered(renderer.getPageCount(), first.getWidth(), first.getHeight());
				first.close();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot open PDF " + file, e);
			}
		}
	}
}
