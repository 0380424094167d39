/*
 * Binds the home feed views onto a UserfeedFragment: the container image, the event banner, the
 * feed card container and the scroll view. It runs after the superclass binding and nulls the same
 * four fields on unbind. Each view is looked up as required, so a layout without one of these ids
 * fails at bind time.
 */
package com.zenredor.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class UserfeedFragment$$ViewBinder<T extends UserfeedFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.container_image, "field 'containerImage'");
    target.containerImage = finder.castView(view, R.id.container_image, "field 'containerImage'");
    view = finder.findRequiredView(source, R.id.event_banner_image, "field 'eventBannerImage'");
    target.eventBannerImage = finder.castView(view, R.id.event_banner_image, "field 'eventBannerImage'");
    view = finder.findRequiredView(source, R.id.feeditems_container, "field 'feeditemsContainer'");
    target.feeditemsContainer = finder.castView(view, R.id.feeditems_container, "field 'feeditemsContainer'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.containerImage = null;
    target.eventBannerImage = null;
    target.feeditemsContainer = null;
    target.scrollView = null;
  }
}
