/*
 * Connects seven view fields of a RecommendationAdapter.ViewHolder to views found by id in the
 * item view, and clears all of them on unbind. bind looks up each id in source through the Finder
 * and casts the view to the field's type. Because every lookup is required, a layout missing any
 * of these ids fails at bind time instead of leaving a null field to crash later.
 */
package com.zenredor.menu.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class RecommendationAdapter$ViewHolder$$ViewBinder<T extends RecommendationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each call passes the id twice: once to locate the view, and once so castView can name it
        // in a type-mismatch error along with the quoted field description.
        target.itemExpandedListTopTv = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_top_tv, "field 'itemExpandedListTopTv'"), R.id.item_expanded_list_top_tv, "field 'itemExpandedListTopTv'");
        target.itemExpandedListMiddleTv = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_middle_tv, "field 'itemExpandedListMiddleTv'"), R.id.item_expanded_list_middle_tv, "field 'itemExpandedListMiddleTv'");
        target.itemExpandedListBottomTv = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_bottom_tv, "field 'itemExpandedListBottomTv'"), R.id.item_expanded_list_bottom_tv, "field 'itemExpandedListBottomTv'");
        target.itemExpandedListFl = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_fl, "field 'itemExpandedListFl'"), R.id.item_expanded_list_fl, "field 'itemExpandedListFl'");
        target.itemExpandedListLl = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_ll, "field 'itemExpandedListLl'"), R.id.item_expanded_list_ll, "field 'itemExpandedListLl'");
        target.itemExpandedListIv = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_iv, "field 'itemExpandedListIv'"), R.id.item_expanded_list_iv, "field 'itemExpandedListIv'");
        target.itemExpandedListArrowIv = finder.castView((View) finder.findRequiredView(source, R.id.item_expanded_list_arrow_iv, "field 'itemExpandedListArrowIv'"), R.id.item_expanded_list_arrow_iv, "field 'itemExpandedListArrowIv'");
    }

    @Override
    public void unbind(T target) {
        // Setting all seven fields to null means an unbound holder no longer references the item's
        // views.
        target.itemExpandedListTopTv = null;
        target.itemExpandedListMiddleTv = null;
        target.itemExpandedListBottomTv = null;
        target.itemExpandedListFl = null;
        target.itemExpandedListLl = null;
        target.itemExpandedListIv = null;
        target.itemExpandedListArrowIv = null;
    }
}
