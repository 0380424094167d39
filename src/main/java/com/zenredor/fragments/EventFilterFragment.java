/*
 * Shows the schedule filter screen with three collapsible sections, track, location and date, each
 * listing checkable values that App.data supplies. initResources sets texts and fonts, builds one
 * row per value, then syncs checkboxes, summaries and the clear button from the selection held in
 * App.data. A tap on a row flips that value in App.data and re-syncs the whole screen, so the
 * selection lives in App.data and the checkboxes only mirror it. Leaving through the show-results
 * or back button posts ActionDoEventProgramFilterEvent and then pops the screen.
 */
package com.zenredor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionDoEventProgramFilterEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class EventFilterFragment extends BaseFragmentNew {

    @Bind(R.id.toolbar_title)
    TextView title;

    @Bind(R.id.filter_track_arrow_icon)
    ImageView arrowIconTrack;

    @Bind(R.id.filter_item_name_track)
    TextView filterTrackName;

    @Bind(R.id.filter_item_track_selection_text)
    TextView filterTrackSelectionText;

    @Bind(R.id.filter_values_track_container)
    ViewGroup filterTrackValuesContainer;

    @Bind(R.id.filter_location_arrow_icon)
    ImageView arrowIconLocation;

    @Bind(R.id.filter_item_name_location)
    TextView filterLocationName;

    @Bind(R.id.filter_item_location_selection_text)
    TextView filterLocationSelectionText;

    @Bind(R.id.filter_values_location_container)
    ViewGroup filterLocationValuesContainer;

    @Bind(R.id.filter_date_arrow_icon)
    ImageView arrowIconDate;

    @Bind(R.id.filter_item_name_date)
    TextView filterDateName;

    @Bind(R.id.filter_item_date_selection_text)
    TextView filterDateSelectionText;

    @Bind(R.id.clear_filters_button)
    TextView clearFiltersButton;

    @Bind(R.id.filter_values_date_container)
    ViewGroup filterDateValuesContainer;

    @Bind(R.id.show_results_button)
    Button showResultsButton;

    /**
     * Lazily created on the first getInstance call and returned by every later call, so this one
     * object serves each visit to the screen.
     */
    private static EventFilterFragment instance;

    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_IMAGE_URL = "ARGS_IMAGE_URL";

    public static EventFilterFragment getInstance() {
        if (instance == null) {
            instance = new EventFilterFragment();
        }

        return instance;
    }

    /**
     * Order matters: populateFilterValues must add the rows before refreshSelectedFilters walks
     * the containers' children, or there would be no checkboxes to update. The three toggles at
     * the end each flip a container's visibility as it stands at this point and set the matching
     * arrow, so each section starts in the opposite state to its current visibility.
     */
    @Override
    public void initResources(View v) {
        FontContainer.setFont(App.latoBold, title, filterTrackName, filterTrackSelectionText, filterDateName, filterDateSelectionText, filterLocationName, filterLocationSelectionText, clearFiltersButton);

        title.setText(App.data.getTranslation().scheduleFilterScreenTitle);

        filterTrackName.setText(App.data.getTranslation().scheduleFilterScreenTrack);
        // The Any text is a default that refreshSelectedFilters replaces below when a section
        // already has selections.
        filterTrackSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);

        filterLocationName.setText(App.data.getTranslation().scheduleFilterScreenLocation);
        filterLocationSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);

        filterDateName.setText(App.data.getTranslation().scheduleFilterScreenDate);
        filterDateSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);

        clearFiltersButton.setText(App.data.getTranslation().scheduleFilterScreenClear);
        showResultsButton.setText(App.data.getTranslation().scheduleFilterScreenShowResults);

        UIUtils.setCompoundDrawablesGlobalTint(clearFiltersButton);
        UIUtils.setBackgroundDrawableGlobalTint(showResultsButton);

        populateFilterValues();
        refreshSelectedFilters();
        refreshClearButton();

        onTrackClick();
        onLocationClick();
        onDateClick();
    }

    /**
     * Requires the map to hold a set for each of track, location and date; a missing key yields
     * null and the for-each over it would throw. Each value becomes one inflated row appended to
     * its section's container, so calling this twice on the same containers would list every value
     * twice.
     */
    private void populateFilterValues() {
        Map<String, Set<String>> filterValues = App.data.getEventProgramFilterValues();
        Set<String> trackFilterValues = filterValues.get("track");
        Set<String> locationFilterValues = filterValues.get("location");
        Set<String> dateFilterValues = filterValues.get("date");

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // TRACKS
        for (String trackFilterValue : trackFilterValues) {
            // Inflating with a null parent returns the row's unattached root, which is added to
            // the container below; without a parent the root's layout_ attributes are not applied.
            View trackFilterItem = inflater.inflate(R.layout.item_schedule_filter_value, null);
            // The tag carries the section key and the checkbox text carries the value;
            // filterClickListener and refreshSelectedFilters read these two back, so the shown
            // text must equal the value stored in App.data.
            trackFilterItem.setTag("track");
            trackFilterItem.setOnClickListener(filterClickListener);
            CheckBox trackCheckbox = (CheckBox) trackFilterItem.findViewById(R.id.filter_value_checkbox);
            trackCheckbox.setText(trackFilterValue);
            FontContainer.setFont(App.latoRegular, trackCheckbox);
            // Track checkboxes take the colour App.data gives that track, while location and date
            // ones use the global tint.
            UIUtils.setCheckboxTint(trackCheckbox, App.data.getTrackColor(trackFilterValue));

            filterTrackValuesContainer.addView(trackFilterItem);
        }

        // LOCATIONS
        for (String locationFilterValue : locationFilterValues) {
            View locationFilterItem = inflater.inflate(R.layout.item_schedule_filter_value, null);
            locationFilterItem.setTag("location");
            locationFilterItem.setOnClickListener(filterClickListener);
            CheckBox locationCheckbox = (CheckBox) locationFilterItem.findViewById(R.id.filter_value_checkbox);
            locationCheckbox.setText(locationFilterValue);
            FontContainer.setFont(App.latoRegular, locationCheckbox);
            UIUtils.setCheckboxGlobalTint(locationCheckbox);

            filterLocationValuesContainer.addView(locationFilterItem);
        }

        // DATES
        for (String dateFilterValue : dateFilterValues) {
            View dateFilterItem = inflater.inflate(R.layout.item_schedule_filter_value, null);
            dateFilterItem.setTag("date");
            dateFilterItem.setOnClickListener(filterClickListener);
            CheckBox dateCheckbox = (CheckBox) dateFilterItem.findViewById(R.id.filter_value_checkbox);
            dateCheckbox.setText(dateFilterValue);
            FontContainer.setFont(App.latoRegular, dateCheckbox);
            UIUtils.setCheckboxGlobalTint(dateCheckbox);

            filterDateValuesContainer.addView(dateFilterItem);
        }
    }

    /**
     * Shared by every row; as an instance field initializer it is set when the fragment is
     * constructed, so it is already non-null when populateFilterValues runs.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // the tag holds the filter key: "track", "location" or "date"
            String selectedFilterKey = (String) v.getTag();
            CheckBox selectedFilterCheckbox = (CheckBox) v.findViewById(R.id.filter_value_checkbox);
            String selectedFilterValue =  selectedFilterCheckbox.getText().toString();
            // The tap toggles membership in App.data rather than reading the checkbox state: a tap
            // on an unselected location row Hall adds Hall under location, and the refresh then
            // checks it and shows 1 followed by the selected text.
            boolean selected = App.data.hasFilterValueSelected(selectedFilterKey, selectedFilterValue);

            if (selected) {
                App.data.removeFilterValue(selectedFilterKey, selectedFilterValue);
            } else {
                App.data.addSelectedFilterValue(selectedFilterKey, selectedFilterValue);
            }

            refreshSelectedFilters();
            refreshClearButton();
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_event_filter;
    }

    @Override
    public void setFragment() {

    }

    /**
     * Posts the filter event on the default EventBus before popping the screen, so subscribers can
     * apply the selection now in App.data whichever of the two buttons was used.
     */
    @OnClick({R.id.show_results_button, R.id.toolbar_back_button})
    public void onBackClicked(View v) {
        EventBus.getDefault().post(new ActionDoEventProgramFilterEvent());
        MainFragmentActivity.getInstance().onBackPressed();
    }

    /**
     * Runs the same steps for each section: a null set counts as no selection and unchecks every
     * row, otherwise a row is checked only if its checkbox text is in the set. The summary shows
     * the Any text for a null or empty set, else the set size, a space and the selected text, so
     * two chosen dates give 2 and that text. The count is the size of the set in App.data, not the
     * number of checked rows.
     */
    private void refreshSelectedFilters() {
        Map<String, Set<String>> selectedFilters = App.data.getSelectedEventFilterValues();

        // TRACK FILTER
        Set<String> selectedFilterValues = selectedFilters.get("track");
        for (int i = 0; i < filterTrackValuesContainer.getChildCount(); i++) {
            CheckBox filterValue = (CheckBox) filterTrackValuesContainer.getChildAt(i).findViewById(R.id.filter_value_checkbox);
            String filterValueString = filterValue.getText().toString();

            if (selectedFilterValues == null) {
                filterValue.setChecked(false);
            } else {
                filterValue.setChecked(selectedFilterValues.contains(filterValueString));
            }
        }
        if (selectedFilterValues == null || selectedFilterValues.isEmpty()) {
            filterTrackSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        } else {
            filterTrackSelectionText.setText(selectedFilterValues.size() + " " + App.data.getTranslation().scheduleFilterScreenSelected);
        }

        // LOCATION FILTER
        selectedFilterValues = selectedFilters.get("location");
        for (int i = 0; i < filterLocationValuesContainer.getChildCount(); i++) {
            CheckBox filterValue = (CheckBox) filterLocationValuesContainer.getChildAt(i).findViewById(R.id.filter_value_checkbox);
            String filterValueString = filterValue.getText().toString();

            if (selectedFilterValues == null) {
                filterValue.setChecked(false);
            } else {
                filterValue.setChecked(selectedFilterValues.contains(filterValueString));
            }
        }
        if (selectedFilterValues == null || selectedFilterValues.isEmpty()) {
            filterLocationSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        } else {
            filterLocationSelectionText.setText(selectedFilterValues.size() + " " + App.data.getTranslation().scheduleFilterScreenSelected);
        }

        // DATE FILTER
        selectedFilterValues = selectedFilters.get("date");
        for (int i = 0; i < filterDateValuesContainer.getChildCount(); i++) {
            CheckBox filterValue = (CheckBox) filterDateValuesContainer.getChildAt(i).findViewById(R.id.filter_value_checkbox);
            String filterValueString = filterValue.getText().toString();

            if (selectedFilterValues == null) {
                filterValue.setChecked(false);
            } else {
                filterValue.setChecked(selectedFilterValues.contains(filterValueString));
            }
        }
        if (selectedFilterValues == null || selectedFilterValues.isEmpty()) {
            filterDateSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        } else {
            filterDateSelectionText.setText(selectedFilterValues.size() + " " + App.data.getTranslation().scheduleFilterScreenSelected);
        }
    }

    /**
     * Asks App.data to clear the selection, then re-syncs checkboxes, summaries and the clear
     * button from whatever App.data then holds.
     */
    @OnClick(R.id.clear_filters_button)
    public void onClearFiltersClick() {
        App.data.clearAllFilterValues();
        refreshSelectedFilters();
        refreshClearButton();
    }

    /**
     * Toggles the track list between VISIBLE and GONE, where GONE also frees its space; an
     * INVISIBLE container counts as closed and is opened. The arrow shows arrow when collapsed and
     * arrow_down_icon when open, and the location and date toggles below follow the same pattern.
     */
    @OnClick(R.id.filter_track_header)
    public void onTrackClick() {
        // TRACKS
        if (filterTrackValuesContainer.getVisibility() == View.VISIBLE) {
            filterTrackValuesContainer.setVisibility(View.GONE);
            arrowIconTrack.setImageResource(R.drawable.arrow);
        } else {
            filterTrackValuesContainer.setVisibility(View.VISIBLE);
            arrowIconTrack.setImageResource(R.drawable.arrow_down_icon);
        }
    }

    @OnClick(R.id.filter_location_header)
    public void onLocationClick() {
        // LOCATION
        if (filterLocationValuesContainer.getVisibility() == View.VISIBLE) {
            filterLocationValuesContainer.setVisibility(View.GONE);
            arrowIconLocation.setImageResource(R.drawable.arrow);
        } else {
            filterLocationValuesContainer.setVisibility(View.VISIBLE);
            arrowIconLocation.setImageResource(R.drawable.arrow_down_icon);
        }
    }

    @OnClick(R.id.filter_date_header)
    public void onDateClick() {
        // DATE
        if (filterDateValuesContainer.getVisibility() == View.VISIBLE) {
            filterDateValuesContainer.setVisibility(View.GONE);
            arrowIconDate.setImageResource(R.drawable.arrow);
        } else {
            filterDateValuesContainer.setVisibility(View.VISIBLE);
            arrowIconDate.setImageResource(R.drawable.arrow_down_icon);
        }
    }

    /**
     * Shows the clear button only while App.data reports some selected value, and removes it from
     * the layout otherwise.
     */
    private void refreshClearButton() {
        clearFiltersButton.setVisibility(App.data.isAnyFilterValuesSelected() ? View.VISIBLE : View.GONE);
    }

}
