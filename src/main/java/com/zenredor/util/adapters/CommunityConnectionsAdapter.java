/*
 * Displays users as circular profile images in a RecyclerView. Users are added with addItems or
 * addItem, which skip anyone whose id is already present. Adding does not notify the RecyclerView,
 * so callers must do that after changing the list. Each ViewHolder binds its image view through
 * ButterKnife when it is created.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.retrofit.models.User;

import java.util.ArrayList;
import java.util.Collection;

public class CommunityConnectionsAdapter extends RecyclerView.Adapter<CommunityConnectionsAdapter.ViewHolder> {

    /**
     * Created non-null here; setList only recreates the list if it has become null.
     */
    private ArrayList<User> mConnectionList = new ArrayList<>();
    private Context mContext;

    public CommunityConnectionsAdapter(Context inContext) {
        mContext = inContext;
    }

    protected void setList()
    {
        if (mConnectionList == null) {
            mConnectionList = new ArrayList<>();
        }
    }

    public User getItem(int position)
    {
        return mConnectionList.get(position);
    }


    @NonNull
    @Override
    public CommunityConnectionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_community_connection, parent, false);

        return new CommunityConnectionsAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Each bind loads the user's picture URL as a large, circle-cropped image into the
        // recycled view.
        App.loadImage(holder.mImageView, getItem(position).getPictureUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
    }

    @Override
    public int getItemCount() {
        return mConnectionList.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids are not stable if the list order changes.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.connection_image_iv)
        ImageView mImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    //add items
    public void addItems(Collection<User> users) {

            // Each user goes through addItem, so duplicates within the collection are skipped as
            // well.
            for (User u : users) {

                addItem(u);
            }
    }

    public void addItem(User user){

        //if this user isn't already in the list, add it at the end
        if(!hasItem(user)){

            mConnectionList.add(user);
        }
    }

    /**
     * A linear scan comparing ids. With ids [3, 5], adding 5 is skipped and adding 8 appends it at
     * the end.
     */
    public boolean hasItem(User user) {

        for (User u : mConnectionList) {

            if (user.getId() == u.getId()) {

                return true;
            }
        }

        return false;
    }
}
