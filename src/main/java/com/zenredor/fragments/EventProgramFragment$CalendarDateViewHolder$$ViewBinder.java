/*
 * Binds and releases the single text view of a calendar date row; the lookup fails with the field
 * name in its message if the row layout lacks that id.
 */
package com.zenredor.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenredor.R;

public class EventProgramFragment$CalendarDateViewHolder$$ViewBinder<T extends EventProgramFragment.CalendarDateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {


    target.text = finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {

    target.text = null;
  }
}
