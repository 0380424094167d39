/*
 * Fetches one list from the url argument, then narrows, sorts and redraws it locally.
 * initResources wipes the shared filter, facet and sort state in App.data before loading, so
 * nothing chosen for another list carries over; the response then fills the things field and
 * publishes the list's available filters and facets to App.data. Each search, cancel, filter, sort
 * or clear goes through refreshList, which recomputes the shown rows from the full things list
 * without another request. Tapping a row opens a profile dialog for that row's user id.
 */
package com.zenredor.lists;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.eventbus.action.ActionDoListFilterEvent;
import com.zenredor.eventbus.action.ActionDoListSortEvent;
import com.zenredor.eventbus.action.ActionHideKeyboard;
import com.zenredor.eventbus.action.ActionListSearchEvent;
import com.zenredor.eventbus.filters.SelectedListFiltersChangedEvent;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.fragments.ListFilterFragment;
import com.zenredor.fragments.SortFragment;
import com.zenredor.ui.AlphabeticThingComparator;
import com.zenredor.ui.SearchAndFilterView;
import com.zenredor.util.FontContainer;
import com.zenredor.util.model.GenericModel;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.AvailableFilter;
import com.zenredor.util.retrofit.models.AvailableFilterFacet;
import com.zenredor.util.retrofit.models.ThingList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An expanded native tile (layout, url, name, community_id): the things at the url with search,
 * filters (by field key or facet id, from the selection in App.data) and sort, under sticky
 * headers. A tap opens the thing's profile.
 */
public class ListExpandedFragment extends BaseFragmentNew implements ListExpandedAdapter.OnListExpandedAdapterListener, SearchAndFilterView.SearchAndFilterListener {

	private TextView title;
	private SearchAndFilterView searchAndFilterView;
	private RecyclerView recyclerView;

