/*
 * Puts the notifications fragment's recycler, swipe-refresh container and toolbar title into its
 * fields through ButterKnife's Finder, after the base binder has bound the inherited fields, and
 * sets the same three fields back to null on unbind.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.zenredor.R;

public class NotificationsListFragment$$ViewBinder<T extends com.zenredor.fragments.NotificationsListFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the quoted field description when the id is absent, so a
        // layout missing any of these views fails at bind time rather than on first use.
        view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_to_refresh_container, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_to_refresh_container, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.toolbarTitle = null;
    }
}
