/*
 * Builds a two-button alert dialog from an options object. The constructor stores the options and
 * listener, then applies them at once: it inflates the layout resource the options name, binds
 * whichever header, message, buttons and separators that layout contains, and sets the cancel
 * behaviour. A text view or button is shown only when its option text is non-null, and the
 * separators are hidden when no button is showing. A button click can dismiss the dialog before
 * the listener is told which side was pressed. A queue tag, taken from the message or from header
 * plus message, labels the dialog for queueing.
 */
package com.zenredor.util.legacy;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenredor.R;
import com.zenredor.util.FontContainer;

/**
 * Used to display both confirmation and information dialogs.
 */
public class OldAlertDialog extends Dialog {

    private String TAG = OldAlertDialogOptions.class.getName();
    /**
     * Read both during setup and again on every button click, so a later setOptions changes the
     * click behaviour without rebinding the views.
     */
    private OldAlertDialogOptions mOldAlertDialogOptions;
    private AlertListener mAlertListener;

    // These might not all be present in the layout, e.g. an information dialog might not have btns.
    private Button leftBtn;
    private Button rightBtn;
    private TextView headerTv;
    private TextView messageTv;
    private FrameLayout topSeperatorFl;
    private FrameLayout betweenBtnsSeperatorFl;

    // This can be any String used to queue dialogs.
    private String queueTag;

    /**
     * Create an OldAlertDialog and apply the given options.
     */
    public OldAlertDialog(Context context, OldAlertDialogOptions mOldAlertDialogOptions, AlertListener mAlertListener) {
        super(context, R.style.DialogNoTitleNoBackground);
        this.mOldAlertDialogOptions = mOldAlertDialogOptions;
        this.mAlertListener = mAlertListener;
        // Because options are applied here, the views are bound right after construction; with
        // null options nothing is inflated.
        applyOldAlertDialogOptions();
    }

    /**
     * Applies OldAlertDialog options
     */
    public void applyOldAlertDialogOptions() {
        // Check options
        if (mOldAlertDialogOptions == null) {
            Log.e("oldAlertDialogOptions", "OldAlertDialogOptions is null");
            return;
        }

        // Set content view
        setContentView(mOldAlertDialogOptions.getContentViewResource());

        // Init layout specific resources
        initResources();

        // Apply dialog settings
        applyDialogSettings();

    }

    /**
     * Applies dialog settings.
     */
    private void applyDialogSettings() {
        setCancelable(mOldAlertDialogOptions.isCancelable());
        // On Android, passing true here also makes the dialog cancelable, overriding a false from
        // the line above.
        setCanceledOnTouchOutside(mOldAlertDialogOptions.isCancelOnTouchOutside());
    }

    /**
     * Init layout specific resources
     */
    private void initResources() {

        // The same rule applies to each view: an absent view is skipped, a non-null option text
        // shows and fills it, and a null text hides it with GONE so it takes no space.
        headerTv = (TextView) findViewById(R.id.dialog_alert_header_tv);
        if (headerTv != null) {
            if (mOldAlertDialogOptions.getHeader() != null) {
                headerTv.setVisibility(View.VISIBLE);
                headerTv.setText(mOldAlertDialogOptions.getHeader());
                FontContainer.setFont(mOldAlertDialogOptions.getHeaderFont(), headerTv);
            } else {
                headerTv.setVisibility(View.GONE);
            }
        }

        messageTv = (TextView) findViewById(R.id.dialog_alert_message_tv);
        if (messageTv != null) {
            if (mOldAlertDialogOptions.getMessage() != null) {
                messageTv.setVisibility(View.VISIBLE);
                messageTv.setText(mOldAlertDialogOptions.getMessage());
                FontContainer.setFont(mOldAlertDialogOptions.getMessageFont(), messageTv);
            } else {
                messageTv.setVisibility(View.GONE);
            }
        }

        leftBtn = (Button) findViewById(R.id.dialog_alert_left_btn);
        if (leftBtn != null) {
            if (mOldAlertDialogOptions.getLeftBtn() != null) {
                leftBtn.setVisibility(View.VISIBLE);
                leftBtn.setText(mOldAlertDialogOptions.getLeftBtn());
                // Both buttons use the single button font from the options.
                FontContainer.setFont(mOldAlertDialogOptions.getBtnFont(), leftBtn);
            } else {
                leftBtn.setVisibility(View.GONE);
            }

            // The listener is attached even when the button is GONE, where it cannot be clicked.
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOldAlertDialogOptions.isDismissOnBtnClick()) {
                        // Dismissal comes before the callback, so the listener runs after dismiss
                        // has been called.
                        dismiss();
                    }
                    if (mAlertListener != null) {
                        mAlertListener.onLeftClicked();
                    }
                }
            });
        }

        rightBtn = (Button) findViewById(R.id.dialog_alert_right_btn);
        if (rightBtn != null) {
            if (mOldAlertDialogOptions.getRightBtn() != null) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(mOldAlertDialogOptions.getRightBtn());
                FontContainer.setFont(mOldAlertDialogOptions.getBtnFont(), rightBtn);
            } else {
                rightBtn.setVisibility(View.GONE);
            }

            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOldAlertDialogOptions.isDismissOnBtnClick()) {
                        dismiss();
                    }
                    if (mAlertListener != null) {
                        mAlertListener.onRightClicked();
                    }
                }
            });
        }

        topSeperatorFl = (FrameLayout) findViewById(R.id.dialog_alert_top_btn_seperator_fl);
        betweenBtnsSeperatorFl = (FrameLayout) findViewById(R.id.dialog_alert_btn_seperator_fl);
        // Separators are hidden only when neither button shows. With left text null and right text
        // "OK", the left button is GONE and the right one is visible, so both separators,
        // including the one between the buttons, stay visible.
        if ((leftBtn == null || leftBtn.getVisibility() == View.GONE) && (rightBtn == null || rightBtn.getVisibility() == View.GONE)) {
            if (topSeperatorFl != null) {
                topSeperatorFl.setVisibility(View.GONE);
            }
            if (betweenBtnsSeperatorFl != null) {
                betweenBtnsSeperatorFl.setVisibility(View.GONE);
            }
        } else {
            if (topSeperatorFl != null) {
                topSeperatorFl.setVisibility(View.VISIBLE);
            }
            if (betweenBtnsSeperatorFl != null) {
                betweenBtnsSeperatorFl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only swaps the field; applyOldAlertDialogOptions must be called afterwards for the views to
     * reflect the new options.
     */
    public OldAlertDialog setOptions(OldAlertDialogOptions options) {
        mOldAlertDialogOptions = options;
        return this;
    }

    public OldAlertDialog setQueueTagAsMessage() {
        // Options must be non-null here; a null message leaves queueTag null, so getQueueTag falls
        // back to header plus message.
        queueTag = mOldAlertDialogOptions.getMessage();
        return this;
    }

    public String getQueueTag() {
        if (queueTag != null) {
            return queueTag;
        } else {
            // Java string concatenation turns a null part into "null", so a null header with the
            // message "Saved" gives "nullSaved".
            return mOldAlertDialogOptions == null ? null : mOldAlertDialogOptions.getHeader() +
                    mOldAlertDialogOptions.getMessage();
        }
    }

    /**
     * Callbacks for the two buttons, invoked after any dismissal the options ask for.
     */
    public interface AlertListener {
        void onLeftClicked();

        void onRightClicked();
    }
}
