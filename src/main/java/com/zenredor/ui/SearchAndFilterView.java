/*
 * A view switcher that hosts search, filter and sort controls for one of three content kinds and
 * reports user actions in two ways: searches are posted as EventBus events chosen by the current
 * filter type, and button taps go to an optional SearchAndFilterListener. init inflates the
 * layout, binds the views, applies translated labels, font and tint, builds the search hint and
 * attaches the text and editor listeners. Typing three or more characters, or pressing the
 * keyboard search key, posts a search, while cancel and clear post an event program search with a
 * null query. Callers set the filter type and call refreshFilterUI to update the count badge, the
 * clear-filters switcher and the sort controls from App.data.
 */
package com.zenredor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionEventProgramSearchEvent;
import com.zenredor.eventbus.action.ActionHideKeyboard;
import com.zenredor.eventbus.action.ActionListSearchEvent;
import com.zenredor.eventbus.action.ActionScheduleSearchEvent;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import org.greenrobot.eventbus.EventBus;

public class SearchAndFilterView extends ViewSwitcher implements TextView.OnEditorActionListener {
    public enum FILTER_TYPE {LISTS, EVENTS, SCHEDULE};

    @Bind(R.id.schedule_button_search) TextView scheduleButtonSearch;
    @Bind(R.id.schedule_search_cancel_button) TextView scheduleButtonSearchCancel;
    @Bind(R.id.schedule_button_filters) TextView scheduleButtonFilters;

    @Bind(R.id.schedule_search_edit) TextView scheduleSearchEdit;
    @Bind(R.id.top_view_switcher) ViewSwitcher topViewSwitcher;
    @Bind(R.id.schedule_clear_search) ImageButton clearSearchTextButton;

    @Bind(R.id.filter_value_count) TextView filterValuesCount;
    @Bind(R.id.view_switcher_search_clear_filters) ViewSwitcher viewSwitcherSearchClearFilters;
    @Bind(R.id.schedule_button_clear_filters) TextView clearFiltersButton;
    @Bind(R.id.sort_button) TextView sortButton;
    @Bind(R.id.sort_button_icon) ImageView sortButtonIcon;
    @Bind(R.id.progress) ProgressBar progressBar;

    /**
     * Starts as EVENTS; setFilterType changes it, and every switch on it below reads the current
     * value at call time.
     */
    private FILTER_TYPE filterType = FILTER_TYPE.EVENTS;

    private boolean canBeGroupSorted = false;

    /**
     * Each callback is invoked only when a listener is set; search and cancel call it after the
     * view's own handling, while onClearFilters calls it before refreshing the UI.
     */
    public interface SearchAndFilterListener {
        void onSearchClick();
        void onSearchCancel();
        void onFiltersClick();
        void onSortClick();
        void onClearFilters();
    }

    /**
     * May be null; every call site checks before invoking it.
     */
    private SearchAndFilterListener searchAndFilterListener;

    public SearchAndFilterView(Context context) {
        super(context);
        init();
    }

