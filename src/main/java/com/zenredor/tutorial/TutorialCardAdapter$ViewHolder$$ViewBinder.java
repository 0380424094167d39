/*
 * Fills the views of one tutorial card's holder from its inflated card layout. bind looks up each
 * view by id and casts it to the holder field's type, and findRequiredView fails with the quoted
 * field name if the layout lacks that id. unbind clears the same twelve fields.
 */
package com.zenredor.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class TutorialCardAdapter$ViewHolder$$ViewBinder<T extends com.zenredor.tutorial.TutorialCardAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with its cast, and the order of the pairs does not matter, because each
   * field depends only on its own id. A missing id stops binding at that point with an error
   * naming the field, so a layout change must keep all twelve ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_image_iv, "field 'cardImageIv'");
    target.cardImageIv = finder.castView(view, R.id.card_image_iv, "field 'cardImageIv'");
    view = finder.findRequiredView(source, R.id.card_name_tv, "field 'cardNameTv'");
    target.cardNameTv = finder.castView(view, R.id.card_name_tv, "field 'cardNameTv'");
    view = finder.findRequiredView(source, R.id.card_location_tv, "field 'cardLocationTv'");
    target.cardLocationTv = finder.castView(view, R.id.card_location_tv, "field 'cardLocationTv'");
    view = finder.findRequiredView(source, R.id.card_headline_tv, "field 'cardHeadlineTv'");
    target.cardHeadlineTv = finder.castView(view, R.id.card_headline_tv, "field 'cardHeadlineTv'");
    view = finder.findRequiredView(source, R.id.card_progressbar, "field 'cardProgressbar'");
    target.cardProgressbar = finder.castView(view, R.id.card_progressbar, "field 'cardProgressbar'");
    view = finder.findRequiredView(source, R.id.card_progress_tv, "field 'cardProgressTv'");
    target.cardProgressTv = finder.castView(view, R.id.card_progress_tv, "field 'cardProgressTv'");
    view = finder.findRequiredView(source, R.id.card_summary_tv, "field 'cardSummaryTv'");
    target.cardSummaryTv = finder.castView(view, R.id.card_summary_tv, "field 'cardSummaryTv'");
    view = finder.findRequiredView(source, R.id.card_progressbar_fl, "field 'cardProgressbarFl'");
    target.cardProgressbarFl = finder.castView(view, R.id.card_progressbar_fl, "field 'cardProgressbarFl'");
    view = finder.findRequiredView(source, R.id.card_skip_button, "field 'cardSkipButton'");
    target.cardSkipButton = finder.castView(view, R.id.card_skip_button, "field 'cardSkipButton'");
    view = finder.findRequiredView(source, R.id.card_interested_button, "field 'cardInterestedButton'");
    target.cardInterestedButton = finder.castView(view, R.id.card_interested_button, "field 'cardInterestedButton'");
    view = finder.findRequiredView(source, R.id.card_buttons_main_ll, "field 'cardButtonsMainLl'");
    target.cardButtonsMainLl = finder.castView(view, R.id.card_buttons_main_ll, "field 'cardButtonsMainLl'");
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
  }

  /**
   * Setting every field back to null drops the holder's references to the card views, and the same
   * twelve fields set in bind are cleared here.
   */
  @Override public void unbind(T target) {
    target.cardImageIv = null;
    target.cardNameTv = null;
    target.cardLocationTv = null;
    target.cardHeadlineTv = null;
    target.cardProgressbar = null;
    target.cardProgressTv = null;
    target.cardSummaryTv = null;
    target.cardProgressbarFl = null;
    target.cardSkipButton = null;
    target.cardInterestedButton = null;
    target.cardButtonsMainLl = null;
    target.cardView = null;
  }
}
