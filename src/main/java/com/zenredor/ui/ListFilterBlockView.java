/*
 * Renders one filter as a collapsible block of checkbox rows; which values are checked is stored
 * in App.data, not in the view. init needs the IFilter to be set, builds the rows, and leaves the
 * block collapsed. The header toggles the block, and the visibility of the rows container serves
 * as the expanded state. currentFilterValueList holds either all values or the current search
 * matches. refreshFilterValues rebuilds every row from it after each search edit, click or clear,
 * with selected values on top. Selection changes and the start and end of a search are posted on
 * EventBus.
 */
package com.zenredor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionScrollToFilterBlock;
import com.zenredor.eventbus.filters.SearchForFilterValuesCancelledEvent;
import com.zenredor.eventbus.filters.SearchForFilterValuesStartedEvent;
import com.zenredor.eventbus.filters.SelectedListFiltersChangedEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.models.AvailableFilter;
import com.zenredor.util.retrofit.models.AvailableFilterFacet;
import com.zenredor.util.retrofit.models.IFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListFilterBlockView extends ViewSwitcher implements View.OnClickListener {

    /**
     * Caps the number of rows built per refresh and is also the threshold for showing the search
     * field. With 1200 values only 1000 rows appear and search is offered; with 1000 or fewer,
     * search stays hidden.
     */
    private final static int MAX_FILTER_VALUES_VISIBLE = 1000;

    @Bind(R.id.filter_item_name)
    TextView filterName;
    @Bind(R.id.filter_item_selection_text)
    TextView selectionText;
    @Bind(R.id.filter_items_container)
    ViewGroup itemsContainer;
    @Bind(R.id.search_edit)
    EditText searchEdit;
    @Bind(R.id.search_outer_container)
    View searchOuterContainer;
    @Bind(R.id.filter_clear_button)
    TextView filtersClearButton;
    @Bind(R.id.filter_arrow_icon)
    ImageView arrowIcon;

    /**
     * Holds either the filter's full value list or the matches of the current search;
     * refreshFilterValues sorts it in place.
     */
    private List<AvailableFilter.FilterValue> currentFilterValueList;

    private IFilter availableFilter;

    public ListFilterBlockView(Context context) {
        super(context);
        init();
    }

    public ListFilterBlockView(Context context, IFilter availableFilter) {
        super(context);
        this.availableFilter = availableFilter;
        init();
    }

    public ListFilterBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_list_filter_block, this);
        ButterKnife.bind(this);

        filterName.setText(availableFilter.getName());
        // The selection text starts with the "any" label; refreshFilterValues below replaces it
        // with a count when values are selected.
        selectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        filtersClearButton.setText(App.data.getTranslation().filtersClear);
        FontContainer.setFont(App.latoBold, filterName, selectionText);

        createHintForSearch();
        // Only gaining focus is reported; losing focus posts nothing, and the cancel event comes
        // from the two clear buttons.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EventBus.getDefault().post(new SearchForFilterValuesStartedEvent(ListFilterBlockView.this));
                }
            }
        });
        searchEdit.addTextChangedListener(new SearchTextWatcher());

        currentFilterValueList = availableFilter.getValues();

        // The order matters: the rows exist before search visibility is set, and collapse runs
        // last to hide both the rows and the search field.
        refreshFilterValues();
        refreshSearchVisibility();
        collapse();

    }

    private void createHintForSearch() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // A placeholder space gives the ImageSpan one character to cover, so the icon takes its
        // place at the start of the hint.
        spannableStringBuilder.append(" ");
        // mutate makes the tint apply to this drawable alone, not to other users of the same
        // resource.
        Drawable iconDrawable = getContext().getDrawable(R.drawable.event_search_icon).mutate();
        iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        UIUtils.setDrawableTint(iconDrawable, UIUtils.lighten(getResources().getColor(R.color.greyish_purple), 0.3));
        spannableStringBuilder.setSpan(new ImageSpan(iconDrawable), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), 0);
        spannableStringBuilder.append(" ").append(App.data.getTranslation().listFiltersSearchHint);

        searchEdit.setHint(spannableStringBuilder);
    }

    private void orderBasedOnSelectedValues(List<AvailableFilter.FilterValue> filterValues) {
        Collection<AvailableFilter.FilterValue> selectedValues = availableFilter instanceof AvailableFilter ?
                App.data.getSelectedListFilterValues((AvailableFilter) availableFilter) :
                App.data.getSelectedListFacetValues((AvailableFilterFacet) availableFilter);
        Collections.sort(filterValues, new SelectedOnTopValueComparator(selectedValues));
    }

    public void refreshFilterValues() {
        // Rows are discarded and rebuilt every time, so no checkbox state carries over from an
        // earlier list.
        itemsContainer.removeAllViews();

        if (currentFilterValueList == null) {
            return;
        }

        Collection<AvailableFilter.FilterValue> selectedFilterValues;
        if (availableFilter instanceof AvailableFilter) {
            selectedFilterValues = App.data.getSelectedListFilterValues((AvailableFilter) availableFilter);
        } else {
            selectedFilterValues = App.data.getSelectedListFacetValues((AvailableFilterFacet) availableFilter);
        }
        // The count covers all selected values, including those hidden by the search or by the row
        // cap.
        int selectedCount = selectedFilterValues != null ? selectedFilterValues.size() : 0;

        orderBasedOnSelectedValues(currentFilterValueList);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Rows are built from the sorted list and stop at the cap. Each row keeps its value as its
        // tag, for onClick and for the check pass below.
        for (int i = 0; i < Math.min(MAX_FILTER_VALUES_VISIBLE, currentFilterValueList.size()); i++) {
            final View view = inflater.inflate(R.layout.item_schedule_filter_value, null);
            final AvailableFilter.FilterValue value = currentFilterValueList.get(i);
            view.setTag(value);
            view.setOnClickListener(this);

            final CheckBox checkbox = (CheckBox) view.findViewById(R.id.filter_value_checkbox);
            checkbox.setText(capitalizeFirstLetter(value.getValue()));
            FontContainer.setFont(App.latoRegular, checkbox);
            UIUtils.setCheckboxGlobalTint(checkbox);

            itemsContainer.addView(view);
        }

        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            final View view = itemsContainer.getChildAt(i);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.filter_value_checkbox);
            AvailableFilter.FilterValue value = (AvailableFilter.FilterValue) view.getTag();
            // A null selection means nothing is selected, so every box is cleared.
            if (selectedFilterValues == null) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(selectedFilterValues.contains(value));
            }
        }

        if (selectedFilterValues == null || selectedFilterValues.isEmpty()) {
            selectionText.setText(App.data.getTranslation().scheduleFilterScreenAny);
        } else {
            // For example, three selected values give "3 " followed by the translated selected
            // label.
            selectionText.setText(selectedCount + " " + App.data.getTranslation().scheduleFilterScreenSelected);
        }
    }

    private String capitalizeFirstLetter(String string) {
        // Requires a non-empty string, since substring(0, 1) on an empty value throws. Only the
        // first character is changed, so "paris" becomes "Paris".
        return string.substring(0, 1).toUpperCase() + string.substring(1);
    }


    private void refreshSearchVisibility() {
        // Checks the size of the full list, not of the current search results, so the field stays
        // visible while the user searches.
        searchOuterContainer.setVisibility(availableFilter.getValues().size() > MAX_FILTER_VALUES_VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Each row carries its value in the tag set by refreshFilterValues. The selection is
        // toggled in App.data through either the list-filter or the facet methods, depending on
        // the filter's type.
        final AvailableFilter.FilterValue value = (AvailableFilter.FilterValue) v.getTag();
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.filter_value_checkbox);

        value.getValue();
        if (availableFilter instanceof AvailableFilter) {
            if (App.data.hasListFilterValueSelected((AvailableFilter) availableFilter, value)) {
                App.data.removeListFilterValue((AvailableFilter) availableFilter, value);
            } else {
                App.data.addSelectedListFilterValue((AvailableFilter) availableFilter, value);
            }
        } else {
            if (App.data.hasListFacetValueSelected((AvailableFilterFacet) availableFilter, value)) {
                App.data.removeListFacetValue((AvailableFilterFacet) availableFilter, value);
            } else {
                App.data.addSelectedListFilterFacets((AvailableFilterFacet) availableFilter, value);
            }
        }
        // Rebuilding after the toggle re-sorts the rows, so a value that was just checked moves to
        // the top.
        refreshFilterValues();
        EventBus.getDefault().post(new SelectedListFiltersChangedEvent());

    }

    public void expand() {
        itemsContainer.setVisibility(VISIBLE);
        refreshSearchVisibility();
        arrowIcon.setImageResource(R.drawable.arrow_down_icon);
    }

    public void collapse() {
        itemsContainer.setVisibility(GONE);
        searchOuterContainer.setVisibility(GONE);
        arrowIcon.setImageResource(R.drawable.arrow);
    }

    @OnClick(R.id.filter_header)
    public void onHeaderClick() {
        // The visibility of the rows container is the expanded flag; the scroll event is posted
        // before the block expands.
        if (itemsContainer.getVisibility() == VISIBLE) {
            collapse();
        } else {
            EventBus.getDefault().post(new ActionScrollToFilterBlock(this));
            expand();
        }
    }

    @OnClick(R.id.filter_clear_button)
    public void onFiltersClear(View v) {
        // Clears the search and drops every selection for this filter, then posts both the filter
        // change and the end of the search.
        searchEdit.setText("");
        currentFilterValueList = availableFilter.getValues();
        App.data.clearSelectedListFilterValues(availableFilter);
        refreshFilterValues();
        EventBus.getDefault().post(new SelectedListFiltersChangedEvent());
        EventBus.getDefault().post(new SearchForFilterValuesCancelledEvent());
    }

    @OnClick(R.id.clear_search_button)
    public void onSearchClear(View v) {
        searchEdit.setText("");
        // Keeps the selections and only restores the full list.
        currentFilterValueList = availableFilter.getValues();
        refreshFilterValues();
        EventBus.getDefault().post(new SearchForFilterValuesCancelledEvent());
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty text filters the list; deleting back to empty restores the full list.
            if (s.length() >= 1) {
                currentFilterValueList = doSearch(s.toString());
            } else {
                currentFilterValueList = availableFilter.getValues();
            }
            refreshFilterValues();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Case-insensitive substring match over the full list, keeping its current order; for
         * example, "ber" keeps "Berlin" and "Amber". The caller's refresh then sorts the matches.
         */
        private List<AvailableFilter.FilterValue> doSearch(String input) {
            List<AvailableFilter.FilterValue> results = new ArrayList<AvailableFilter.FilterValue>();
            for (AvailableFilter.FilterValue value : availableFilter.getValues()) {
                if (value.getValue().toLowerCase().contains(input.toLowerCase())) {
                    results.add(value);
                }
            }
            return results;
        }
    }

    private class SelectedOnTopValueComparator implements Comparator<AvailableFilter.FilterValue> {

        private Collection<AvailableFilter.FilterValue> selectedValues;

        public SelectedOnTopValueComparator(Collection<AvailableFilter.FilterValue> selectedValues) {
            this.selectedValues = selectedValues;
        }

        @Override
        public int compare(AvailableFilter.FilterValue lhs, AvailableFilter.FilterValue rhs) {
            // Values in the same group compare by count, lower first: unselected counts of 2 and 7
            // give -5, so 2 comes first. Otherwise the selected value sorts ahead.
            // Collections.sort is stable, so equal counts keep their order.
            if ( selectedValues.contains(lhs) && selectedValues.contains(rhs) || !selectedValues.contains(lhs) && !selectedValues.contains(rhs) ) {
                return lhs.getCount() - rhs.getCount();
            } else if (selectedValues.contains(lhs)) {
                return -1;
            }
            return 1;
        }
    }


}
