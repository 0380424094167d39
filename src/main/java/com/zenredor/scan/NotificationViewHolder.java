/*
 * Fills a notification row with an icon, a header and a hint chosen by a type code, then turns
 * taps and flings on its frame into calls on an OnGestureListener. The constructor binds the views
 * first and then sets their content. setGesture wires touch handling separately: the frame's touch
 * listener sends every event to a GestureDetectorCompat. Its single-tap and fling callbacks
 * forward to the listener given at construction. Until setGesture is called, touches on the frame
 * produce no callbacks.
 */
package com.zenredor.scan;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenredor.App;
import com.zenredor.R;

public class NotificationViewHolder {
    /**
     * Touch-listener logs use this canonical name, while the detector callbacks log under the
     * simple class name.
     */
    public static final String TAG = NotificationViewHolder.class.getCanonicalName();
    @Bind(R.id.item_notification_iv)
    ImageView itemNotificationIv;
    @Bind(R.id.item_notification_tv)
    TextView itemNotificationTv;
    @Bind(R.id.item_notification_press_tv)
    TextView itemNotificationPressTv;
    @Bind(R.id.item_notification_fl)
    FrameLayout itemNotificationFl;
    int type = 0;
    OnGestureListener mOnGestureListener;
    GestureDetectorCompat gestureDetector;
    private float mPrevX;

    public NotificationViewHolder(View view, String scanName, int type, OnGestureListener onGestureListener) {
        // Binding must come first, because every branch below dereferences the bound fields.
        ButterKnife.bind(this, view);
        mOnGestureListener = onGestureListener;

        // Type 1 is a scan error, 2 a saved scan, 3 an unrecognised badge, and any other value,
        // including 0, a successful scan.
        if (type == 1) {
            //Scan Error
            App.loadImage(itemNotificationIv, R.drawable.ic_error, App.IMAGE_TRANSFORM_TYPE.NONE, false);
            itemNotificationTv.setText(App.data.getTranslation().scanErrorHeader);
            itemNotificationPressTv.setText(App.data.getTranslation().scanErrorText);
        } else if (type == 2) {
            //Scan Saved
            App.loadImage(itemNotificationIv, R.drawable.ic_notification_success, App.IMAGE_TRANSFORM_TYPE.NONE, false);
            itemNotificationTv.setText(App.data.getTranslation().scanSavedHeader);
            itemNotificationPressTv.setText(App.data.getTranslation().scanSavedText);
        } else if (type == 3) {
            //Badge not recognized
            App.loadImage(itemNotificationIv, R.drawable.ic_error, App.IMAGE_TRANSFORM_TYPE.NONE, false);
            itemNotificationTv.setText(App.data.getTranslation().scanBadgeNotRecognized);
            itemNotificationPressTv.setText(App.data.getTranslation().scanErrorText);
        } else {
            //Scan Success
            App.loadImage(itemNotificationIv, R.drawable.ic_handshake, App.IMAGE_TRANSFORM_TYPE.NONE, false);
            // Every literal "[user_name]" in the template is replaced with scanName, so a template
            // "You scanned [user_name]" with scanName "X" gives "You scanned X". A null scanName
            // makes String.replace throw a NullPointerException.
            itemNotificationTv.setText(App.data.getTranslation().scanYouScanned.replace("[user_name]", scanName));
            itemNotificationPressTv.setText(App.data.getTranslation().scanPressToSeeMore);
        }
    }

    /**
     * The detector is created here rather than in the constructor, so the frame stays inert to
     * gestures until this is called.
     */
    public void setGesture() {
        gestureDetector = new GestureDetectorCompat(itemNotificationFl.getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // This return value has no effect on event delivery, because onTouch returns true
                // for every event anyway.
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d(NotificationViewHolder.class.getSimpleName(), "onSingleTapUp");
                if (mOnGestureListener != null) {
                    // A fixed id of 0 is passed for any tap.
                    mOnGestureListener.onGesturePressed(0);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                Log.d(NotificationViewHolder.class.getSimpleName(), "onFling");
                if (mOnGestureListener != null) {
                    // The same fixed string is sent for every fling, whatever its direction or
                    // velocity.
                    mOnGestureListener.onGestureSwiped("a");
                }
                return false;
            }
        });

        itemNotificationFl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {

                switch (ev.getActionMasked()) {
                    case (MotionEvent.ACTION_DOWN):
                        Log.d(TAG, "ACITON DOWN");
                        // The x coordinate is relative to the frame, taken at the moment of the
                        // press.
                        mPrevX = ev.getX();
                        break;
                    case (MotionEvent.ACTION_MOVE):
                        Log.d(TAG, "ACITON MOVE");
                        ev.getRawX();
                        break;
                }


        /*
         * Let the GestureDetector interpret this event
         */
                gestureDetector.onTouchEvent(ev);


                // Returning true keeps MOVE and UP events coming to this listener after DOWN.
                // Returning false would end the stream, so the detector could never see a tap or
                // fling.
                return true;
            }

        });
    }

    /**
     * A listener may be null, in which case both gesture callbacks are skipped.
     */
    public interface OnGestureListener {

        void onGestureSwiped(String mScanCard);

        void onGesturePressed(int id);

    }


}
