/*
 * Lists nearby connections as rows showing a circular profile image and a name. The rows are
 * backed by a User list that the caller passes in and the adapter holds by reference. setList
 * substitutes an empty list when none was given, and setmConnectionsList can swap in another list
 * later. Row ids come from each User's id rather than the row position, and getView rebinds the
 * name and image for every row, whether new or recycled.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.legacy.BaseAdapterNew;
import com.zenredor.util.model.User;

import java.util.ArrayList;

public class NearbyConnectionsAdapter extends BaseAdapterNew {

    private ArrayList<User> mConnectionsList;

    public NearbyConnectionsAdapter(Context context, ArrayList<User> connectionsList) {
        super(context);
        mConnectionsList = connectionsList;
    }

    /**
     * Swapping in an empty list guards getCount and getItem against a null list from the
     * constructor.
     */
    protected void setList() {
        if(mConnectionsList == null) {
            mConnectionsList = new ArrayList<>();
        }
    }

    public void setmConnectionsList(ArrayList<User> mConnectionsList) {
        this.mConnectionsList = mConnectionsList;
    }

    @Override
    public int getCount() {
        return mConnectionsList.size();
    }

    @Override
    public User getItem(int position) {
        return mConnectionsList.get(position);
    }

    /**
     * Uses the User's id instead of the position, so a row's id follows the user rather than its
     * slot in the list.
     */
    @Override
    public long getItemId(int position) {
        return mConnectionsList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_connections, null, false);
            ViewHolder vh = new ViewHolder();

            vh.mConnectionImage = (ImageView) convertView.findViewById(R.id.connection_image_ib);
            vh.mConnectionName = (TextView) convertView.findViewById(R.id.connection_name_tv);

            // A freshly inflated row is bound here, before its holder is stored as the tag.
            vh.mConnectionName.setText(getItem(position).getName());
            App.loadImage(vh.mConnectionImage, getItem(position).getProfileImage(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);

            FontContainer.setFont(App.latoRegular, vh.mConnectionName);
            convertView.setTag(vh);
        }
        else {
            // A recycled row already has its holder, so only the name and the large circular image
            // are rebound to the current user.
            ViewHolder vh = (ViewHolder) convertView.getTag();
            vh.mConnectionName.setText(getItem(position).getName());
            App.loadImage(vh.mConnectionImage, getItem(position).getProfileImage(), App.IMAGE_SIZE.LARGE, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView mConnectionImage;
        TextView mConnectionName;
    }
}
