/*
 * Finds the image, top text, bottom text and frame views by id in the given source, casts each to
 * its field's type and stores it in a RepresentAdapter.ViewHolder; unbind sets all four back to
 * null.
 */
package com.zenredor.util.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class RepresentAdapter$ViewHolder$$ViewBinder<T extends RepresentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when an id is absent, so the row layout
    // must hold all four ids.
    view = finder.findRequiredView(source, R.id.item_represent_iv, "field 'itemRepresentIv'");
    target.itemRepresentIv = finder.castView(view, R.id.item_represent_iv, "field 'itemRepresentIv'");
    view = finder.findRequiredView(source, R.id.item_represent_top_tv, "field 'itemRepresentTopTv'");
    target.itemRepresentTopTv = finder.castView(view, R.id.item_represent_top_tv, "field 'itemRepresentTopTv'");
    view = finder.findRequiredView(source, R.id.item_represent_bot_tv, "field 'itemRepresentBotTv'");
    target.itemRepresentBotTv = finder.castView(view, R.id.item_represent_bot_tv, "field 'itemRepresentBotTv'");
    view = finder.findRequiredView(source, R.id.item_represent_fl, "field 'itemRepresentFl'");
    target.itemRepresentFl = finder.castView(view, R.id.item_represent_fl, "field 'itemRepresentFl'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field bound above releases the holder's view references.
    target.itemRepresentIv = null;
    target.itemRepresentTopTv = null;
    target.itemRepresentBotTv = null;
    target.itemRepresentFl = null;
  }
}
