/*
 * Connects an EventFilterFragment to its inflated layout: bind looks up each required view by id
 * in source, casts it to the target's field type and stores it, and attaches click listeners that
 * forward to the fragment's handlers, while unbind clears the stored view fields. The base binder
 * runs first in both directions, so fields of BaseFragmentNew are handled before these. Bind must
 * run after the layout exists, because every lookup here is required and a missing id makes the
 * finder throw with the quoted description in its message.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class EventFilterFragment$$ViewBinder<T extends com.zenredor.fragments.EventFilterFragment> extends BaseFragmentNew$$ViewBinder<T> {
  /**
   * Each view is fetched once into the shared local view and then cast; the same local is reused
   * for the listener, so an id that is both a field and a click target needs only one lookup.
   * Final parameters let the anonymous listeners call back into target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.filter_item_name_track, "field 'filterTrackName'");
    target.filterTrackName = finder.castView(view, R.id.filter_item_name_track, "field 'filterTrackName'");
    view = finder.findRequiredView(source, R.id.filter_item_track_selection_text, "field 'filterTrackSelectionText'");
    target.filterTrackSelectionText = finder.castView(view, R.id.filter_item_track_selection_text, "field 'filterTrackSelectionText'");
    view = finder.findRequiredView(source, R.id.filter_values_track_container, "field 'filterTrackValuesContainer'");
    target.filterTrackValuesContainer = finder.castView(view, R.id.filter_values_track_container, "field 'filterTrackValuesContainer'");
    view = finder.findRequiredView(source, R.id.filter_item_name_location, "field 'filterLocationName'");
    target.filterLocationName = finder.castView(view, R.id.filter_item_name_location, "field 'filterLocationName'");
    view = finder.findRequiredView(source, R.id.filter_item_location_selection_text, "field 'filterLocationSelectionText'");
    target.filterLocationSelectionText = finder.castView(view, R.id.filter_item_location_selection_text, "field 'filterLocationSelectionText'");
    view = finder.findRequiredView(source, R.id.filter_values_location_container, "field 'filterLocationValuesContainer'");
    target.filterLocationValuesContainer = finder.castView(view, R.id.filter_values_location_container, "field 'filterLocationValuesContainer'");
    view = finder.findRequiredView(source, R.id.filter_item_name_date, "field 'filterDateName'");
    target.filterDateName = finder.castView(view, R.id.filter_item_name_date, "field 'filterDateName'");
    view = finder.findRequiredView(source, R.id.filter_item_date_selection_text, "field 'filterDateSelectionText'");
    target.filterDateSelectionText = finder.castView(view, R.id.filter_item_date_selection_text, "field 'filterDateSelectionText'");
    // The clear button is both stored and wired to onClearFiltersClick from one lookup, and the
    // description names both uses so a lookup error points at either binding.
    view = finder.findRequiredView(source, R.id.clear_filters_button, "field 'clearFiltersButton' and method 'onClearFiltersClick'");
    target.clearFiltersButton = finder.castView(view, R.id.clear_filters_button, "field 'clearFiltersButton'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables
    // clicking after the previous one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClearFiltersClick();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_values_date_container, "field 'filterDateValuesContainer'");
    target.filterDateValuesContainer = finder.castView(view, R.id.filter_values_date_container, "field 'filterDateValuesContainer'");
    // show_results_button and, further down, toolbar_back_button both forward to onBackClicked
    // with the clicked view, so both apply the filter and leave the screen the same way.
    view = finder.findRequiredView(source, R.id.show_results_button, "field 'showResultsButton' and method 'onBackClicked'");
    target.showResultsButton = finder.castView(view, R.id.show_results_button, "field 'showResultsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_track_arrow_icon, "field 'arrowIconTrack'");
    target.arrowIconTrack = finder.castView(view, R.id.filter_track_arrow_icon, "field 'arrowIconTrack'");
    view = finder.findRequiredView(source, R.id.filter_location_arrow_icon, "field 'arrowIconLocation'");
    target.arrowIconLocation = finder.castView(view, R.id.filter_location_arrow_icon, "field 'arrowIconLocation'");
    view = finder.findRequiredView(source, R.id.filter_date_arrow_icon, "field 'arrowIconDate'");
    target.arrowIconDate = finder.castView(view, R.id.filter_date_arrow_icon, "field 'arrowIconDate'");
    // The back button and the three section headers below are looked up only to attach listeners;
    // no field keeps them, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_track_header, "method 'onTrackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTrackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_location_header, "method 'onLocationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.filter_date_header, "method 'onDateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDateClick();
      }
    });
  }

  /**
   * Nulls every field bind assigned, after the base binder clears its own, so the fragment holds
   * no views from the old layout; the click listeners stay attached to those views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.filterTrackName = null;
    target.filterTrackSelectionText = null;
    target.filterTrackValuesContainer = null;
    target.filterLocationName = null;
    target.filterLocationSelectionText = null;
    target.filterLocationValuesContainer = null;
    target.filterDateName = null;
    target.filterDateSelectionText = null;
    target.clearFiltersButton = null;
    target.filterDateValuesContainer = null;
    target.showResultsButton = null;
    target.arrowIconTrack = null;
    target.arrowIconLocation = null;
    target.arrowIconDate = null;
  }
}
