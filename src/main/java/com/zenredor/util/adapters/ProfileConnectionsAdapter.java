/*
 * Shows a list of CommonConnection entries in a RecyclerView, one list_item_connections row for
 * each, with the connection's name and a circular picture. Each ViewHolder binds its views through
 * ButterKnife once at creation and sets the name font. onBindViewHolder then only fills in the
 * text and image for the position.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.retrofit.models.CommonConnection;

import java.util.ArrayList;

public class ProfileConnectionsAdapter extends RecyclerView.Adapter<ProfileConnectionsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<CommonConnection> mConnectionList;

    public ProfileConnectionsAdapter(Context context, ArrayList<CommonConnection> list) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and getItem never run on null; a
        // non-null list is kept by reference, not copied.
        if (list != null) {
            this.mConnectionList = list;
        } else {
            mConnectionList = new ArrayList<>();
        }
    }

    protected void setList() {
        if (mConnectionList == null) {
            mConnectionList = new ArrayList<>();
        }
    }

    public CommonConnection getItem(int index) {
        return mConnectionList.get(index);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_connections, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.mConnectionName.setText(getItem(position).getName());
        // The picture goes through App.loadImage at the large size with circle cropping.
        App.loadImage(holder.mConnectionImage, getItem(position).getPictureUrl(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);

    }

    @Override
    public int getItemCount() {
        return mConnectionList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a slot in the list rather than a particular
        // connection.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.connection_image_ib)
        ImageView mConnectionImage;

        @Bind(R.id.connection_name_tv)
        TextView mConnectionName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The font is applied after ButterKnife.bind because mConnectionName is null until
            // bind fills it.
            FontContainer.setFont(App.latoRegular, mConnectionName);
        }
    }

}
