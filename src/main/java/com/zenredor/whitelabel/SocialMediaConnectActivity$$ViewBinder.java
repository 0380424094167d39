/*
 * Binds the views of SocialMediaConnectActivity and wires their click handlers, in the form Butter
 * Knife generates. bind first lets the parent binder set up its fields, then looks up each
 * required view by id, casts it to the field's type and stores it on the target. It also attaches
 * debounced click listeners that forward to onSkipClick, onLinkedInClick and onFacebookClick.
 * unbind reverses this by nulling every field, which is why the activity checks some fields for
 * null inside late callbacks.
 */
package com.zenredor.whitelabel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew$$ViewBinder;

public class SocialMediaConnectActivity$$ViewBinder<T extends SocialMediaConnectActivity> extends BaseActivityNew$$ViewBinder<T> {
    /**
     * Each findRequiredView throws if its id is missing from the layout set by the activity; the
     * quoted text names the field and method in that error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title_tv, "field 'title'");
        view = finder.findRequiredView(source, R.id.description_tv, "field 'description'");
        target.description = (TextView) finder.castView(view, R.id.description_tv, "field 'description'");
        view = finder.findRequiredView(source, R.id.discretion_tv, "field 'discretion'");
        target.discretion = (TextView) finder.castView(view, R.id.discretion_tv, "field 'discretion'");
        view = finder.findRequiredView(source, R.id.skip_tv, "field 'skipButton' and method 'onSkipClick'");
        target.skipButton = (Button) finder.castView(view, R.id.skip_tv, "field 'skipButton'");
        // Butter Knife's debouncing listener drops repeat taps that arrive before its reset runs
        // on the main thread, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.connect_linkedin_button, "field 'linkedinButton' and method 'onLinkedInClick'");
        target.linkedinButton = (Button) finder.castView(view, R.id.connect_linkedin_button, "field 'linkedinButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLinkedInClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.connect_facebook_button, "field 'facebookButton' and method 'onFacebookClick'");
        target.facebookButton = (Button) finder.castView(view, R.id.connect_facebook_button, "field 'facebookButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFacebookClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.banner, "field 'bannerImage'");
        target.bannerImage = (ImageView) finder.castView(view, R.id.banner, "field 'bannerImage'");
    }

    /**
     * After this runs, every view field of the target is null, and the parent's fields are cleared
     * by the super call.
     */
    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.title = null;
        target.description = null;
        target.discretion = null;
        target.skipButton = null;
        target.linkedinButton = null;
        target.facebookButton = null;
        target.bannerImage = null;
    }
}
