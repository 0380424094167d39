/*
 * Binds the four view fields of a RepresentativesViewHolder to the views with matching ids under
 * source, and clears them again in unbind. Each view is first found and then cast to the field's
 * type, and the quoted field name labels the error when a view is missing or of the wrong type.
 */
package com.zenredor.util;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class RepresentativesViewHolder$$ViewBinder<T extends RepresentativesViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * All four ids are required, so a layout that lacks any of them fails here instead of leaving
     * a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_represent_iv, "field 'itemRepresentIv'");
        target.itemRepresentIv = finder.castView(view, R.id.item_represent_iv, "field 'itemRepresentIv'");
        view = finder.findRequiredView(source, R.id.item_represent_top_tv, "field 'itemRepresentTopTv'");
        target.itemRepresentTopTv = finder.castView(view, R.id.item_represent_top_tv, "field 'itemRepresentTopTv'");
        view = finder.findRequiredView(source, R.id.item_represent_bot_tv, "field 'itemRepresentBotTv'");
        target.itemRepresentBotTv = finder.castView(view, R.id.item_represent_bot_tv, "field 'itemRepresentBotTv'");
        view = finder.findRequiredView(source, R.id.item_represent_fl, "field 'itemRepresentFl'");
        target.itemRepresentFl = finder.castView(view, R.id.item_represent_fl, "field 'itemRepresentFl'");
    }

    /**
     * Nulling the fields drops the holder's references to the views.
     */
    @Override public void unbind(T target) {
        target.itemRepresentIv = null;
        target.itemRepresentTopTv = null;
        target.itemRepresentBotTv = null;
        target.itemRepresentFl = null;
    }
}
