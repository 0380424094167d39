/*
 * Binds the launcher screen's three view fields to their layout views and clears them again, after
 * the base binder has handled the inherited fields.
 */
package com.zenredor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.activities.BaseActivityNew$$ViewBinder;

import pl.droidsonroids.gif.GifImageView;

public class LauncherMainActivity$$ViewBinder<T extends LauncherMainActivity> extends BaseActivityNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // This is a required lookup: a layout without this id makes the bind fail instead of leaving
    // the field null, and castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.spinner_animation_view, "field 'animationIv'");
    target.animationIv = finder.castView(view, R.id.spinner_animation_view, "field 'animationIv'");
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loading_text, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.sponsor_image_iv, "field 'handsImageView'");
    target.handsImageView = finder.castView(view, R.id.sponsor_image_iv, "field 'handsImageView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the references in unbind lets the views be released along with the layout.
    target.animationIv = null;
    target.loadingText = null;
    target.handsImageView = null;
  }
}
