/*
 * Wires the PDF viewer fragment's views and its close buttons. bind first lets the parent binder
 * bind its own fields, then looks up each required view by id in the source, casts it to the
 * field's type and stores it on the target. The close and back-arrow containers both get listeners
 * that call onCloseClick. unbind clears the six view fields bound here after the parent's unbind,
 * so the fragment keeps no references to these views once they are gone.
 */
package com.zenredor.util.pdf;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew$$ViewBinder;

public class NEWPDFViewerFragment$$ViewBinder<T extends NEWPDFViewerFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the fields it owns are set before this binder adds the
    // fragment's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.pdfViewContainer, "field 'pdfViewContainer'");
    target.pdfViewContainer = finder.castView(view, R.id.pdfViewContainer, "field 'pdfViewContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'mProgressBar'");
    // The field is a plain View, so the found view is stored without a cast.
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.progress_edge, "field 'progressEdge'");
    target.progressEdge = finder.castView(view, R.id.progress_edge, "field 'progressEdge'");
    view = finder.findRequiredView(source, R.id.progress_dot, "field 'progressDot'");
    target.progressDot = finder.castView(view, R.id.progress_dot, "field 'progressDot'");
    view = finder.findRequiredView(source, R.id.toolbar_close_button_ll, "method 'onCloseClick'");
    // The debouncing listener ignores a repeated tap that comes in quick succession, so a double
    // tap does not pop the back stack twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onCloseClick(clickedView);
        }
      });
    // The back arrow shares the close handler, so both controls behave the same.
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_ll, "method 'onCloseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.onCloseClick(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.pdfViewContainer = null;
    target.title = null;
    target.mProgressBar = null;
    target.pdfView = null;
    target.progressEdge = null;
    target.progressDot = null;
  }
}
