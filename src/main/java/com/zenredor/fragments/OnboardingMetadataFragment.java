/*
 * Runs one onboarding step in which the user picks or types values for a single metadata item,
 * chosen by the fragment's arguments, and saves them before moving on. The work is split between
 * network requests and EventBus replies. initResources starts the value request. onMetadataLoaded
 * then either skips the step or asks for the user's saved values, and onUserMetadataValuesLoaded
 * seeds the selection. onNextClicked saves or deletes the selection, and onUserMetadataSaved or
 * onAPIError handles the reply. Both value lists are shared state, and each change to them is
 * followed by refreshUI, which rebuilds the value rows and the button states from scratch.
 */
package com.zenredor.fragments;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.activities.BaseActivityNew;
import com.zenredor.eventbus.ApiCallFailedEvent;
import com.zenredor.eventbus.onboarding.MetadataValuesLoadedEvent;
import com.zenredor.eventbus.onboarding.NextStepEvent;
import com.zenredor.eventbus.onboarding.UserMetadataSavedEvent;
import com.zenredor.eventbus.onboarding.UserMetadataValuesLoadedEvent;
import com.zenredor.metadata.OnboardingMetadataValue;
import com.zenredor.networking.OnboardingMetadataEndpoint;
import com.zenredor.util.FontContainer;
import com.zenredor.util.Properties;
import com.zenredor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnboardingMetadataFragment extends BaseFragmentNew {

    /**
     * Argument keys the creator must fill in. Only the two single-choice and free-form-allowed
     * flags have defaults, so a missing id or name becomes 0 or null.
     */
    public static final String ARGS_METADATA_ID = "ARGS_METADATA_ID";
    public static final String ARGS_METADATA_NAME = "ARGS_METADATA_NAME";
    public static final String ARGS_METADATA_IS_FREEFORM = "ARGS_METADATA_IS_FREEFORM";
    public static final String ARGS_METADATA_IS_SINGLE_CHOICE = "ARGS_METADATA_IS_SINGLE_CHOICE";
    public static final String ARGS_METADATA_IS_FREEFORM_ALLOWED = "ARGS_METADATA_IS_FREEFORM_ALLOWED";

    @Bind(R.id.metadata_title) TextView title;
    @Bind(R.id.metadata_options_title) TextView optionsTitle;

    @Bind(R.id.add_button) TextView addButton;
    @Bind(R.id.empty_text) TextView emptyText;

    @Bind(R.id.freeform_edit) EditText freeformEdit;
    @Bind(R.id.selected_values_container) ViewGroup selectedValuesContainer;
    @Bind(R.id.available_values_container) ViewGroup availableValuesContainer;
    @Bind(R.id.freeform_container) ViewGroup freeformContainer;

    @Bind(R.id.next_button_container) ViewGroup nextButtonContainer;
    @Bind(R.id.next_button) Button nextButton;
    @Bind(R.id.progress) ProgressBar progressBar;

    private int metadataId;
    private String metadataName;
    private LayoutInflater layoutInflater;

    /**
     * Replaced as a whole by onMetadataLoaded. The remove listener may append user-typed values to
     * it so they reappear as options.
     */
    private List<OnboardingMetadataValue> availableMetadataValues = new ArrayList<>();
    /**
     * Current selection in display order. It is sent to the server by onNextClicked.
     */
    private List<OnboardingMetadataValue> selectedMetadataValues = new ArrayList<>();

    /**
     * The true initializer is always overwritten in initResources, where a missing argument reads
     * as false.
     */
    private boolean isFreeForm = true;
    /**
     * Set by any add or remove, so Next stays enabled after the user clears every value, which
     * lets onNextClicked send a delete.
     */
    private boolean isUserChanged = false;
    private boolean isSingleChoice = false;
    private boolean isFreeFormAllowed;

    @Override
    public void setFragment() {

    }

    @Override
    public void initResources(View v) {

        FontContainer.setFont(App.latoBold, title, optionsTitle, addButton, nextButton);
        FontContainer.setFont(App.latoRegular, emptyText);

        // getArguments() must be non-null here, or this throws before any request is made.
        metadataId = getArguments().getInt(ARGS_METADATA_ID);
        metadataName = getArguments().getString(ARGS_METADATA_NAME);
        isFreeForm = getArguments().getBoolean(ARGS_METADATA_IS_FREEFORM);
        isSingleChoice = getArguments().getBoolean(ARGS_METADATA_IS_SINGLE_CHOICE, false);
        isFreeFormAllowed = getArguments().getBoolean(ARGS_METADATA_IS_FREEFORM_ALLOWED, false);

        layoutInflater = LayoutInflater.from(getContext());

        // init UI
        optionsTitle.setText(App.data.getTranslation().onboardingMetadataOptionsText);
        addButton.setText(App.data.getTranslation().utilAdd);
        nextButton.setText(App.data.getTranslation().apptourNext);
        emptyText.setText(App.data.getTranslation().onboardingMetadataPlaceholder);

        // Starts the request. Its reply arrives later as a MetadataValuesLoadedEvent, so the lists
        // are still empty at this point.
        loadData();
        updateTitle();
    }

    private void updateTitle() {

        // The four branches cover every combination of the two flags, so exactly one suffix is
        // always appended to the name.
        if(isFreeForm && isSingleChoice)
            title.setText(metadataName + " " + App.data.getTranslation().Singlevaluefreeform);
        else if (isFreeForm && !isSingleChoice)
            title.setText(metadataName + " " + App.data.getTranslation().Multivaluefreeform);
        else if (!isFreeForm && !isSingleChoice)
            title.setText(metadataName + " " + App.data.getTranslation().Multichoice);
        else if(!isFreeForm && isSingleChoice)
            title.setText(metadataName + " " + App.data.getTranslation().Singlechoice);
    }

    /**
     * The progress shown here is hidden in onUserMetadataValuesLoaded, onAPIError, or when the
     * step is skipped in onMetadataLoaded.
     */
    private void loadData() {

        ((BaseActivityNew)getActivity()).showProgress();

        // Only fires the request. The result is read from App.data in onMetadataLoaded, not taken
        // from the event.
        OnboardingMetadataEndpoint.getMetadataValues(metadataId);
    }

    @Subscribe
    public void onMetadataLoaded(MetadataValuesLoadedEvent event) {

        // fetch all available values
        availableMetadataValues = App.data.getMetadataValues(metadataId);

        // With no options and no way to type a value, the step has nothing to ask. It hides the
        // progress and advances without ever requesting the user's saved values.
        if(availableMetadataValues.isEmpty() && !isFreeForm && !isFreeFormAllowed) {
            ((BaseActivityNew)getActivity()).hideProgress();
            EventBus.getDefault().post(new NextStepEvent());
            return;
        }

        // trigger checking for existing user mapped values
        OnboardingMetadataEndpoint.getUserMetadataValues(metadataId);

        // update UI
        refreshUI();
    }

    @Subscribe
    public void onUserMetadataValuesLoaded(UserMetadataValuesLoadedEvent event) {

        ((BaseActivityNew)getActivity()).hideProgress();

        // select existing user values
        if(event.getMetadataValues() == null)
            return;

        // Replaces, not merges, the selection. Each saved name becomes a value with id -1, the
        // same shape as a typed value. Whether it then hides a matching option in refreshUI
        // depends on how OnboardingMetadataValue defines equality.
        selectedMetadataValues.clear();
        for(String name : event.getMetadataValues()) {
            selectedMetadataValues.add(new OnboardingMetadataValue(-1, 1, name));
        }

        // update UI
        refreshUI();
    }

    /**
     * Rebuilds everything from the two lists. Visibility comes first, then both containers are
     * emptied and refilled, then button and input state is derived from the new selection.
     */
    private void refreshUI() {

        // hide freeform if not allowed
        if(!isFreeForm && !isFreeFormAllowed)
            freeformContainer.setVisibility(View.GONE);
        else
            freeformContainer.setVisibility(View.VISIBLE);

        // hide options picker view if none available
        if (availableMetadataValues.isEmpty()) {
            optionsTitle.setVisibility(View.GONE);
            availableValuesContainer.setVisibility(View.GONE);
        } else {
            optionsTitle.setVisibility(View.VISIBLE);
            availableValuesContainer.setVisibility(View.VISIBLE);
        }

        // show empty text if nothing is selected and free-form input is not possible
        emptyText.setVisibility(selectedMetadataValues.isEmpty() && !isFreeFormAllowed && !isFreeForm ? View.VISIBLE : View.GONE);

        availableValuesContainer.removeAllViews();
        selectedValuesContainer.removeAllViews();

        // create available
        for (OnboardingMetadataValue av : availableMetadataValues) {

            // contains uses equals, so an option already in the selection is left out of the
            // available row instead of being shown twice.
            if (!selectedMetadataValues.contains(av))
                addValueToUI(av);
        }

        // create selected values
        for(OnboardingMetadataValue item : selectedMetadataValues) {

            addSelectedValueToUI(item);
        }

        updateNextButton();
        updateAddButton();
        updateTextInput();
    }

    private void updateTextInput() {

        // Only single-choice items lock the text field once one value is chosen. Multi-choice
        // fields are never disabled here.
        if(isSingleChoice)
            freeformEdit.setEnabled(selectedMetadataValues.isEmpty());
    }

    private void updateAddButton() {

        // As with the text field, multi-choice leaves the add button in whatever state it already
        // had.
        if(isSingleChoice) {

            if(selectedMetadataValues.isEmpty())
                enableAddButton();
            else
                disableAddButton();
        }
    }

    private void updateNextButton() {

        // Disabled only before the user has touched anything and when no saved values were loaded.
        // Example: saved values [A] enable Next immediately.
        if (selectedMetadataValues.isEmpty() && !isUserChanged)
            disableNextButton();
        else
            enableNextButton();
    }

    private void enableAddButton() {

        addButton.setEnabled(true);
        addButton.setTextColor(Properties.getInstance().getGlobalColor());
    }

    private void disableAddButton() {

        addButton.setEnabled(false);
        addButton.setTextColor(Color.GRAY);
    }

    private void addValueToUI(OnboardingMetadataValue av) {

        // Null or blank options are skipped, so they never get a row and cannot be picked.
        if(av.getValue() == null || TextUtils.isEmpty(av.getValue().trim()))
            return;

        // Inflated with no parent, so the row's root layout parameters from XML are not applied
        // when it is added to the container.
        View rowView = layoutInflater.inflate(R.layout.layout_metadata_value, null);

        TextView textView = (TextView)rowView.findViewById(android.R.id.text1);
        FontContainer.setFont(App.latoBold, textView);
        textView.setText(av.getValue());

        // The tag carries the value to the click listener, which reads it back with getTag.
        rowView.setTag(av);
        rowView.setOnClickListener(metadataAddClickListener);

        availableValuesContainer.addView(rowView);
    }

    private void addSelectedValueToUI(OnboardingMetadataValue av) {

        View rowView = layoutInflater.inflate(R.layout.layout_metadata_selected_item, null);

        TextView textView = (TextView)rowView.findViewById(android.R.id.text1);
        FontContainer.setFont(App.latoBold, textView);
        textView.setText(av.getValue());

        rowView.setTag(av);

        UIUtils.setBackgroundDrawableGlobalTint(rowView);

        rowView.setOnClickListener(metadataRemoveClickListener);

        selectedValuesContainer.addView(rowView);
    }

    View.OnClickListener metadataAddClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A row without a tag is ignored instead of adding null to the selection.
            OnboardingMetadataValue selectedItem = (OnboardingMetadataValue)v.getTag();
            if(selectedItem == null)
                return;

            // Single choice replaces the previous pick. Example: selected [A], tap B, result [B].
            if(isSingleChoice)
                selectedMetadataValues.clear();

            selectedMetadataValues.add(selectedItem);
            isUserChanged = true;
            refreshUI();
        }
    };

    View.OnClickListener metadataRemoveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            OnboardingMetadataValue selectedItem = (OnboardingMetadataValue)v.getTag();
            if(selectedItem == null)
                return;

            // Removal matches by equals and drops only the first equal entry.
            selectedMetadataValues.remove(selectedItem);

            // Returns a removed value to the options only when options exist, typing is possible
            // and it is not already there. Example: a typed value X removed from [X] is appended
            // to the available list and shows as a tappable option.
            if(!availableMetadataValues.isEmpty() && (isFreeForm || isFreeFormAllowed) && !availableMetadataValues.contains(selectedItem))
                availableMetadataValues.add(selectedItem);

            isUserChanged = true;
            refreshUI();
        }
    };

    private void enableNextButton() {

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(true);
        nextButton.setBackgroundResource(R.drawable.shape_primary_cornered);
        UIUtils.setBackgroundDrawableGlobalTint(nextButton);
        nextButtonContainer.setVisibility(View.VISIBLE);
        // Also hides the spinner that showProgressOnNextButton showed, which is how onAPIError
        // restores the button.
        progressBar.setVisibility(View.GONE);
        UIUtils.setBackgroundDrawableGlobalTint(nextButton);
    }

    private void showProgressOnNextButton() {

        nextButton.setVisibility(View.GONE);
        nextButtonContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void disableNextButton() {

        nextButton.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
        nextButtonContainer.setVisibility(View.VISIBLE);
        // The tint is cleared before the grey background is set, so the global color tint applied
        // in enableNextButton does not recolor it.
        nextButton.setBackgroundTintList(null);
        nextButton.setBackgroundResource(R.drawable.shape_greyish_purple_cornered);
    }

    @OnClick(R.id.add_button)
    public void onAddClicked() {

        // Blank or whitespace-only input does nothing. Otherwise the trimmed text becomes a value
        // with id -1, like loaded user values.
        if(TextUtils.isEmpty(freeformEdit.getText().toString().trim()))
            return;

        OnboardingMetadataValue item = new OnboardingMetadataValue(-1, 1, freeformEdit.getText().toString().trim());

        selectedMetadataValues.add(item);
        freeformEdit.setText("");

        ((BaseActivityNew)getActivity()).hideKeyboard();
        isUserChanged = true;
        refreshUI();
    }

    @OnClick(R.id.next_button)
    public void onNextClicked() {

        // The button is replaced by a spinner until onUserMetadataSaved advances the step or
        // onAPIError restores the button.
        showProgressOnNextButton();

        // collect the selected metadata values as strings
        List<String> values = new ArrayList<>();
        for(OnboardingMetadataValue item : selectedMetadataValues)
            values.add(item.getValue());

        // An empty selection, possible once the user removes every value, deletes the stored
        // values instead of saving an empty list.
        if(values.isEmpty())
            OnboardingMetadataEndpoint.deleteUserMetadataValues(metadataId);
        else
            OnboardingMetadataEndpoint.setUserMetadataValues(metadataId, values, isSingleChoice);
    }

    @Subscribe
    public void onUserMetadataSaved(UserMetadataSavedEvent event) {

        // Advancing is left to whoever handles NextStepEvent. This fragment only signals that
        // saving finished.
        EventBus.getDefault().post(new NextStepEvent());
    }

    @Subscribe
    public void onAPIError(ApiCallFailedEvent event) {

        ((BaseActivityNew)getActivity()).hideProgress();

        // Recomputes Next from the current selection, which turns the spinner shown in
        // onNextClicked back into the button.
        updateNextButton();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_onboarding_metadata;
    }



}
