/*
 * Attaches four views under a source root to a NotificationViewHolder's fields by resource id, and
 * detaches them again. bind looks up each view with findRequiredView and casts it to the field's
 * type, and unbind sets the same four fields back to null.
 */
package com.zenredor.scan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class NotificationViewHolder$$ViewBinder<T extends NotificationViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error ButterKnife raises when no view
    // with this id exists under source.
    view = finder.findRequiredView(source, R.id.item_notification_iv, "field 'itemNotificationIv'");
    target.itemNotificationIv = finder.castView(view, R.id.item_notification_iv, "field 'itemNotificationIv'");
    view = finder.findRequiredView(source, R.id.item_notification_tv, "field 'itemNotificationTv'");
    target.itemNotificationTv = finder.castView(view, R.id.item_notification_tv, "field 'itemNotificationTv'");
    view = finder.findRequiredView(source, R.id.item_notification_press_tv, "field 'itemNotificationPressTv'");
    target.itemNotificationPressTv = finder.castView(view, R.id.item_notification_press_tv, "field 'itemNotificationPressTv'");
    view = finder.findRequiredView(source, R.id.item_notification_fl, "field 'itemNotificationFl'");
    target.itemNotificationFl = finder.castView(view, R.id.item_notification_fl, "field 'itemNotificationFl'");
  }

  /**
   * Dropping the references lets the holder outlive its views without keeping them alive.
   */
  @Override public void unbind(T target) {
    target.itemNotificationIv = null;
    target.itemNotificationTv = null;
    target.itemNotificationPressTv = null;
    target.itemNotificationFl = null;
  }
}
