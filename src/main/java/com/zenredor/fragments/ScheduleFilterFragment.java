/*
 * Shows a two-section filter screen, status and date, whose selections live in App.data rather
 * than in the fragment. On setup it labels and styles the views and builds one checkbox row per
 * available value. It then syncs the checkbox states, the "N selected" or any summaries and the
 * clear button from the stored selection. Each row tap toggles its value in App.data and repeats
 * that sync, and clearing all filters does the same. Leaving through the back or show-results
 * button posts ActionDoScheduleFilterEvent and then pops the screen.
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
import com.zenredor.eventbus.action.ActionDoScheduleFilterEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;

import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ScheduleFilterFragment extends BaseFragmentNew {

    private static ScheduleFilterFragment instance;

    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.filter_item_name_status)
    TextView filterStatusName;
    @Bind(R.id.filter_item_status_selection_text)
    TextView filterStatusSelectionText;
    @Bind(R.id.filter_values_status_container)
    ViewGroup filterStatusValuesContainer;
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
    @Bind(R.id.filter_status_arrow_icon)
    ImageView arrowIconStatus;
    @Bind(R.id.filter_date_arrow_icon)
    ImageView arrowIconDate;

    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_IMAGE_URL = "ARGS_IMAGE_URL";

    public static ScheduleFilterFragment getInstance() {
        if (instance == null) {
            instance = new ScheduleFilterFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_schedule_filter;
    }

    @Override
    public void setFragment() {
        
    }

    @Override
    public void initResources(View view) {
        FontContainer.setFont(App.latoBold, title, filterStatusName, filterStatusSelectionText, filterDateName,
                filterDateSelectionText, clearFiltersButton);
        title.setText(App.data.getTranslation().scheduleFilterScreenTitle);
        filterStatusName.setText(App.data.getTranslation().scheduleFilterScreenStatus);
        filterStatusSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        filterDateName.setText(App.data.getTranslation().scheduleFilterScreenDate);
        filterDateSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        clearFiltersButton.setText(App.data.getTranslation().scheduleFilterScreenClear);
        showResultsButton.setText(App.data.getTranslation().scheduleFilterScreenShowResults);
        UIUtils.setCompoundDrawablesGlobalTint(clearFiltersButton);
        UIUtils.setBackgroundDrawableGlobalTint(showResultsButton);
        populateFilterValues();
        refreshSelectedFilters();
        refreshClearButton();
        onStatusClick();
        onDateClick();
    }

    /**
     * Both the "status" and "date" sets must be in the map, because each is iterated directly.
     * Every row is tagged with its section name and its checkbox with the raw value;
     * filterClickListener and refreshSelectedFilters read these tags to find the selection a row
     * belongs to.
     */
    private void populateFilterValues() {
        Map<String, Set<String>> filterValues = App.data.getScheduleFilterValues();
        Set<String> statusValues = filterValues.get("status");
        Set<String> dateValues = filterValues.get("date");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String statusValue : statusValues) {
            View itemView = inflater.inflate(R.layout.item_schedule_filter_value, null);
            itemView.setTag("status");
            itemView.setOnClickListener(filterClickListener);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.filter_value_checkbox);
            // The label is translated but the tag keeps the raw key, so selection is stored by
            // key: "pending" is shown as meetingsPending yet saved as "pending". Each status is
            // also tinted with its own track color, unlike the globally tinted date rows.
            checkBox.setText(resolveStatusName(statusValue));
            checkBox.setTag(statusValue);
            FontContainer.setFont(App.latoRegular, checkBox);
            UIUtils.setCheckboxTint(checkBox, App.data.getTrackColor(statusValue));
            filterStatusValuesContainer.addView(itemView);
        }
        for (String dateValue : dateValues) {
            View itemView = inflater.inflate(R.layout.item_schedule_filter_value, null);
            itemView.setTag("date");
            itemView.setOnClickListener(filterClickListener);
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.filter_value_checkbox);
            checkBox.setText(dateValue);
            checkBox.setTag(dateValue);
            FontContainer.setFont(App.latoRegular, checkBox);
            UIUtils.setCheckboxGlobalTint(checkBox);
            filterDateValuesContainer.addView(itemView);
        }
    }

    /**
     * Maps the three known status keys to translated labels; any other key, even one differing
     * only in case, gets the literal "no Value".
     */
    private String resolveStatusName(String statusValue) {
        switch (statusValue) {
            case "accepted":
                return App.data.getTranslation().meetingsScheduled;
            case "pending":
                return App.data.getTranslation().meetingsPending;
            case "awaiting response":
                return App.data.getTranslation().awaitingResponseText;
        }
        return "no Value";
    }

    @OnClick({R.id.toolbar_back_button, R.id.show_results_button})
    public void onBackClicked(View view) {
        EventBus.getDefault().post(new ActionDoScheduleFilterEvent());
        MainFragmentActivity.getInstance().onBackPressed();
    }
    
    /**
     * Set as a field initializer, so it exists before initResources hands it to the rows. A tap
     * anywhere on a row flips that value in App.data, removing it if already selected and adding
     * it otherwise, then redraws the checkboxes, summaries and clear button.
     */
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String filterName = (String) v.getTag();
            String filterValue = (String) ((CheckBox) v.findViewById(R.id.filter_value_checkbox)).getTag();
            if (App.data.hasScheduleFilterValueSelected(filterName, filterValue)) {
                App.data.removeScheduleFilterValue(filterName, filterValue);
            } else {
                App.data.addSelectedScheuleFilterValue(filterName, filterValue);
            }
            refreshSelectedFilters();
            refreshClearButton();
        }
    };

    /**
     * Redraws from App.data alone: a checkbox is checked when its value is in the section's
     * selected set, and a missing set unchecks the whole section. The summary reads the count plus
     * the selected label, so two chosen statuses give "2 " then scheduleFilterScreenSelected. It
     * falls back to the any label for a missing or empty set.
     */
    private void refreshSelectedFilters() {
        Map<String, Set<String>> selectedScheduleFilterValues = App.data.getSelectedScheduleFilterValues();
        Set<String> selectedStatusFilterValues = selectedScheduleFilterValues.get("status");
        for (int i = 0; i < filterStatusValuesContainer.getChildCount(); i++) {
            View filterStatusValue = filterStatusValuesContainer.getChildAt(i);
            CheckBox checkBox = (CheckBox) filterStatusValue.findViewById(R.id.filter_value_checkbox);
            String valueString = (String) checkBox.getTag();
            if (selectedStatusFilterValues == null) {
                checkBox.setChecked(false);
                continue;
            }
            checkBox.setChecked(selectedStatusFilterValues.contains(valueString));
        }
        if (selectedStatusFilterValues != null && !selectedStatusFilterValues.isEmpty()) {
            filterStatusSelectionText.setText(selectedStatusFilterValues.size() + " " + App.data.getTranslation().scheduleFilterScreenSelected);
        } else {
            filterStatusSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        }
        Set<String> selectedDateFilterValues = selectedScheduleFilterValues.get("date");
        for (int i = 0; i < filterDateValuesContainer.getChildCount(); i++) {
            View filterDateValue = filterDateValuesContainer.getChildAt(i);
            CheckBox checkBox = (CheckBox) filterDateValue.findViewById(R.id.filter_value_checkbox);
            // Date rows are matched by checkbox text, which works because populateFilterValues
            // gives text and tag the same value.
            String valueString = checkBox.getText().toString();
            if (selectedDateFilterValues == null) {
                checkBox.setChecked(false);
                continue;
            }
            checkBox.setChecked(selectedDateFilterValues.contains(valueString));
        }
        if (selectedDateFilterValues != null && !selectedDateFilterValues.isEmpty()) {
            filterDateSelectionText.setText(selectedDateFilterValues.size() + " " + App.data.getTranslation().scheduleFilterScreenSelected);
        } else {
            filterDateSelectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        }
    }

    @OnClick(R.id.clear_filters_button)
    public void onClearFiltersClick() {
        App.data.clearAllScheduleFilterValues();
        refreshSelectedFilters();
        refreshClearButton();
    }

    @OnClick(R.id.filter_status_header)
    public void onStatusClick() {
        if (filterStatusValuesContainer.getVisibility() == View.VISIBLE) {
            filterStatusValuesContainer.setVisibility(View.GONE);
            arrowIconStatus.setImageResource(R.drawable.arrow);
        } else {
            filterStatusValuesContainer.setVisibility(View.VISIBLE);
            arrowIconStatus.setImageResource(R.drawable.arrow_down_icon);
        }
    }

    @OnClick(R.id.filter_date_header)
    public void onDateClick() {
        if (filterDateValuesContainer.getVisibility() == View.VISIBLE) {
            filterDateValuesContainer.setVisibility(View.GONE);
            arrowIconDate.setImageResource(R.drawable.arrow);
        } else {
            filterDateValuesContainer.setVisibility(View.VISIBLE);
            arrowIconDate.setImageResource(R.drawable.arrow_down_icon);
        }
    }

    private void refreshClearButton() {
        // Visible only while App.data reports any selected schedule filter value.
        clearFiltersButton.setVisibility(App.data.isAnyScheduleFilterValuesSelected() ? View.VISIBLE : View.GONE);
    }
}
