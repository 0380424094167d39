/*
 * Binds the scanner screen's camera container, toolbar title and notification list onto its
 * activity, after the parent binder's own views. The back-arrow area and the question icon get
 * debouncing click listeners that call onBackArrowClick and openInfo. Neither method receives the
 * clicked view. unbind clears the three stored fields.
 */
package com.zenredor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class BarcodeScanPDF417Activity$$ViewBinder<T extends com.zenredor.activities.BarcodeScanPDF417Activity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.camera_view_container, "field 'cameraViewContainer'");
    target.cameraViewContainer = finder.castView(view, R.id.camera_view_container, "field 'cameraViewContainer'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.barcode_capture_notification_ll, "field 'notificationLl'");
    target.notificationLl = finder.castView(view, R.id.barcode_capture_notification_ll, "field 'notificationLl'");
    // This view is only a click target and is not stored, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_ll, "method 'onBackArrowClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          // The target method takes no parameters, so the clicked view is not passed on.
          target.onBackArrowClick();
        }
      });
    view = finder.findRequiredView(source, R.id.question_icon, "method 'openInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.openInfo();
        }
      });
  }

  /**
   * Clears just the three fields; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.cameraViewContainer = null;
    target.toolbarTitle = null;
    target.notificationLl = null;
  }
}