    public SearchAndFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors; inflate must attach the layout's children to this view before
     * ButterKnife.bind can find them, and the bound fields must exist before the labels, tints and
     * listeners are set.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_search_and_filter_view, this);
        ButterKnife.bind(this);

        scheduleButtonFilters.setText(App.data.getTranslation().scheduleButtonFilters);
        scheduleButtonSearch.setText(App.data.getTranslation().scheduleButtonSearch);
        scheduleButtonSearchCancel.setText(App.data.getTranslation().utilCancel);
        clearFiltersButton.setText(App.data.getTranslation().scheduleClearFilters);
        sortButton.setText(App.data.getTranslation().buttonSort);

        FontContainer.setFont(App.latoBold, scheduleButtonFilters, scheduleButtonSearch, clearFiltersButton);
        UIUtils.setCompoundDrawablesGlobalTint(sortButton);
        UIUtils.setCompoundDrawablesGlobalTint(scheduleButtonFilters);
        UIUtils.setCompoundDrawablesGlobalTint(scheduleButtonSearch);
        UIUtils.setImageTint(sortButtonIcon, Properties.getInstance().getGlobalColor());

        createHintForSearch();

        // Gaining focus moves the text to the left; onSearchCancel later puts it back to the
        // centre, and losing focus changes nothing.
        scheduleSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    scheduleSearchEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });

        scheduleSearchEdit.addTextChangedListener(new SearchTextWatcher());
        scheduleSearchEdit.setOnEditorActionListener(this);
    }

    /**
     * The hint is a space carrying an ImageSpan of the tinted search icon, then a second space and
     * the filter-type message; for EVENTS it reads icon, space, scheduleSearchHint.
     */
    private void createHintForSearch() {
        //add drawable to the left of hint text
        String message;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(" ");

        // mutate gives this drawable its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        Drawable searchIcon = getContext().getDrawable(R.drawable.event_search_icon).mutate();
        // An ImageSpan draws its drawable within its bounds, so without them the icon would have
        // no size.
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        UIUtils.setDrawableTint(searchIcon, UIUtils.lighten(getResources().getColor(R.color.greyish_purple), 0.3d));

        // The span covers only the single space just appended, from length minus one to length.
        builder.setSpan(new ImageSpan(searchIcon), builder.length() -1, builder.length(), 0);

        builder.append(" ");

        switch (filterType) {
            case LISTS:
                message = App.data.getTranslation().listFiltersSearchHintGeneric;
                break;
            case EVENTS:
                message = App.data.getTranslation().scheduleSearchHint;
                break;
            case SCHEDULE:
                message = App.data.getTranslation().scheduleMyScheduleSearchHint;
                break;
            default:
                message = "";
        }

        // A null translation leaves just the icon and spacing as the hint.
        if (message != null) builder.append(message);

        scheduleSearchEdit.setHint(builder);
    }

    @OnClick(R.id.schedule_button_search_container)
    public void onSearchClick(View view) {
        // Child 1 of the top switcher holds the search field; focus is requested before asking for
        // the keyboard so the input method targets that field.
        topViewSwitcher.setDisplayedChild(1);
        scheduleSearchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(scheduleSearchEdit, InputMethodManager.SHOW_IMPLICIT);

        if (searchAndFilterListener != null) {
            searchAndFilterListener.onSearchClick();
        }
    }

    @OnClick(R.id.schedule_clear_search)
    public void onSearchTextClear(View view) {
        // Emptying the field fires the text watcher with length zero, which hides the clear button
        // but posts no search, so the null-query reset is posted explicitly.
        scheduleSearchEdit.setText("");
        EventBus.getDefault().post(new ActionEventProgramSearchEvent(null));
        if (searchAndFilterListener != null) {
            searchAndFilterListener.onSearchCancel();
        }
    }

    @OnClick(R.id.schedule_search_cancel_button)
    public void onSearchCancel(View view) {
        // Reverses onSearchClick: recentres the text, returns to child 0, posts the null-query
        // event search and then empties the field.
        scheduleSearchEdit.setGravity(Gravity.CENTER);
        topViewSwitcher.setDisplayedChild(0);
        EventBus.getDefault().post(new ActionEventProgramSearchEvent(null));
        scheduleSearchEdit.setText("");
        if (searchAndFilterListener != null) {
            searchAndFilterListener.onSearchCancel();
        }
    }

    /**
     * Picks the selected-filter count for the current type from App.data; a count of 2 shows "2"
     * in the tinted badge and switches to child 1, while 0 hides the badge and shows child 0.
     */
    public void refreshFilterUI() {
        // Set filter count
        int count = 0;

        switch (filterType) {
            case LISTS:
                count = App.data.getTotalSelectedListFiltersCount();
                break;
            case EVENTS:
                count = App.data.getSelectedFilterValuesCount();
                break;
            case SCHEDULE:
                count = App.data.getSelectedScheduleFilterValuesCount();
        }

        if (count == 0) {
            filterValuesCount.setVisibility(View.GONE);
            viewSwitcherSearchClearFilters.setDisplayedChild(0);
        } else {
            filterValuesCount.setText("" + count);
            filterValuesCount.setVisibility(View.VISIBLE);
            UIUtils.setBackgroundDrawableGlobalTint(filterValuesCount);
            viewSwitcherSearchClearFilters.setDisplayedChild(1);
        }

        // EVENTS and SCHEDULE show the switcher and hide the sort controls; LISTS shows the sort
        // button and icon and hides the switcher.
        if (filterType == FILTER_TYPE.EVENTS || filterType == FILTER_TYPE.SCHEDULE) {
            sortButton.setVisibility(View.GONE);
            sortButtonIcon.setVisibility(View.GONE);
            viewSwitcherSearchClearFilters.setVisibility(View.VISIBLE);
        } else {
            sortButton.setVisibility(View.VISIBLE);
            sortButtonIcon.setVisibility(View.VISIBLE);

            viewSwitcherSearchClearFilters.setVisibility(View.GONE);
        }


        // The sort label reads the list sort key whatever the filter type; with buttonSort "Sort"
        // and a key named "Date" it shows "Sort: Date", and without a key it appends a fixed
        // "Name".
        if (App.data.getSelectedListSortKey() != null) {
            sortButton.setText(App.data.getTranslation().buttonSort + ": " + App.data.getSelectedListSortKey().getName());
        } else {
            sortButton.setText(App.data.getTranslation().buttonSort + ": Name");
        }
    }

    @OnClick(R.id.schedule_button_filters_container)
    public void onFiltersClick(View view) {
        if (searchAndFilterListener != null) {
            searchAndFilterListener.onFiltersClick();
        }
    }

    @OnClick(R.id.sort_button_container)
    public void onSortClick(View view) {
        if (searchAndFilterListener != null) {
            searchAndFilterListener.onSortClick();
        }
    }

    /**
     * The listener runs before refreshFilterUI, so the badge reflects whatever state the listener
     * leaves in App.data.
     */
    @OnClick(R.id.schedule_button_clear_filters)
    public void onClearFilters() {
        if (searchAndFilterListener != null) {
            searchAndFilterListener.onClearFilters();
        }
        refreshFilterUI();

        // reset search in case there was some
        EventBus.getDefault().post(new ActionEventProgramSearchEvent(null));
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    public void setSearchAndFilterListener(SearchAndFilterListener searchAndFilterListener) {
        this.searchAndFilterListener = searchAndFilterListener;
    }

    /**
     * Only the hint is rebuilt here; refreshFilterUI has to be called separately to update the
     * count and sort controls.
     */
    public void setFilterType(FILTER_TYPE filterType) {
        this.filterType = filterType;
        createHintForSearch();
    }

    public String getSearchText() {
        return scheduleSearchEdit.getText().toString();
    }

    /**
     * True for any non-empty text, including text shorter than the three characters that trigger a
     * live search.
     */
    public boolean hasSearchText() {
        return !TextUtils.isEmpty(scheduleSearchEdit.getText().toString());
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // Live searches start at three characters: typing "ab" posts nothing, "abc" posts a
            // search for "abc", and each further change at that length or more posts again.
            if (s.length() >= 3) {
                doSearch(s.toString());
            }
            // The clear button follows whether any text is present, independent of the search
            // threshold.
            clearSearchTextButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void afterTextChanged(Editable editable) { }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard search key posts a search of the current filter type with the full text, including text shorter
        // than three characters. Returning true consumes the action; other actions fall through to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The hide-keyboard event is posted before the search event, so subscribers receive
            // them in that order.
            EventBus.getDefault().post(new ActionHideKeyboard());
            doSearch(v.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Routes the query to the search event class that matches filterType; each of the three types
     * has its own event.
     */
    private void doSearch(String query) {
        switch (filterType) {
            case LISTS:
                EventBus.getDefault().post(new ActionListSearchEvent(query));
                break;
            case EVENTS:
                EventBus.getDefault().post(new ActionEventProgramSearchEvent(query));
                break;
            case SCHEDULE:
                EventBus.getDefault().post(new ActionScheduleSearchEvent(query));
                break;
        }
    }

    public boolean isCanBeGroupSorted() {
        return canBeGroupSorted;
    }

    public void setCanBeGroupSorted(boolean canBeGroupSorted) {
        this.canBeGroupSorted = canBeGroupSorted;
    }
}
