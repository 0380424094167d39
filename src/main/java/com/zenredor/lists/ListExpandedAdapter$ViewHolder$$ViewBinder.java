/*
 * Binds the seven view fields of the expanded list row holder to views looked up by id in the
 * given source, and clears them on unbind. Each lookup goes through findRequiredView, which fails
 * with the quoted field name when the id is missing, and castView then converts the view to the
 * field's declared type: TextView, FrameLayout, LinearLayout or ImageView.
 */
package com.zenredor.lists;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class ListExpandedAdapter$ViewHolder$$ViewBinder<T extends ListExpandedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_expanded_list_top_tv, "field 'itemExpandedListTopTv'");
    target.itemExpandedListTopTv = finder.castView(view, R.id.item_expanded_list_top_tv, "field 'itemExpandedListTopTv'");
    view = finder.findRequiredView(source, R.id.item_expanded_list_middle_tv, "field 'itemExpandedListMiddleTv'");
    target.itemExpandedListMiddleTv = finder.castView(view, R.id.item_expanded_list_middle_tv, "field 'itemExpandedListMiddleTv'");
    view = finder.findRequiredView(source, R.id.item_expanded_list_bottom_tv, "field 'itemExpandedListBottomTv'");
    target.itemExpandedListBottomTv = finder.castView(view, R.id.item_expanded_list_bottom_tv, "field 'itemExpandedListBottomTv'");
    view = finder.findRequiredView(source, R.id.item_expanded_list_fl, "field 'itemExpandedListFl'");
    target.itemExpandedListFl = finder.castView(view, R.id.item_expanded_list_fl, "field 'itemExpandedListFl'");
    view = finder.findRequiredView(source, R.id.item_expanded_list_ll, "field 'itemExpandedListLl'");
    target.itemExpandedListLl = finder.castView(view, R.id.item_expanded_list_ll, "field 'itemExpandedListLl'");
    // The field named image is bound to the item_expanded_list_iv id; the label in quotes follows
    // the field name, not the id.
    view = finder.findRequiredView(source, R.id.item_expanded_list_iv, "field 'image'");
    target.image = finder.castView(view, R.id.item_expanded_list_iv, "field 'image'");
    // badgeFeatured is bound like the others even though onBindViewHolder may hide it; a hidden
    // view still has to exist in the layout.
    view = finder.findRequiredView(source, R.id.badge_featured, "field 'badgeFeatured'");
    target.badgeFeatured = finder.castView(view, R.id.badge_featured, "field 'badgeFeatured'");
  }

  @Override
  public void unbind(T target) {
    target.itemExpandedListTopTv = null;
    target.itemExpandedListMiddleTv = null;
    target.itemExpandedListBottomTv = null;
    target.itemExpandedListFl = null;
    target.itemExpandedListLl = null;
    target.image = null;
    target.badgeFeatured = null;
  }
}
