/*
 * Wires the create-account screen's views into NewLoginCreateAccountActivity. bind finds each
 * required view in the source, stores it in the matching field and attaches listeners, and unbind
 * clears those fields again. Base-class views are handled first through the superclass in both
 * directions. Text edits in the email and password boxes, and taps on the create-account and back
 * buttons, are all forwarded to methods of the target activity.
 */
package com.zenredor.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;

public class NewLoginCreateAccountActivity$$ViewBinder<T extends NewLoginCreateAccountActivity>
        extends BaseActivityNew$$ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        // Runs before this class's lookups so the inherited BaseActivityNew fields are set first;
        // unbind follows the same order.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description when the layout lacks the id, so
        // every view looked up here must exist in the bound layout.
        view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
        target.bannerImage = finder.castView(view, R.id.banner, "field 'bannerImage'");
        view = finder.findRequiredView(source, R.id.success_text, "field 'successText'");
        target.successText = finder.castView(view, R.id.success_text, "field 'successText'");
        view = finder.findRequiredView(source, R.id.email_edit, "field 'emailEdit' and method 'onTextChanged'");
        target.emailEdit = finder.castView(view, R.id.email_edit, "field 'emailEdit'");
        ((TextView) view).addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3)
            {
                // Only the new text is passed on; the target then rechecks both boxes, so one
                // callback serves email and password alike.
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        // Shares the target's onTextChanged with the email box, so a change in either box
        // re-evaluates the create-account button.
        view = finder.findRequiredView(source, R.id.password_edit, "field 'passwordEdit' and method 'onTextChanged'");
        target.passwordEdit = finder.castView(view, R.id.password_edit, "field 'passwordEdit'");
        ((TextView) view).addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3)
            {
                target.onTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        view = finder.findRequiredView(source, R.id.hint_text, "field 'hintText'");
        target.hintText = finder.castView(view, R.id.hint_text, "field 'hintText'");
        view = finder.findRequiredView(source, R.id.email_description_text, "field 'emailDescriptionText'");
        target.emailDescriptionText = finder.castView(view, R.id.email_description_text, "field 'emailDescriptionText'");
        view = finder.findRequiredView(source, R.id.error_text, "field 'errorText'");
        target.errorText = finder.castView(view, R.id.error_text, "field 'errorText'");
        view = finder.findRequiredView(source, R.id.error_text_password, "field 'errorPasswordText'");
        target.errorPasswordText = finder.castView(view, R.id.error_text_password, "field 'errorPasswordText'");
        view = finder.findRequiredView(source, R.id.password_description_text, "field 'passwordDescriptionText'");
        target.passwordDescriptionText = finder.castView(view, R.id.password_description_text, "field 'passwordDescriptionText'");
        view = finder.findRequiredView(source, R.id.create_account_button, "field 'createAccountButton' and method 'oLoginClick'");
        target.createAccountButton = finder.castView(view, R.id.create_account_button, "field 'createAccountButton'");
        // The debouncing listener ignores further clicks until its reset has run, so taps in quick
        // succession call oLoginClick once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.oLoginClick();
            }
        });
        view = finder.findRequiredView(source, R.id.login_success_container, "field 'loginSuccessView'");
        // Kept as a plain View because only its visibility is changed.
        target.loginSuccessView = view;
        // The back button gets a listener only and no field, which is why unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'onBackClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        // Clears each field set in bind; the listeners attached there stay on the views
        // themselves.
        target.bannerImage = null;
        target.successText = null;
        target.emailEdit = null;
        target.passwordEdit = null;
        target.hintText = null;
        target.emailDescriptionText = null;
        target.errorText = null;
        target.errorPasswordText = null;
        target.passwordDescriptionText = null;
        target.createAccountButton = null;
        target.loginSuccessView = null;
    }
}
