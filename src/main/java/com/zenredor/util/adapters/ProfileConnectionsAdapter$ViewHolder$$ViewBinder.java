/*
 * Finds the connection image and name views by id in the given source, casts each to its field's
 * type and stores it in a ProfileConnectionsAdapter.ViewHolder; unbind clears both fields to null.
 */
package com.zenredor.util.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class ProfileConnectionsAdapter$ViewHolder$$ViewBinder<T extends ProfileConnectionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.connection_image_ib, "field 'mConnectionImage'");
    target.mConnectionImage = finder.castView(view, R.id.connection_image_ib, "field 'mConnectionImage'");
    view = finder.findRequiredView(source, R.id.connection_name_tv, "field 'mConnectionName'");
    target.mConnectionName = finder.castView(view, R.id.connection_name_tv, "field 'mConnectionName'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind: every field set there is nulled here, so adding a binding means adding its
    // clear as well.
    target.mConnectionImage = null;
    target.mConnectionName = null;
  }
}
