/*
 * Binds the onboarding contact-sharing screen: each annotated field of the fragment is looked up
 * in the inflated layout, cast to its declared type and assigned. The three visibility options and
 * the Next button are also wired to the fragment's click handlers. The base binder runs first for
 * inherited fields. unbind nulls every field set here after the base unbind; the click listeners
 * remain attached to the views themselves.
 */
package com.zenredor.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class OnboardingContactSharingFragment$$ViewBinder<T extends com.zenredor.fragments.OnboardingContactSharingFragment> extends com.zenredor.fragments.BaseFragmentNew$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Every lookup uses findRequiredView, which throws with the quoted description if the id
        // is missing, so the layout must contain all fifteen of these views.
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'title'");
        target.title = finder.castView(view, R.id.toolbar_title, "field 'title'");
        view = finder.findRequiredView(source, R.id.text, "field 'text'");
        target.text = finder.castView(view, R.id.text, "field 'text'");
        view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
        target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
        view = finder.findRequiredView(source, R.id.sharing_settings_label, "field 'sharingSettingsLabel'");
        target.sharingSettingsLabel = finder.castView(view, R.id.sharing_settings_label, "field 'sharingSettingsLabel'");
        view = finder.findRequiredView(source, R.id.phone_number_label, "field 'phoneNumberLabel'");
        target.phoneNumberLabel = finder.castView(view, R.id.phone_number_label, "field 'phoneNumberLabel'");
        view = finder.findRequiredView(source, R.id.email_label, "field 'emailLabel'");
        target.emailLabel = finder.castView(view, R.id.email_label, "field 'emailLabel'");
        // For views with a handler the description names both the field and the method, so the
        // error for a missing view also points at its click binding.
        view = finder.findRequiredView(source, R.id.sharing_settings_value_private, "field 'sharingSettingsPrivate' and method 'onPrivateClicked'");
        target.sharingSettingsPrivate = finder.castView(view, R.id.sharing_settings_value_private, "field 'sharingSettingsPrivate'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another
        // one it handled, so a quick double tap runs the handler once; the handler is called on
        // the final target captured here.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrivateClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.sharing_settings_value_connections_only, "field 'sharingSettingsConnectionsOnly' and method 'onConnectionClicked'");
        target.sharingSettingsConnectionsOnly = finder.castView(view, R.id.sharing_settings_value_connections_only, "field 'sharingSettingsConnectionsOnly'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConnectionClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.sharing_settings_value_public, "field 'sharingSettingsPublic' and method 'onPublicClicked'");
        target.sharingSettingsPublic = finder.castView(view, R.id.sharing_settings_value_public, "field 'sharingSettingsPublic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPublicClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onNextClicked'");
        target.nextButton = finder.castView(view, R.id.next_button, "field 'nextButton'");
        // Next gets the same debouncing, which keeps a double tap from calling onNextClicked twice
        // before that method hides the button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.divider1, "field 'divider1'");
        // No castView here because the field is declared as a plain View.
        target.divider1 = view;
        view = finder.findRequiredView(source, R.id.divider2, "field 'divider2'");
        target.divider2 = view;
        view = finder.findRequiredView(source, R.id.email, "field 'email'");
        target.email = finder.castView(view, R.id.email, "field 'email'");
        view = finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'");
        target.phoneNumber = finder.castView(view, R.id.phone_number, "field 'phoneNumber'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.title = null;
        target.text = null;
        target.bottomText = null;
        target.sharingSettingsLabel = null;
        target.phoneNumberLabel = null;
        target.emailLabel = null;
        target.sharingSettingsPrivate = null;
        target.sharingSettingsConnectionsOnly = null;
        target.sharingSettingsPublic = null;
        target.nextButton = null;
        target.progress = null;
        target.divider1 = null;
        target.divider2 = null;
        target.email = null;
        target.phoneNumber = null;
    }
}
