/*
 * Fills the five view fields of a notification row holder from the row layout and clears them
 * again. bind finds each view by resource id in the source and stores it on the target, and unbind
 * sets the same five fields back to null.
 */
package com.zenredor.menu.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class NotificationsListAdapter$ViewHolder$$ViewBinder<T extends NotificationsListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field in the string if the id is absent
        // from the layout. A row layout without any one of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.notification_text, "field 'text'");
        target.text = finder.castView(view, R.id.notification_text, "field 'text'");
        view = finder.findRequiredView(source, R.id.notification_date, "field 'notificationDate'");
        target.notificationDate = finder.castView(view, R.id.notification_date, "field 'notificationDate'");
        view = finder.findRequiredView(source, R.id.notification_image, "field 'image'");
        target.image = finder.castView(view, R.id.notification_image, "field 'image'");
        view = finder.findRequiredView(source, R.id.notification_icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.notification_icon, "field 'icon'");
        // The arrow field is typed as a plain View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.arrow, "field 'arrow'");
        target.arrow = view;
    }

    /**
     * Clearing the fields stops the holder from keeping references to views it no longer owns.
     */
    @Override public void unbind(T target) {
        target.text = null;
        target.notificationDate = null;
        target.image = null;
        target.icon = null;
        target.arrow = null;
    }
}
