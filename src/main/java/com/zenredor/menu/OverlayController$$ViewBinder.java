/*
 * Generated binder that looks up four overlay views under the source, casts them into the
 * controller's fields and wires the close button's click to onCloseClick; unbind nulls the same
 * four fields.
 */
package com.zenredor.menu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

// Generated code from Butter Knife. Do not modify!
public class OverlayController$$ViewBinder<T extends OverlayController> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the text only names the field in that error.
    view = finder.findRequiredView(source, R.id.overlay_text, "field 'text'");
    target.text = finder.castView(view, R.id.overlay_text, "field 'text'");
    view = finder.findRequiredView(source, R.id.overlay_button, "field 'button' and method 'onCloseClick'");
    target.button = finder.castView(view, R.id.overlay_button, "field 'button'");
    // The debouncing listener drops clicks that arrive before the main thread re-enables it after
    // the first one, so a quick double tap runs onCloseClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.overlay_event_program_button, "field 'eventProgramButton'");
    target.eventProgramButton = finder.castView(view, R.id.overlay_event_program_button, "field 'eventProgramButton'");
    view = finder.findRequiredView(source, R.id.overlay_my_schedule_button, "field 'myScheduleButton'");
    target.myScheduleButton = finder.castView(view, R.id.overlay_my_schedule_button, "field 'myScheduleButton'");
  }

  @Override
  public void unbind(T target) {
    // The click listener stays on the button; only the field references are cleared.
    target.text = null;
    target.button = null;
    target.eventProgramButton = null;
    target.myScheduleButton = null;
  }
}