	private ListExpandedAdapter adapter;
	private StickyRecyclerHeadersDecoration headersDecoration;
	/**
	 * The full unfiltered result; the response replaces it and refreshList only reads it. It
	 * starts empty so the adapter has a list before the load returns.
	 */
	private List<GenericModel> things = new ArrayList<>();
	private String searchText;

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_list_expanded;
	}

	@Override
	public void setFragment() {
	}

	@Override
	public void initResources(View view) {
		super.initResources(view);
		title = (TextView) view.findViewById(R.id.list_expanded_title);
		searchAndFilterView = (SearchAndFilterView) view.findViewById(R.id.list_expanded_search_and_filter);
		recyclerView = (RecyclerView) view.findViewById(R.id.list_expanded_rv);
		// The name, layout and url arguments are all read from getArguments, so the fragment must
		// be created with a bundle holding them.
		title.setText(getArguments().getString("name"));
		FontContainer.setFont(App.latoBold, title);
		// Resets the shared state that matchesFilters and the sort read, so filters and a sort key
		// picked for another list are not applied here.
		App.data.setAvailableFilters(null);
		App.data.setAvailableFacets(null);
		App.data.clearSelectedListFilters();
		App.data.setSelectedListSortKey(null);
		searchAndFilterView.setFilterType(SearchAndFilterView.FILTER_TYPE.LISTS);
		searchAndFilterView.setSearchAndFilterListener(this);
		searchAndFilterView.refreshFilterUI();
		adapter = new ListExpandedAdapter(getActivity(), things, getArguments().getString("layout"), this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
		recyclerView.addItemDecoration(headersDecoration);
		loadThings();
	}

	private void loadThings() {
		searchAndFilterView.showProgress();
		RetrofitApi.getInstance().getApiInterface().getThingList(getArguments().getString("url")).enqueue(new Callback<ThingList>() {
			@Override
			public void onResponse(Call<ThingList> call, Response<ThingList> response) {
				// The view is gone once the fragment has been left, so the result is dropped
				// rather than touching destroyed widgets.
				if (getView() == null) return;
				searchAndFilterView.hideProgress();
				if (!response.isSuccessful()) {
					showAndLogError(response.message());
					return;
				}
				things = response.body().data;
				// Publishes this list's filters and facets, which matchesFilters walks on every
				// refresh.
				App.data.setAvailableFilters(response.body().filters);
				App.data.setAvailableFacets(response.body().facets);
				refreshList();
			}

			@Override
			public void onFailure(Call<ThingList> call, Throwable t) {
				if (getView() == null) return;
				searchAndFilterView.hideProgress();
				showAndLogError(t);
			}
		});
	}

	/** Applies search, filters and sort to the loaded things and redraws. */
	private void refreshList() {
		// Rebuilt from the full list each time, so loosening the search or a filter brings hidden
		// items back.
		List<GenericModel> shown = new ArrayList<>();
		for (GenericModel thing : things) {
			if (matchesSearch(thing) && matchesFilters(thing)) shown.add(thing);
		}
		final AvailableFilter sortKey = App.data.getSelectedListSortKey();
		// The key sort runs after the alphabetical one, and Collections.sort is stable, so ties on
		// the key stay alphabetical. Example: A and C with city Oslo and B with city Bergen come
		// out as A, B, C and then as B, A, C.
		Collections.sort(shown, new AlphabeticThingComparator());
		if (sortKey != null) {
			Collections.sort(shown, new Comparator<GenericModel>() {
				@Override
				public int compare(GenericModel o1, GenericModel o2) {
					return o1.getFieldValue(sortKey.getSearchFilterKey()).compareToIgnoreCase(o2.getFieldValue(sortKey.getSearchFilterKey()));
				}
			});
		}
		adapter.setSorted(sortKey != null);
		adapter.setArrayList(shown, new ArrayList<GenericModel>());
		// Drops the cached header views before the change notice, so headers follow the new order
		// rather than the old one.
		headersDecoration.invalidateHeaders();
		adapter.notifyDataSetChanged();
		searchAndFilterView.refreshFilterUI();
	}

	private boolean matchesSearch(GenericModel thing) {
		// Case-insensitive substring match on the title; while a search is active, items without a
		// title never match. Example: search "bar" keeps "Barcelona".
		return TextUtils.isEmpty(searchText) || (thing.getTitle() != null && thing.getTitle().toLowerCase().contains(searchText.toLowerCase()));
	}

	/** Within one filter any selected value matches; every filter with a selection must match. */
	private boolean matchesFilters(GenericModel thing) {
		// Plain filters are matched by their search filter key and facets by their id, each
		// against the thing's field of that name; the first failing one rejects the thing.
		// Example: with Norway and Spain selected under one filter, a thing whose field is "spain"
		// passes it.
		for (AvailableFilter filter : App.data.getAvailableFilters()) {
			if (!matches(App.data.getSelectedListFilterValues(filter), thing.getFieldValue(filter.getSearchFilterKey()))) return false;
		}
		for (AvailableFilterFacet facet : App.data.getAvailableFacets()) {
			if (!matches(App.data.getSelectedListFacetValues(facet), thing.getFieldValue(facet.getId()))) return false;
		}
		return true;
	}

	private static boolean matches(Collection<AvailableFilter.FilterValue> selected, String value) {
		if (selected.isEmpty()) return true;
		for (AvailableFilter.FilterValue filterValue : selected) {
			// A null field value never equals a selected value, so an item missing the field fails
			// any filter that has a selection.
			if (filterValue.getValue().equalsIgnoreCase(value)) return true;
		}
		return false;
	}

	@Subscribe
	public void onListSearch(ActionListSearchEvent event) {
		searchText = event.getSearchText();
		refreshList();
	}

	@Subscribe
	public void onDoListFilter(ActionDoListFilterEvent event) {
		refreshList();
	}

	@Subscribe
	public void onDoListSort(ActionDoListSortEvent event) {
		refreshList();
	}

	/** The sort screen changes the stored key at each choice: the list follows it at once. */
	@Subscribe
	public void onSelectedListFiltersChanged(SelectedListFiltersChangedEvent event) {
		refreshList();
	}

	@Subscribe
	public void onHideKeyboard(ActionHideKeyboard event) {
		hideKeyboard();
	}

	@Override
	public void onItemPressed(int position) {
		// The position indexes the adapter's shown, filtered rows, not the full things list.
		MainFragmentActivity.showSimpleProfileDialogFromRight(adapter.getItem(position).getmUserId());
	}

	@Override
	public void onSearchClick() {
	}

	@Override
	public void onSearchCancel() {
		// Only the text match is dropped; filter selections and the sort key still apply.
		searchText = null;
		refreshList();
	}

	@Override
	public void onFiltersClick() {
		getMainFragmentActivity().addFragment(ListFilterFragment.getInstance(), null, ListFilterFragment.class.getName(), "Right", "Right");
	}

	@Override
	public void onSortClick() {
		Bundle bundle = new Bundle();
		bundle.putBoolean(SortFragment.ARGS_IS_GROUP_SORTED, searchAndFilterView.isCanBeGroupSorted());
		getMainFragmentActivity().addFragment(new SortFragment(), bundle, SortFragment.class.getName(), "Right", "Right");
	}

	@Override
	public void onClearFilters() {
		// Only the filter selections are cleared; the search text field is left as it is.
		App.data.clearSelectedListFilters();
		refreshList();
	}
}
