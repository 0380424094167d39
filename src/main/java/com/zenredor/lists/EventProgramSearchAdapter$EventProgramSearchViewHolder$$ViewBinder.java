/*
 * Binds the nine view fields of the search result row holder to views looked up by id in the given
 * source, and clears them again on unbind. Each lookup goes through findRequiredView, which fails
 * with the quoted field name when the id is absent from the row layout.
 */
package com.zenredor.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class EventProgramSearchAdapter$EventProgramSearchViewHolder$$ViewBinder<T extends EventProgramSearchAdapter.EventProgramSearchViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // castView turns the found View into the field's declared TextView type; the label text is
    // used in its error message if the cast fails.
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.color_divider, "field 'colorDivider'");
    // colorDivider, locationIcon and trackNameDivider are declared as plain View, so the found
    // view is assigned without a cast.
    target.colorDivider = view;
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.location_icon, "field 'locationIcon'");
    target.locationIcon = view;
    view = finder.findRequiredView(source, R.id.track_name_divider, "field 'trackNameDivider'");
    target.trackNameDivider = view;
    view = finder.findRequiredView(source, R.id.track_name, "field 'trackName'");
    target.trackName = finder.castView(view, R.id.track_name, "field 'trackName'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.date_text, "field 'dateText'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is set to null, so the holder stops referring to the row's views;
    // the holder must be bound again before setData can use them.
    target.title = null;
    target.description = null;
    target.colorDivider = null;
    target.timeText = null;
    target.location = null;
    target.locationIcon = null;
    target.trackNameDivider = null;
    target.trackName = null;
    target.dateText = null;
  }
}
