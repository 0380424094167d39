/*
 * A bottom-styled dialog showing details of an external schedule item: the item's title, the
 * organizer's email when one is set, translated explanatory texts and a cancel button that
 * dismisses it. The constructor sets the content view, sizes the window, binds views and then
 * calls `init`, which fills the texts and fonts. Binding must come before `init`, since every step
 * there uses bound fields.
 */
package com.zenredor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.retrofit.models.ScheduleItem;

public class ExternalMeetingDialog extends Dialog{
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.description)
    TextView description;

    @Bind(R.id.extenal_meeting_text)
    TextView externalMeetingText;
    @Bind(R.id.email_text)
    TextView emailText;
    @Bind(R.id.divider)
    View divider;

    @Bind(R.id.button_cancel)
    TextView cancelButton;


    private final ScheduleItem scheduleItem;
    private boolean isMeeting;

    public ExternalMeetingDialog(Context context, ScheduleItem scheduleItem) {
        super(context, R.style.DialogPointOfOriginStyleBottom);
        setContentView(R.layout.dialog_external_meeting);

        this.scheduleItem = scheduleItem;

        // The window spans the full width with content height and is centered by the gravity set
        // below.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

        // set window gravity
        wmlp.gravity = Gravity.CENTER;
        getWindow().setAttributes(wmlp);

        ButterKnife.bind(ExternalMeetingDialog.this);

        init();
    }

    /**
     * Public, so calling it again reapplies the same texts and fonts without side effects beyond
     * that.
     */
    public void init() {
        setTranslations();

        FontContainer.setFont(App.latoBold, title, cancelButton);
        FontContainer.setFont(App.latoRegular, description, emailText, externalMeetingText);
    }

    private void setTranslations() {
        // `TextUtils.isEmpty` is true for both null and "", so in those cases `emailText` keeps
        // whatever text the layout gives it.
        if (!TextUtils.isEmpty(scheduleItem.getOrganizerEmail())) {
            emailText.setText(scheduleItem.getOrganizerEmail());
        }
        externalMeetingText.setText(App.data.getTranslation().externalMeetingText);
        // The title comes from the schedule item itself; the other texts come from the app's
        // translation data.
        title.setText(scheduleItem.getTitle());
        description.setText(App.data.getTranslation().externalMeetingsInfoText);
        cancelButton.setText(App.data.getTranslation().utilCancel);
    }

    @OnClick(R.id.button_cancel)
    public void onCancelClick() {
        dismiss();
    }


}
