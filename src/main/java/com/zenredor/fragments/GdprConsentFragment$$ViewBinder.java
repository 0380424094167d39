/*
 * Connects GdprConsentFragment's view fields and handlers to the inflated layout. bind runs the
 * parent binding first. It then finds each required view by id, casts it into the matching field,
 * and wires the confirm button's click to startNetworking and the toggle's checked change to
 * onChecked. unbind runs the parent unbind and then nulls every field that bind set.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class GdprConsentFragment$$ViewBinder<T extends GdprConsentFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView raises an error quoting the description string when the id is absent, so
    // the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.text_consent, "field 'textConsent'");
    target.textConsent = finder.castView(view, R.id.text_consent, "field 'textConsent'");
    view = finder.findRequiredView(source, R.id.text_footer, "field 'textFooter'");
    target.textFooter = finder.castView(view, R.id.text_footer, "field 'textFooter'");
    view = finder.findRequiredView(source, R.id.start_networking_button, "field 'startNetworkingButton' and method 'startNetworking'");
    target.startNetworkingButton = finder.castView(view, R.id.start_networking_button, "field 'startNetworkingButton'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one tap does not
    // fire startNetworking twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startNetworking();
      }
    });
    // The toggle listener passes only the new checked state to onChecked, so the button background
    // follows each flip of the toggle.
    view = finder.findRequiredView(source, R.id.toggle, "field 'toggle' and method 'onChecked'");
    target.toggle = finder.castView(view, R.id.toggle, "field 'toggle'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.text = null;
    target.textConsent = null;
    target.textFooter = null;
    target.startNetworkingButton = null;
    target.toggle = null;
    target.progress = null;
  }
}
