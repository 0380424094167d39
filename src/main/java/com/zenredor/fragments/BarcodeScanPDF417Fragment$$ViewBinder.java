/*
 * Binds the PDF417 scan fragment's camera container, toolbar title and notification list, and
 * wires the back-arrow and question-icon clicks, using ButterKnife's Finder on the given source.
 * Unbind clears the three view fields. The super calls let the base fragment binder bind and clear
 * its own members first.
 */
package com.zenredor.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class BarcodeScanPDF417Fragment$$ViewBinder<T extends BarcodeScanPDF417Fragment> extends BaseFragmentNew$$ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;

        // findRequiredView fails with an error naming the field when the layout lacks the id, so
        // each of these ids must exist in the fragment layout.
        target.cameraViewContainer = finder.castView((View) finder.findRequiredView(source, R.id.camera_view_container, "field 'cameraViewContainer'"), R.id.camera_view_container, "field 'cameraViewContainer'");
        target.toolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.notificationLl = finder.castView((View) finder.findRequiredView(source, R.id.barcode_capture_notification_ll, "field 'notificationLl'"), R.id.barcode_capture_notification_ll, "field 'notificationLl'");


        view = (View) finder.findRequiredView(source, R.id.toolbar_back_arrow_container, "method 'onBackArrowClick'");
        // ButterKnife's debouncing listener drops clicks that arrive before the previous one has
        // been posted, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackArrowClick();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.question_icon, "method 'openInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openInfo();
            }
        });
    }

    /**
     * Only the view fields are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.cameraViewContainer = null;
        target.toolbarTitle = null;
        target.notificationLl = null;

    }


}
