/*
 * Runs a paged user search within the current container and lists the results, loading the next
 * page when the user scrolls to the end. A GlobalSearchEvent resets paging and requests page 1.
 * The scroll listener then asks for later pages while no request is loading and the last page was
 * not empty. searchId tags each request so that responses from a superseded search are dropped.
 * The fields page, loading and listEmpty are shared between the scroll listener and the network
 * callbacks.
 */
package com.zenredor.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.adapters.GlobalSearchAdapter;
import com.zenredor.eventbus.GlobalSearchEvent;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalSearchFragment extends BaseFragmentNew implements GlobalSearchAdapter.OnUserClickedListener {
    @Bind(R.id.recycler) RecyclerView recyclerView;
    private static GlobalSearchFragment instance;
    private GlobalSearchAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Next page to request, counting from 1. It is reset by each new search and stepped back after
     * a failed request.
     */
    private int page = 1;
    private int visibleItemCount = -1, totalItemCount = -1, pastVisiblesItems = -1;
    private boolean listEmpty = false;
    private boolean loading = false;
    /**
     * Raised by each new search. A callback whose captured id differs from it belongs to an older
     * search and is ignored.
     */
    private int searchId = 0;
    /**
     * Accumulates every page of the current search and is cleared when a new search starts.
     */
    private List<User> searchResults = new ArrayList<>();
    private String searchText;

    public static GlobalSearchFragment getInstance() {
        if (instance == null) {
            instance = new GlobalSearchFragment();
        }
        return instance;
    }

    @Override public int getLayoutResource() { return R.layout.fragment_global_search; }

    @Override public void initResources(View view) {
        adapter = new GlobalSearchAdapter(Collections.<User>emptyList(), this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // Loads more once the last item is on screen. For example, 10 visible children
                    // starting at position 15 with 25 items gives 25 >= 25. This check runs only
                    // on downward scrolls (dy > 0).
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        if (!listEmpty && !loading) {
                            page++;
                            if (!TextUtils.isEmpty(searchText)) {
                                doSearch(searchText, page);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override public void setFragment() { }

    @Subscribe public void onGlobalSearch(GlobalSearchEvent event) {
        searchResults.clear();
        adapter.notifyDataSetChanged();
        searchText = event.getText();
        page = 1;
        searchId++;
        doSearch(event.getText(), page);
    }

    /**
     * The page parameter is the page being requested and shadows the field. The callbacks capture
     * it and write the field through GlobalSearchFragment.this.
     */
    private void doSearch(String name, final int page) {
        listEmpty = false;
        loading = true;
        final int requestId = searchId;
        RetrofitApi.getInstance().getApiInterface()
                .doGlobalSearch(App.data.getContainer().getId(), name, page)
                .enqueue(new Callback<BaseArrayModel<User>>() {
                    @Override public void onResponse(Call<BaseArrayModel<User>> call, Response<BaseArrayModel<User>> response) {
                        if (requestId != searchId) return;
                        loading = false;
                        if (response.isSuccessful()) {
                            // A page-1 response starts the list afresh; responses for later pages
                            // are appended.
                            if (page == 1) searchResults.clear();
                            searchResults.addAll(response.body().data);
                            adapter.setSearchResults(searchResults);
                            adapter.notifyDataSetChanged();
                            // An empty page marks the end of the results, so the scroll listener
                            // stops asking for more until the next search.
                            if (response.body().data.size() == 0) listEmpty = true;
                        }
                    }
                    // Failures are logged and the page counter steps back so the page is asked for again.
                    @Override public void onFailure(Call<BaseArrayModel<User>> call, Throwable t) {
                        t.printStackTrace();
                        if (requestId != searchId) return;
                        loading = false;
                        // For example, a failed page 3 sets page back to 2, so the next scroll to
                        // the end increments it to 3 again.
                        GlobalSearchFragment.this.page = page - 1;
                    }
                });
    }

    /**
     * The keyboard is hidden on every click, even when user is null and no profile opens.
     */
    @Override public void onUserClicked(User user) {
        if (user != null) {
            MainFragmentActivity.showSimpleProfileDialogFromRight(user.getId());
        }
        hideKeyboard();
    }
}
