/*
 * Looks up the connection image view in the row and assigns it to the holder's mImageView,
 * throwing if the view is absent. unbind clears that reference.
 */
package com.zenredor.util.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenredor.R;

// Binds the @Bind annotated views of the view holder.
public class CommunityConnectionsAdapter$ViewHolder$$ViewBinder<T extends CommunityConnectionsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.connection_image_iv, "field 'mImageView'");
        target.mImageView = (ImageView) finder.castView(view, R.id.connection_image_iv, "field 'mImageView'");
    }

    @Override
    public void unbind(final T target) {
        // Dropping the reference lets the holder stop pointing at a view it no longer owns.
        target.mImageView = null;
    }
}
