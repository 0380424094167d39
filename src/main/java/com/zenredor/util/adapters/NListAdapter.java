/*
 * Generic adapter that shows GenericModel rows with an image, a top line and a bottom line of
 * text. The backing list is either replaced wholesale through setList(Collection) or extended
 * through addItems and addItem. The add methods skip nulls and any item whose user id already
 * appears, so appended items stay unique by user id. getView reuses a ViewHolder kept in the row
 * tag and loads either a placeholder circle or the item's own image.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.legacy.BaseAdapterNew;
import com.zenredor.util.model.GenericModel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * GENERIC ADAPTER
 */
public class NListAdapter extends BaseAdapterNew {

    ArrayList<GenericModel> mList;

    public NListAdapter(Context context) {
        super(context);
        mList = new ArrayList<>();
    }

    /**
     * This no-argument override leaves the list untouched. Contents come only from the
     * collection-based setList and the add methods.
     */
    protected void setList() {

    }

    /**
     * Replaces the whole contents without the user-id check that addItem applies, so any
     * duplicates in the given collection are kept.
     */
    public void setList(Collection<GenericModel> genericModels){
        mList.clear();
        mList.addAll(genericModels);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GenericModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_nlistview, null);
            v = new ViewHolder();
            v.mImage = (ImageView) convertView.findViewById(R.id.list_item_image_iv);
            v.mTopText = (TextView) convertView.findViewById(R.id.list_item_top_tv);
            v.mBottomText = (TextView) convertView.findViewById(R.id.list_item_bottom_tv);

            FontContainer.setFont(App.latoRegular, v.mTopText, v.mBottomText);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }

        // A null, empty or whitespace-only URL such as " " falls back to the dark circle drawable.
        // Any other value is loaded at medium size with a circular crop.
        if(TextUtils.isEmpty(getItem(position).getmImageUrl()) || TextUtils.isEmpty(getItem(position).getmImageUrl().trim())) {
            App.loadImage(v.mImage, R.drawable.shape_dark_circle, App.IMAGE_TRANSFORM_TYPE.NONE, true);
        } else {
            App.loadImage(v.mImage, getItem(position).getmImageUrl(), App.IMAGE_SIZE.MEDIUM, App.IMAGE_TRANSFORM_TYPE.CIRCLE, true);
        }
        v.mTopText.setText(getItem(position).getmTopTextView());
        v.mBottomText.setText(getItem(position).getmBottomTextView());
        return convertView;
    }

    public void addItems(Collection<GenericModel> data) {
        // A null or empty collection is ignored rather than clearing anything.
        if(data != null && data.size() > 0) {
            for (GenericModel item : data) {
                addItem(item);
            }
        }
    }

    public void addItem(GenericModel item) {
        if(item != null && !hasItem(item)) {
            mList.add(item);
        }
    }

    /**
     * Linear scan matching on getmUserId. Adding n items through addItems therefore makes on the
     * order of n squared comparisons.
     */
    public boolean hasItem(GenericModel item) {
        for(GenericModel i : this.mList) {
            if(item.getmUserId() == i.getmUserId())
                return true;
        }
        return false;
    }

    private class ViewHolder {
        ImageView mImage;
        TextView mTopText;
        TextView mBottomText;
    }
}
