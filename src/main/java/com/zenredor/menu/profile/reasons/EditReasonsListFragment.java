/*
 * Lets the user edit one of two word lists on their profile, either interests or people they want
 * to meet, chosen by the "type" argument. The list lives in the shared App data. The adapter shows
 * it, and each add or delete changes that list in place, refreshes the adapter and sends the full
 * list of words to the server. The add button is enabled only while the text field holds text.
 * When the fragment is destroyed it tells the save listener and sends a local profile-update
 * broadcast.
 */
package com.zenredor.menu.profile.reasons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.fragments.BaseFragmentNew;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.Interests;
import com.zenredor.util.retrofit.models.Matches;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.postmodels.PostUserInterests;
import com.zenredor.util.retrofit.postmodels.PostUserMatches;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditReasonsListFragment extends BaseFragmentNew implements EditInterestsListAdapter.ItemDeleteClickListener {

    private final static String TAG = EditReasonsListFragment.class.getSimpleName();
    private static final String TYPE_LOOKING_TO_MEET = "looking_to_meet";
    private static final String TYPE_INTERESTED_IN = "interested_in";
    /**
     * Decides which shared list, server call and texts this screen uses; set once in
     * initResources.
     */
    private InterestListType mType;

    // UI
    @Bind(R.id.toolbar_back_arrow_ll) LinearLayout mBackArrowLl;
    @Bind(R.id.toolbar_title) TextView mTitleTv;
    @Bind(R.id.add_subject_title) TextView addSubjectTitle;
    @Bind(R.id.interests_subject_title) TextView interestSubjectTitle;
    @Bind(R.id.add_button) TextView addButton;
    @Bind(R.id.interest_edit) EditText interestEdit;

    // List
    @Bind(R.id.edit_reasons_list_lv) ListView mReasonsListLv;
    /**
     * Built with this fragment as its delete listener, so row deletions come back through
     * deletedClicked.
     */
    private EditInterestsListAdapter adapter;

    /**
     * Optional; when set, it is called from onDestroy.
     */
    private SaveClickListener saveClickListener;

    public interface SaveClickListener{
        void didClickSave();
    }

    public enum InterestListType{
        INTERESTED_IN,
        LOOKING_TO_MEET
    }
    @Override
    public void initResources(View v) {
        ButterKnife.bind(this, v);

        // Only the exact string "interested_in" selects interests; any other value, including a
        // missing "type", selects LOOKING_TO_MEET. getArguments() must not be null here.
        if(TYPE_INTERESTED_IN.equals(getArguments().getString("type")))
            mType = InterestListType.INTERESTED_IN;
        else
            mType = InterestListType.LOOKING_TO_MEET;

        adapter = new EditInterestsListAdapter(getContext(),this, mType);
        mReasonsListLv.setAdapter(adapter);


        // Pops this fragment off the back stack when a fragment manager is present, and hides the
        // keyboard in either case.
        mBackArrowLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getFragmentManager()!= null){
                    getFragmentManager().popBackStack();
                }
                // hide keyboard
                hideKeyboard();
            }
        });

        FontContainer.setFont(App.latoBold, mTitleTv, addSubjectTitle,
                interestSubjectTitle, addButton);

        addButton.setTextColor(UIUtils.getTextGlobalToGreyColorList());

        setTranslations();

        interestEdit.addTextChangedListener(textInputListener);
    }


    /**
     * Picks the hint and both headings from the current translation set according to mType; the
     * add button label is the same for both types.
     */
    private void setTranslations() {
        switch (mType){
            case LOOKING_TO_MEET:
                interestEdit.setHint(App.data.getTranslation().editProfileAddSubjectsHint);
                addSubjectTitle.setText(App.data.getTranslation().userAddLookingToMeetTitle);
                interestSubjectTitle.setText(App.data.getTranslation().userLookingToMeetListTitle);
                break;
            case INTERESTED_IN:
                interestEdit.setHint(App.data.getTranslation().editProfileAddMatchesHint);
                addSubjectTitle.setText(App.data.getTranslation().userAddInterestsTitle);
                interestSubjectTitle.setText(App.data.getTranslation().userInterestsTitle);
                break;
        }
        addButton.setText(App.data.getTranslation().utilAdd);
    }

    @Override
    public void setFragment() {
        // The title argument is optional: null or empty leaves the toolbar title as the layout
        // sets it.
        Bundle b = getArguments();
        if(!TextUtils.isEmpty(b.getString("title")))
        mTitleTv.setText(b.getString("title"));
    }

    @Override
    public int getLayoutResource() {
        return R.layout.dialog_fragment_edit_profile_reasons;
    }


    //
    //
    // Button Listeners
    //
    //
    private TextWatcher textInputListener  = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // TextUtils.isEmpty counts only zero length as empty, so a field holding just spaces
            // still enables the button.
            if (TextUtils.isEmpty(s)) addButton.setEnabled(false);
            else addButton.setEnabled(true);
        }
    };

    /**
     * Both branches insert the new word at index 0 of the shared list with an empty type, so it
     * appears first; for example, words [a, b] plus "c" become [c, a, b], and that whole list is
     * what saveReasons sends.
     */
    @OnClick(R.id.add_button)
    public void addReasonNew(View v){
        if(mType == InterestListType.INTERESTED_IN) {
            Interests courseTemp = new Interests();
            courseTemp.setType("");
            courseTemp.setWord(interestEdit.getText().toString());
            App.getInstance().data.getInterests().add(0, courseTemp);
        }
        else{
            Matches matches = new Matches();
            matches.setType("");
            matches.setWord(interestEdit.getText().toString());
            App.getInstance().data.getMatches().add(0, matches);
        }
        // The adapter is refreshed before saving, so the new row shows without waiting for the
        // server. The field is cleared last, after the word has been read, and clearing it makes
        // the watcher disable the add button.
        adapter.notifyDataSetChanged();
        saveReasons();

        interestEdit.getText().clear();
    }

    public void setOnSaveClickListener(SaveClickListener listener){
        this.saveClickListener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is notified on every destroy, whether or not anything changed. Then a
        // broadcast with the action LOCALBROADCAST_UPDATE_PROFILE goes out through the activity's
        // LocalBroadcastManager.
        if (saveClickListener != null) saveClickListener.didClickSave();
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent("LOCALBROADCAST_UPDATE_PROFILE"));
    }


    /**
     * Sends the complete current list of words, not just the change, so the server gets the list
     * as shown. The request runs asynchronously, and failures are only logged with the exception
     * message; String.valueOf turns a null message into "null". The local list stays as edited
     * whatever the outcome.
     */
    private void saveReasons(){

        ArrayList<String> stringsTemp = new ArrayList<>();
        if(mType == InterestListType.INTERESTED_IN) {
            for (Interests interests : App.getInstance().data.getInterests()) {
                stringsTemp.add(interests.getWord());
            }
            RetrofitApi.getInstance().getApiInterface().pustUserSubjects(new PostUserInterests(stringsTemp))
                    .enqueue(new Callback<BaseModel<MessageReturn>>() {
                        @Override
                        public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {

                        }

                        @Override
                        public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
                            Log.e(TAG, String.valueOf(t.getMessage()));
                        }
                    });
        }else {
            for (Matches interests : App.getInstance().data.getMatches()) {
                stringsTemp.add(interests.getWord());
            }
            RetrofitApi.getInstance().getApiInterface().putUserMatches(new PostUserMatches(stringsTemp))
                    .enqueue(new Callback<BaseModel<MessageReturn>>() {
                        @Override
                        public void onResponse(Call<BaseModel<MessageReturn>> call, Response<BaseModel<MessageReturn>> response) {

                        }

                        @Override
                        public void onFailure(Call<BaseModel<MessageReturn>> call, Throwable t) {
                            Log.e(TAG, String.valueOf(t.getMessage()));
                        }
                    });
        }
    }


    @Override
    public void deletedClicked(int position) {

        // The position is checked against the list size, so an index past the end removes nothing.
        // For example, with 3 words, position 3 is skipped, yet the adapter is still refreshed and
        // the unchanged list is still sent.
        switch (mType){
            case INTERESTED_IN:if(position < App.getInstance().data.getInterests().size())
                App.getInstance().data.getInterests().remove(position);
                break;
            case LOOKING_TO_MEET:if(position < App.getInstance().data.getMatches().size())
                App.getInstance().data.getMatches().remove(position);
                break;
        }
        adapter.notifyDataSetChanged();
        saveReasons();
    }

    @Override
    public void hideKeyboard(){
        // parentView comes from the base fragment; when it is null there is no window token to
        // use, so nothing happens.
        if(parentView!=null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(parentView.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onBackClicked() {
        // Hides the keyboard first, then returns whatever the base class decides about handling
        // the back press.
        hideKeyboard();
        return super.onBackClicked();
    }

}
