/*
 * Connects the three view fields of a MoreCommunityAdapter.ViewHolder to views found by id in the
 * item view, and sets them back to null on unbind. Every id is required, so a layout that lacks
 * one fails when the holder is bound.
 */
package com.zenredor.menu.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class MoreCommunityAdapter$ViewHolder$$ViewBinder<T extends MoreCommunityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws when the id is missing from source. castView converts the view
        // to the field's declared type, and the quoted field name is what either error reports.
        target.itemMoreCommunityTv = finder.castView((View) finder.findRequiredView(source, R.id.item_more_community_tv, "field 'itemMoreCommunityTv'"), R.id.item_more_community_tv, "field 'itemMoreCommunityTv'");
        target.itemMoreCommunityFl = finder.castView((View) finder.findRequiredView(source, R.id.item_more_community_fl, "field 'itemMoreCommunityFl'"), R.id.item_more_community_fl, "field 'itemMoreCommunityFl'");
        target.itemMoreCommunityIv = finder.castView((View) finder.findRequiredView(source, R.id.item_more_community_iv, "field 'itemMoreCommunityIv'"), R.id.item_more_community_iv, "field 'itemMoreCommunityIv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each field lets the holder drop its references to the item's views after unbind.
        target.itemMoreCommunityTv = null;
        target.itemMoreCommunityFl = null;
        target.itemMoreCommunityIv = null;
    }
}
