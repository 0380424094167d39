// Stands in for the PDF viewer library's render listener (com.github.barteksc.pdfviewer, 2.x API).
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
	void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
