/*
 * Wires the views of the reasons-editing fragment into its fields and hooks the add button to its
 * handler. bind first lets the base binder handle inherited views, then looks up each view by id
 * in the source, casts it to the field's type and stores it on the target. unbind clears the same
 * fields after the base class has cleared its own.
 */
package com.zenredor.menu.profile.reasons;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew$$ViewBinder;

public class EditReasonsListFragment$$ViewBinder<T extends EditReasonsListFragment> extends BaseFragmentNew$$ViewBinder<T> {
  /**
   * findRequiredView throws with the given description if the id is absent, so every view listed
   * here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.toolbar_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.add_subject_title, "field 'addSubjectTitle'");
    target.addSubjectTitle = finder.castView(view, R.id.add_subject_title, "field 'addSubjectTitle'");
    view = finder.findRequiredView(source, R.id.interests_subject_title, "field 'interestSubjectTitle'");
    target.interestSubjectTitle = finder.castView(view, R.id.interests_subject_title, "field 'interestSubjectTitle'");
    view = finder.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'addReasonNew'");
    target.addButton = finder.castView(view, R.id.add_button, "field 'addButton'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a fast double tap calls addReasonNew once rather than adding the entry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.addReasonNew(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.interest_edit, "field 'interestEdit'");
    target.interestEdit = finder.castView(view, R.id.interest_edit, "field 'interestEdit'");
    view = finder.findRequiredView(source, R.id.toolbar_back_arrow_ll, "field 'mBackArrowLl'");
    target.mBackArrowLl = finder.castView(view, R.id.toolbar_back_arrow_ll, "field 'mBackArrowLl'");
    view = finder.findRequiredView(source, R.id.edit_reasons_list_lv, "field 'mReasonsListLv'");
    target.mReasonsListLv = finder.castView(view, R.id.edit_reasons_list_lv, "field 'mReasonsListLv'");
  }

  /**
   * Only the field references are cleared here; the click listener set in bind stays on the add
   * button view itself.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTitleTv = null;
    target.addSubjectTitle = null;
    target.interestSubjectTitle = null;
    target.addButton = null;
    target.interestEdit = null;
    target.mBackArrowLl = null;
    target.mReasonsListLv = null;
  }
}
