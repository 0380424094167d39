/*
 * Asks the user to confirm logout in a dialog whose message and button labels come from
 * translations. OK calls the registered LogoutListener and then dismisses the dialog; Cancel only
 * dismisses it. setLogoutListener must be called before OK is tapped.
 */
package com.zenredor.menu.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zenredor.App;
import com.zenredor.R;
import com.zenredor.util.FontContainer;

public class LogoutDialogFragment extends DialogFragment {
    private Button logout, cancel;
    private TextView introTv;
    /**
     * Nothing in this class restores the listener, so it stays null until setLogoutListener is
     * called.
     */
    private LogoutListener mLogoutListener;

    public interface LogoutListener {
        void oLogout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_logout, container, false);
        logout = (Button) view.findViewById(R.id.dialog_fragment_logout_btn);
        cancel = (Button) view.findViewById(R.id.dialog_fragment_logout_cancel_btn);
        introTv = (TextView) view.findViewById(R.id.dialog_fragment_logout_tv);
        introTv.setText(App.data.getTranslation().myProfileLogoutAlert);
        // Both button labels are upper-cased copies of the translated strings.
        logout.setText(App.data.getTranslation().utilOk.toUpperCase());
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                mLogoutListener.oLogout();
                dismiss();
            }
        });
        cancel.setText(App.data.getTranslation().utilCancel.toUpperCase());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FontContainer.setFont(App.latoRegular, introTv, logout, cancel);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.mLogoutListener = logoutListener;
   }
}
