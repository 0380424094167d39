/*
 * Connects the onboarding social login fragment to its layout. bind first lets the superclass bind
 * its own views, then looks up each required view by id and casts it into the matching fragment
 * field. For the next, LinkedIn and Facebook buttons it also attaches a debouncing click listener
 * that forwards taps to the fragment's handler. unbind clears the same five fields after the
 * superclass clears its own, so bind must run before any handler can fire and unbind after the
 * view is gone.
 */
package com.zenredor.fragments;

import android.view.View;

import com.zenredor.R;

public class OnboardingSocialLoginFragment$$ViewBinder<T extends com.zenredor.fragments.OnboardingSocialLoginFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A view missing from the layout fails the bind, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.sponsor_image, "field 'sponsorImage'");
    target.sponsorImage = finder.castView(view, R.id.sponsor_image, "field 'sponsorImage'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
    target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onNextClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.connect_linkedin_button, "field 'linkedinButton' and method 'onLinkedInClick'");
    target.linkedinButton = finder.castView(view, R.id.connect_linkedin_button, "field 'linkedinButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onLinkedInClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.connect_facebook_button, "field 'facebookButton' and method 'onFacebookClick'");
    target.facebookButton = finder.castView(view, R.id.connect_facebook_button, "field 'facebookButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onFacebookClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops the fragment's references to views that no longer exist.
    target.sponsorImage = null;
    target.nextButton = null;
    target.description = null;
    target.linkedinButton = null;
    target.facebookButton = null;
  }
}
