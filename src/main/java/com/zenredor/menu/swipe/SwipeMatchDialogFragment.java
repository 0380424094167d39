/*
 * Shows a full-screen dialog announcing a match with another user. It reads the user, a community
 * id and an artificial-match flag from its arguments and fills its texts from the current
 * translations. It also asks the server whether a meeting can be arranged, to decide whether the
 * request-meeting button shows. Each time the dialog resumes, it posts a "yes" answer for that
 * user, through the manual endpoint for artificial matches and the regular one otherwise. The
 * message button sends the prefilled text as a chat message; the cancel and request-meeting
 * buttons report to an optional listener and dismiss.
 */
package com.zenredor.menu.swipe;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;
import com.zenredor.util.UIUtils;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.Answer;
import com.zenredor.util.retrofit.models.BaseModel;
import com.zenredor.util.retrofit.models.MeetingAvailable;
import com.zenredor.util.retrofit.models.MessageReturn;
import com.zenredor.util.retrofit.models.User;
import com.zenredor.util.retrofit.postmodels.PostChatMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwipeMatchDialogFragment extends DialogFragment{
    private TextView titleTv, subTitleTv;
    private Button messageBtn, cancelBtn, mRequestMeetingBtn;
    /**
     * Matched user from the arguments. When it is null, the dialog shows an error toast, wires no
     * buttons and skips the resume request.
     */
    private User user;
    private long userId = -1;
    /**
     * Community id sent with the answer in onResume; stays 0 if the argument is missing or cannot
     * be read.
     */
    private long community = 0;
    private View buttonsContainer;
    private EditText suggestedTv;
    private MatchDialogListener mMatchDialogListener;
    /**
     * Selects postAnswerManual instead of postAnswer in onResume; false when the argument is
     * absent.
     */
    private boolean artificial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_fragment_match, container, false);

        // Any failure while reading the arguments, such as a null bundle or a value of the wrong
        // class, is caught and printed, and the fields not yet read keep their defaults.
        try {
            user = (User)getArguments().getSerializable("BUNDLE_USER");
            community = getArguments().getLong("BUNDLE_COMMUNITY");
            artificial = getArguments().getBoolean("BUNDLE_ARTIFICIAL_MATCH");
        }catch (Exception e){
            e.printStackTrace();
        }

        titleTv = rootView.findViewById(R.id.dialog_fragment_match_text2_tv);
        subTitleTv = rootView.findViewById(R.id.dialog_fragment_match_text3_tv);
        suggestedTv = rootView.findViewById(R.id.dialog_match_suggested_tv);
        messageBtn = rootView.findViewById(R.id.dialog_fragment_match_message_btn);
        cancelBtn =  rootView.findViewById(R.id.dialog_fragment_match_cancel_btn);
        mRequestMeetingBtn = rootView.findViewById(R.id.dialog_fragment_match_request_meeting_btn);
        buttonsContainer = rootView.findViewById(R.id.buttons_container);
        UIUtils.setBackgroundDrawableSpecialGlobalTint(buttonsContainer);
        UIUtils.setBackgroundDrawableGlobalTint(messageBtn);
        UIUtils.setBackgroundDrawableGlobalTint(cancelBtn);
        UIUtils.setBackgroundDrawableGlobalTint(mRequestMeetingBtn);
        FontContainer.setFont(App.latoBold, titleTv, messageBtn, cancelBtn,mRequestMeetingBtn);
        FontContainer.setFont(App.latoRegular, subTitleTv,suggestedTv);

        titleTv.setText(App.data.getTranslation().matchCongratulationsText);
        cancelBtn.setText(App.data.getTranslation().matchKeepSwipingButtonTitle);
        messageBtn.setText(App.data.getTranslation().matchSendMessageButtonTitle);
        mRequestMeetingBtn.setText(App.data.getTranslation().meetingsNewMeetingRequestButton);

        if(user!=null) {
            // The editable suggested message is prefilled from a template whose <NAME> placeholder
            // is replaced by the user's name, or by an empty string when the name is null; for
            // example, a template "Hi <NAME>" with the name Ana becomes "Hi Ana".
            suggestedTv.setText(App.data.getTranslation().matchHandshakeMsgFallback.replace("<NAME>",user.getName()==null? "" : user.getName()));
        }

        // Returning here leaves every button without a listener, so the dialog shows only its
        // static texts and the toast.
        if(user == null) {
            Toast.makeText(getActivity(), App.data.getTranslation().errorUnknownError, Toast.LENGTH_SHORT).show();
            return rootView;
        }
        String subTitleText = App.data.getTranslation().matchMutualInterestText.replace("<NAME>",user.getName()==null? "" : user.getName());
        subTitleTv.setText(subTitleText);

        suggestedTv.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

            }
        });

        // The user id is narrowed to int for the request. The request-meeting button is shown only
        // when the server reports availability and the user's canMeet value is 1. An unsuccessful
        // response or a failed call leaves its visibility as the layout set it.
        RetrofitApi.getInstance().getApiInterface()
                .getMeetingAvailability(user.getId().intValue(), null)
                .enqueue(new Callback<BaseModel<MeetingAvailable>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseModel<MeetingAvailable>> call, @NonNull Response<BaseModel<MeetingAvailable>> response) {
                        if(!response.isSuccessful()){
                            Log.e("" ,response.message());
                            return;
                        }
                        if(response.body().data.getMeetingAvailable()  && user.getCanMeet() == 1){
                            mRequestMeetingBtn.setVisibility(View.VISIBLE);
                        } else mRequestMeetingBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseModel<MeetingAvailable>> call, @NonNull Throwable t) {
                    }
                });

        // The message sent is whatever is in the editable field at tap time, trimmed. The user's
        // id is used both as the call argument and inside the body. dismiss() runs right after
        // enqueueing, so the dialog closes without waiting for the result.
        messageBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {

                RetrofitApi.getInstance().getApiInterface()
                        .postChatMessagesCall(user.getId().intValue(),
                                new PostChatMessage(user.getId().intValue(), suggestedTv.getText().toString().trim()))
                        .enqueue(new Callback<BaseModel<MessageReturn>>() {
                            @Override
                            public void onResponse(@NonNull Call<BaseModel<MessageReturn>> call, @NonNull Response<BaseModel<MessageReturn>> response) {
                            }

                            @Override
                            public void onFailure(@NonNull Call<BaseModel<MessageReturn>> call, @NonNull Throwable t) {
                            }
                        });

                dismiss();
            }
        });

        // The listener is told first and then the dialog closes; with no listener set, the tap
        // only dismisses.
        mRequestMeetingBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                if(mMatchDialogListener != null)
                    mMatchDialogListener.onMatchDialogRequestMeeting(user);
                dismiss();
            }
        });

        // Here the order is reversed: the dialog is dismissed before the listener is called with
        // the user.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mMatchDialogListener != null)
                    mMatchDialogListener.onMatchDialogCancel(user);
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with a translucent full-screen theme lets the layout fill the whole
        // screen with no dialog frame or title.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so coming back to the dialog posts the
        // answer again; a null user leaves nothing to answer.
        if (user == null) return;

        if(artificial) {
            // Both branches send the community, the fixed answer "yes" and the user id as int, and
            // only the endpoint differs. Unsuccessful responses are logged with their message;
            // failures are ignored.
            RetrofitApi.getInstance().getApiInterface()
                    .postAnswerManual(community, "yes", user.getId().intValue())
                    .enqueue(new Callback<BaseModel<Answer>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseModel<Answer>> call, @NonNull Response<BaseModel<Answer>> response) {
                            if (!response.isSuccessful()) {
                                Log.e(com.zenredor.util.model.User.TAG, response.message());
                                return;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseModel<Answer>> call, @NonNull Throwable t) {

                        }
                    });
        }else {
            RetrofitApi.getInstance().getApiInterface()
                    .postAnswer(community, "yes", user.getId().intValue())
                    .enqueue(new Callback<BaseModel<Answer>>() {
                        @Override
                        public void onResponse(@NonNull Call<BaseModel<Answer>> call, @NonNull Response<BaseModel<Answer>> response) {
                            if (!response.isSuccessful()) {
                                Log.e(com.zenredor.util.model.User.TAG, response.message());
                                return;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BaseModel<Answer>> call, @NonNull Throwable t) {

                        }
                    });
        }
    }

    /**
     * Optional; each call site checks it for null before use.
     */
    public void setMatchDialogListener(MatchDialogListener listener){
        this.mMatchDialogListener = listener;
    }

    /**
     * Commits with commitAllowingStateLoss instead of the default show, so adding the dialog after
     * the host has saved its state does not throw IllegalStateException. Any other exception from
     * the transaction is caught and printed, and the dialog then does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks for the host; each one receives the matched user.
     */
    public interface MatchDialogListener{
        void onMatchDialogMessage(User user);
        void onMatchDialogCancel(User user);
        void onMatchDialogRequestMeeting(User user);
    }
}
