/*
 * Wires the badge-retrieval screen's views and click handlers onto its activity, after the parent
 * binder has bound its own views. bind looks up each required view by id, casts it to the field's
 * declared type where needed and assigns it. The send button and the back-arrow container get
 * debouncing click listeners that forward to sendBadge and backArrowClick. unbind clears the same
 * fields so the activity no longer holds the views.
 */
package com.zenredor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class BadgeRetrievalActivity$$ViewBinder<T extends com.zenredor.activities.BadgeRetrievalActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds first, so its fields are set before this subclass's. findRequiredView fails
    // with the quoted description if an id is missing from the layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.email_et, "field 'emailEdit'");
    target.emailEdit = finder.castView(view, R.id.email_et, "field 'emailEdit'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
    target.title = finder.castView(view, R.id.title_tv, "field 'title'");
    view = finder.findRequiredView(source, R.id.description_tv, "field 'description'");
    target.description = finder.castView(view, R.id.description_tv, "field 'description'");
    view = finder.findRequiredView(source, R.id.error_tv, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.error_tv, "field 'errorText'");
    // The two containers and the loading edge are stored as plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.contentContainer, "field 'contentContainer'");
    target.contentContainer = view;
    view = finder.findRequiredView(source, R.id.progressContainer, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.activity_main_loading_edge_iv, "field 'loadingEdgeIv'");
    target.loadingEdgeIv = view;
    view = finder.findRequiredView(source, R.id.receive_badge_btn, "field 'receiveBadgeButton' and method 'sendBadge'");
    target.receiveBadgeButton = finder.castView(view, R.id.receive_badge_btn, "field 'receiveBadgeButton'");
    // The debouncing listener ignores further clicks until it resets, so a fast double tap
    // normally triggers one sendBadge.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.sendBadge(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
    target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
    // This view is only wired to a method and no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_container, "method 'backArrowClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.backArrowClick(clickedView);
        }
      });
  }

  @Override public void unbind(T target) {
    // Clears only the fields assigned in bind, after the parent has cleared its own.
    super.unbind(target);

    target.emailEdit = null;
    target.title = null;
    target.description = null;
    target.errorText = null;
    target.contentContainer = null;
    target.progressContainer = null;
    target.loadingEdgeIv = null;
    target.receiveBadgeButton = null;
    target.bannerImage = null;
  }
}
