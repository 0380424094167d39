/*
 * Binds the found people to rows. getItemCount and onBindViewHolder share one special case: after
 * setSearchResults with an empty list the count is 1 and position 0 becomes the "no results" row.
 * Before any search an empty list shows no rows at all.
 */
package com.zenredor.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.retrofit.models.User;

import java.util.List;

/**
 * People found by the global search: picture, name and headline per row. Once a search has
 * answered with nobody, a single row says so.
 */
public class GlobalSearchAdapter extends RecyclerView.Adapter<GlobalSearchAdapter.ViewHolder> {

    public interface OnUserClickedListener {
        void onUserClicked(User user);
    }

    private List<User> searchResults;
    /**
     * False until setSearchResults is first called; it tells "not searched yet" (no rows) from
     * "searched, nobody found" (one row).
     */
    private boolean searched;
    private final OnUserClickedListener listener;

    public GlobalSearchAdapter(List<User> searchResults, OnUserClickedListener listener) {
        this.searchResults = searchResults;
        this.listener = listener;
    }

    /**
     * Nothing is notified here, so the caller has to refresh the list after setting results.
     */
    public void setSearchResults(List<User> searchResults) {
        this.searchResults = searchResults;
        searched = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_global_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so the empty row clears the click listener and the user row sets the
        // image visible again and the headline per user.
        if (searchResults.isEmpty()) {
            holder.name.setText(App.data.getTranslation().searchNoResults);
            holder.headline.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final User user = searchResults.get(position);
        holder.name.setText(user.getName());
        holder.headline.setText(user.getHeadline());
        holder.headline.setVisibility(TextUtils.isEmpty(user.getHeadline()) ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        // Without a picture URL the placeholder drawable is shown, circled like a real picture.
        if (!TextUtils.isEmpty(user.getPictureUrl())) {
            App.loadImage(holder.image, user.getPictureUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
        } else {
            App.loadImage(holder.image, R.drawable.image_placeholder, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUserClicked(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Examples: searched with 0 results gives 1 row, 3 results give 3, never searched with an
        // empty list gives 0.
        return searched && searchResults.isEmpty() ? 1 : searchResults.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView headline;
        final ImageView image;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.global_search_name_tv);
            headline = (TextView) view.findViewById(R.id.global_search_headline_tv);
            image = (ImageView) view.findViewById(R.id.global_search_iv);
            FontContainer.setFont(App.latoBold, name);
            FontContainer.setFont(App.latoRegular, headline);
        }
    }
}
