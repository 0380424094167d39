/*
 * Connects ScheduleFragment's tab buttons, view switcher, timezone row and toolbar to the layout,
 * and clears them on unbind. After the base binder runs, each required id is looked up and stored.
 * The two tab buttons also get debouncing listeners that call myScheduleClick and
 * eventProgramClick with the clicked view. The two fields typed View are assigned without a cast.
 * The rest are cast to their declared widget types, which fails with the quoted description if the
 * layout holds a different kind of view.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class ScheduleFragment$$ViewBinder<T extends ScheduleFragment> extends BaseFragmentNew$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.view_switcher, "field 'viewSwitcher'");
    target.viewSwitcher = finder.castView(view, R.id.view_switcher, "field 'viewSwitcher'");
    view = finder.findRequiredView(source, R.id.my_schedule_button, "field 'myScheduleButton' and method 'myScheduleClick'");
    target.myScheduleButton = finder.castView(view, R.id.my_schedule_button, "field 'myScheduleButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.myScheduleClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.event_program_button, "field 'eventProgramButton' and method 'eventProgramClick'");
    target.eventProgramButton = finder.castView(view, R.id.event_program_button, "field 'eventProgramButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.eventProgramClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shedule_tabs_сontainer, "field 'sheduleTabsContainer'");
    target.sheduleTabsContainer = view;
    view = finder.findRequiredView(source, R.id.timezone_container, "field 'timezoneContainer'");
    target.timezoneContainer = view;
    view = finder.findRequiredView(source, R.id.timezone_value, "field 'timezoneValue'");
    target.timezoneValue = finder.castView(view, R.id.timezone_value, "field 'timezoneValue'");
    view = finder.findRequiredView(source, R.id.timezone_label, "field 'timezoneLabel'");
    target.timezoneLabel = finder.castView(view, R.id.timezone_label, "field 'timezoneLabel'");
    view = finder.findRequiredView(source, R.id.schedule_toolbar, "field 'scheduleToolbar'");
    target.scheduleToolbar = finder.castView(view, R.id.schedule_toolbar, "field 'scheduleToolbar'");
  }

  /**
   * Nulls all eight fields set in bind after the base class clears its own; the click listeners
   * stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.viewSwitcher = null;
    target.myScheduleButton = null;
    target.eventProgramButton = null;
    target.sheduleTabsContainer = null;
    target.timezoneContainer = null;
    target.timezoneValue = null;
    target.timezoneLabel = null;
    target.scheduleToolbar = null;
  }
}
