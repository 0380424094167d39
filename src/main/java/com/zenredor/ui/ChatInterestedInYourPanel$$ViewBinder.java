/*
 * Connects ChatInterestedInYourPanel's fields and click handlers to its inflated views. bind looks
 * up each id in the source and casts it into the matching field. For the two buttons it also
 * installs a debouncing listener that calls the panel's handler. unbind sets every bound field
 * back to null. The panel calls ButterKnife.bind during setup, so all fields are set before its
 * other methods use them.
 */
package com.zenredor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class ChatInterestedInYourPanel$$ViewBinder<T extends com.zenredor.ui.ChatInterestedInYourPanel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.connect_title, "field 'title'");
    target.title = finder.castView(view, R.id.connect_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    // If the id is missing from the layout, this text appears in the resulting error, so it names
    // both the field and the handler that depend on the view.
    view = finder.findRequiredView(source, R.id.button_skip, "field 'buttonSkip' and method 'onSkipClick'");
    target.buttonSkip = finder.castView(view, R.id.button_skip, "field 'buttonSkip'");
    // Debouncing drops repeat clicks until the first one has been handled, so one tap starts one
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkipClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_handshake, "field 'buttonHandshake' and method 'onHandshakeClick'");
    target.buttonHandshake = finder.castView(view, R.id.button_handshake, "field 'buttonHandshake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onHandshakeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.status_text, "field 'statusText'");
    target.statusText = finder.castView(view, R.id.status_text, "field 'statusText'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.buttons_container, "field 'buttonsContainer'");
    target.buttonsContainer = finder.castView(view, R.id.buttons_container, "field 'buttonsContainer'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.description = null;
    target.buttonSkip = null;
    target.buttonHandshake = null;
    target.statusText = null;
    target.progress = null;
    target.buttonsContainer = null;
  }
}
