/*
 * Holds the image view, two text views and frame of one representative item, filled from the given
 * view through ButterKnife.
 */
package com.zenredor.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.R;

public class RepresentativesViewHolder {
    @Bind(R.id.item_represent_iv)
    public ImageView itemRepresentIv;
    @Bind(R.id.item_represent_top_tv)
    public TextView itemRepresentTopTv;
    @Bind(R.id.item_represent_bot_tv)
    public TextView itemRepresentBotTv;
    @Bind(R.id.item_represent_fl)
    public FrameLayout itemRepresentFl;


    /**
     * view must contain all four ids, because each binding is required.
     */
    public RepresentativesViewHolder(View view) {
        ButterKnife.bind(this, view);
    }


}
