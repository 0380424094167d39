/*
 * Shows the list sort options as checkbox rows, checks the one that App.data holds as the current
 * sort, and lets the user pick another. initResources reads the group flag from the arguments,
 * sets fonts and texts, and builds the rows through refreshSortValues. Clicking a row stores its
 * filter in App.data, or null for a row without a key, then rebuilds the rows and posts
 * SelectedListFiltersChangedEvent. Leaving through the back or results button posts
 * ActionDoListSortEvent before the screen is popped.
 */
package com.zenredor.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionDoListSortEvent;
import com.zenredor.eventbus.filters.SelectedListFiltersChangedEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.AvailableFilter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SortFragment extends BaseFragmentNew implements View.OnClickListener {

    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.sort_items_container)
    ViewGroup itemsContainer;
    @Bind(R.id.show_results_button)
    Button showResultsButton;

    /**
     * Read from the arguments in initResources; when true, the group option is put at the top of
     * the list.
     */
    private boolean isGroupSorted = false;
    public static final String ARGS_IS_GROUP_SORTED = "ARGS_IS_GROUP_SORTED";
    /**
     * One shared static instance, so on each refresh the same object goes into the list and can be
     * stored as the selected sort key.
     */
    public static AvailableFilter GROUP_FILTER = new AvailableFilter("id_temp_group", "key_temp_group", "Group");
    public static final String SORTING_FICTIVE_KEY_FOR_GROUP = "key_temp_group";

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sort_list;
    }

    @Override
    public void setFragment() {
        //not needed
    }

    @Override
    public void initResources(View view) {
        FontContainer.setFont(App.latoBold, title);
        FontContainer.setFont(App.latoRegular, showResultsButton);

        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly here.
        isGroupSorted = getArguments().getBoolean(ARGS_IS_GROUP_SORTED, false);

        title.setText(App.data.getTranslation().manageSort);
        showResultsButton.setText(App.data.getTranslation().scheduleFilterScreenShowResults);

        refreshSortValues();

        UIUtils.setBackgroundDrawableGlobalTint(showResultsButton);
    }

    @OnClick({R.id.toolbar_back_button, R.id.show_results_button})
    public void onBackClicked(View v) {
        // The sort event is posted before the screen is popped, so subscribers get it while this
        // screen is closing.
        EventBus.getDefault().post(new ActionDoListSortEvent());
        MainFragmentActivity.getInstance().onBackPressed();
    }

    public void refreshSortValues() {
        // The rows are rebuilt from scratch each time, and this clear keeps them from being
        // duplicated.
        this.itemsContainer.removeAllViews();

        List<AvailableFilter> filters = new ArrayList<AvailableFilter>();

        filters.addAll(App.data.getAvailableFilters());

        // A local "Name" option with a null key; a null key stands for "no explicit sort", which
        // is what a null selected sort key in App.data means.
        AvailableFilter nameFilter = new AvailableFilter();
        nameFilter.setId("id_temp_name");
        nameFilter.setSearchFilter("Name");
        nameFilter.setSearchFilterKey(null);

        filters.add(0, nameFilter);

        if (isGroupSorted) {
            // Both entries are inserted at index 0, so Group ends up above Name. Example: fetched
            // filters [A, B] with group sorting give [Group, Name, A, B].
            filters.add(0, GROUP_FILTER);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (AvailableFilter filter : filters) {
            View item = inflater.inflate(R.layout.item_schedule_filter_value, null);

            // The tag carries the filter so onClick can tell which option was tapped.
            item.setTag(filter);
            item.setOnClickListener(this);

            CheckBox checkBox = (CheckBox) item.findViewById(R.id.filter_value_checkbox);
            checkBox.setText(filter.getSearchFilter());

            // A row is checked when it equals the stored key. When no key is stored, every row
            // whose key is null is checked, which includes the Name row.
            if (App.data.getSelectedListSortKey() != null
                    && filter.equals(App.data.getSelectedListSortKey())) {
                checkBox.setChecked(true);
            } else if (App.data.getSelectedListSortKey() == null
                    && filter.getSearchFilterKey() == null) {
                checkBox.setChecked(true);
            }

            FontContainer.setFont(App.latoRegular, checkBox);
            UIUtils.setCheckboxGlobalTint(checkBox);

            this.itemsContainer.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        AvailableFilter filter = (AvailableFilter) v.getTag();
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.filter_value_checkbox);

        // Picking any option with a null key clears the stored key instead of storing that filter,
        // so the null-key rows become the checked ones.
        if (filter.getSearchFilterKey() == null) {
            App.data.setSelectedListSortKey(null);
        } else {
            App.data.setSelectedListSortKey(filter);
        }

        // The whole list is rebuilt instead of toggling one checkbox, so the checked state always
        // follows App.data and only the matching rows stay checked.
        refreshSortValues();
        EventBus.getDefault().post(new SelectedListFiltersChangedEvent());
    }
}
