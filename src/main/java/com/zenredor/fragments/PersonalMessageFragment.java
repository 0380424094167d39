/*
 * Edits a personal message on its own screen: initResources shows the message passed in the
 * arguments along with the translated toolbar labels and hint. savePersonalMessage, run by the
 * done button or the back arrow, hands the trimmed text to listeners through the event bus and
 * closes the screen.
 */
package com.zenredor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.eventbus.PersonalMessageSavedEvent;
import com.zenredor.util.FontContainer;

import org.greenrobot.eventbus.EventBus;

public class PersonalMessageFragment extends BaseFragmentNew {

    public static final String ARGS_MESSAGE = "ARGS_MESSAGE";

    @Bind(R.id.personal_message_edit)
    EditText personalMessageEditText;
    @Bind(R.id.toolbar_title)
    TextView title;
    @Bind(R.id.toolbar_done_button)
    TextView doneButton;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_personal_message;
    }

    @Override
    public void initResources(View view) {

        // personal message
        Bundle args = getArguments();
        // A missing or empty message leaves the field blank so the translated hint shows; the
        // arguments bundle itself must be present.
        if (!TextUtils.isEmpty(args.getString(ARGS_MESSAGE))){
            personalMessageEditText.setText(args.getString(ARGS_MESSAGE));
        }

        //font
        FontContainer.setFont(App.latoBold, title, doneButton);
        FontContainer.setFont(App.latoRegular, personalMessageEditText);

        title.setText(App.data.getTranslation().personalMessageTitle);
        doneButton.setText(App.data.getTranslation().apptourDone);
        personalMessageEditText.setHint(App.data.getTranslation().meetingsNewMeetingCommentPlaceholder);
    }

    @Override
    public void setFragment() {

    }

    @OnClick({R.id.toolbar_done_button, R.id.toolbar_back_arrow_container})
    public void savePersonalMessage(){
        hideKeyboard();
        // Trimming turns "  see you  " into "see you"; text of only spaces is sent as an empty
        // string.
        PersonalMessageSavedEvent event = new PersonalMessageSavedEvent(personalMessageEditText.getText().toString().trim());
        EventBus.getDefault().post(event);
        // Popping comes after reading and posting, so the text is taken from the field before the
        // screen is removed.
        getMainFragmentActivity().popBackStack();
    }

}
