/*
 * Builds a screen of filter blocks from the app's available filters and facets, and keeps a
 * clear-filters button in step with the current selection. initResources sets fonts, texts and
 * tints, adds the blocks and sets the clear button's visibility. Event subscribers refresh that
 * button or scroll the list to a block. Leaving through the back or show-results button posts a
 * request to apply the filters before navigating back.
 */
package com.zenredor.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionDoListFilterEvent;
import com.zenredor.eventbus.action.ActionScrollToFilterBlock;
import com.zenredor.eventbus.filters.SearchForFilterValuesCancelledEvent;
import com.zenredor.eventbus.filters.SearchForFilterValuesStartedEvent;
import com.zenredor.eventbus.filters.SelectedListFiltersChangedEvent;
import com.zenredor.ui.ListFilterBlockView;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.IFilter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListFilterFragment extends BaseFragmentNew {
    @Bind(R.id.toolbar_title) TextView title;
    @Bind(R.id.clear_filters_button) TextView clearFiltersButton;
    @Bind(R.id.show_results_button) Button showResultsButton;
    @Bind(R.id.filters_container) ViewGroup filtersContainer;
    @Bind(R.id.scroll_view) ScrollView scrollView;

    public static final String ARGS_NAME = "ARGS_NAME";
    public static final String ARGS_IMAGE_URL = "ARGS_IMAGE_URL";
    private static ListFilterFragment instance;

    public static ListFilterFragment getInstance() {
        if (instance == null) instance = new ListFilterFragment();
        return instance;
    }

    @Override public int getLayoutResource() { return R.layout.fragment_list_filter; }

    @Override public void initResources(View view) {
        FontContainer.setFont(App.latoBold, title, clearFiltersButton);

        title.setText(App.data.getTranslation().scheduleFilterScreenTitle);
        clearFiltersButton.setText(App.data.getTranslation().scheduleFilterScreenClear);
        showResultsButton.setText(App.data.getTranslation().scheduleFilterScreenShowResults);

        UIUtils.setCompoundDrawablesGlobalTint(clearFiltersButton);
        UIUtils.setBackgroundDrawableGlobalTint(showResultsButton);

        populateFilterValues();
        refreshClearButton();
        UIUtils.setListGlobalTint(scrollView);
    }

    @Override public void setFragment() { }

    @Subscribe public void onSelectedFiltersChanged(SelectedListFiltersChangedEvent event) {
        refreshClearButton();
    }

    @Subscribe public void onSearchForFilterValuesCancelled(SearchForFilterValuesCancelledEvent event) {
        hideKeyboard();
    }

    @Subscribe public void onSearchForFilterValuesStarted(SearchForFilterValuesStartedEvent event) {
        // Uses the view's top within its parent as the vertical scroll target.
        scrollView.smoothScrollTo(0, event.getView().getTop());
    }

    @Subscribe public void onActionScrollToFilterBlock(ActionScrollToFilterBlock event) {
        scrollView.smoothScrollTo(0, event.getView().getTop());
    }

    /**
     * Filters are added before facets, in the order App.data returns them. Any entry with null or
     * empty values gets no block, so every child added to filtersContainer is a
     * ListFilterBlockView.
     */
    private void populateFilterValues() {
        List<IFilter> sources = new ArrayList<>();
        sources.addAll(App.data.getAvailableFilters());
        sources.addAll(App.data.getAvailableFacets());

        for (IFilter filter : sources) {
            if ((filter.getValues() == null) || filter.getValues().isEmpty()) continue;
            ListFilterBlockView block = new ListFilterBlockView(getContext(), filter);
            filtersContainer.addView(block);
        }
    }

    /**
     * ActionDoListFilterEvent is posted before going back, so subscribers can apply the selection
     * as the screen closes.
     */
    @OnClick({R.id.toolbar_back_button, R.id.show_results_button}) public void onBackClicked(View v) {
        EventBus.getDefault().post(new ActionDoListFilterEvent());
        MainFragmentActivity.getInstance().onBackPressed();
    }

    /**
     * The shared selection is cleared first, so each block's refreshFilterValues redraws against
     * an empty selection. The cast relies on populateFilterValues adding only blocks.
     */
    @OnClick(R.id.clear_filters_button) public void onClearFiltersClick() {
        App.data.clearSelectedListFilters();
        for (int i = 0; i < filtersContainer.getChildCount(); i++) {
            ((ListFilterBlockView) filtersContainer.getChildAt(i)).refreshFilterValues();
        }
        refreshClearButton();
    }

    private void refreshClearButton() {
        // The button is visible only while at least one filter value is selected; otherwise it is
        // GONE.
        clearFiltersButton.setVisibility(App.data.isAnyListFilterValuesSelected() ? View.VISIBLE : View.GONE);
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            String filterKey = (String) view.getTag();
            CheckBox child = (CheckBox) view.findViewById(R.id.filter_value_checkbox);
            String valueKey = child.getText().toString();
            if (App.data.hasFilterValueSelected(filterKey, valueKey))  {
                App.data.removeFilterValue(filterKey, valueKey);
            }
            else {
                App.data.addSelectedFilterValue(filterKey, valueKey);
            }
            refreshClearButton();
        }
    };
}
