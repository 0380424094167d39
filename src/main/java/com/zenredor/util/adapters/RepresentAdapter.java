/*
 * Backs a RecyclerView with one item_represent row per GenericModel in the list given at
 * construction, so the row count is that list's size. Each ViewHolder looks up its image, two text
 * views and frame once through ButterKnife when the row is created. OnRepresentListener is the
 * callback type the caller passes in for item presses, by position.
 */
package com.zenredor.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.R;
import com.zenredor.lists.ListExpandedAdapter;
import com.zenredor.util.model.GenericModel;

import java.util.ArrayList;

public class RepresentAdapter extends RecyclerView.Adapter<RepresentAdapter.ViewHolder> {

    public static final String TAG = ListExpandedAdapter.class.getName();
    private ArrayList<GenericModel> arrayList = new ArrayList<>();
    private LayoutInflater mInflater;
    private String layout;
    private OnRepresentListener onRepresentListener;

    /**
     * The caller's list is kept by reference and replaces the field's initial empty list, so later
     * changes to that list change getItemCount.
     */
    public RepresentAdapter(Context context, ArrayList<GenericModel> list, String layoutType, OnRepresentListener onRepresentListener) {
        this.mInflater = LayoutInflater.from(context);
        this.layout = layoutType;
        this.arrayList = list;
        this.onRepresentListener = onRepresentListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_represent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * {@link RecyclerView.ViewHolder} for each item
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_represent_iv)
        ImageView itemRepresentIv;

        @Bind(R.id.item_represent_top_tv)
        TextView itemRepresentTopTv;

        @Bind(R.id.item_represent_bot_tv)
        TextView itemRepresentBotTv;

        @Bind(R.id.item_represent_fl)
        FrameLayout itemRepresentFl;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnRepresentListener {
        void onItemPressed(int position);
    }


}
