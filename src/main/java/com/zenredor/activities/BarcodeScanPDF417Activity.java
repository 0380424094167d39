/*
 * Runs a live camera scanner for PDF417, QR and Code 128 codes and turns each newly decoded string
 * into a swipeable notification row. onCreate configures the recognizer, wraps it in a bundle and
 * a runner view, attaches the result and camera listeners and adds the view to the container; each
 * lifecycle callback is then forwarded to that view. A scan result is cloned, checked against
 * codes already seen in this activity, then either served from App.data's stored successful scans
 * or posted to the server, whose reply is stored and shown. Pressing a thing row closes the
 * scanner and opens ThingPopupFragment in MainFragmentActivity.
 */
package com.zenredor.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.recognition.RecognizerRunnerView;
import com.microblink.view.recognition.ScanResultListener;
import com.zenredor.App;
import com.zenredor.MainFragmentActivity;
import com.zenredor.R;
import com.zenredor.profile.ThingPopupFragment;
import com.zenredor.scan.NotificationViewHolder;
import com.zenredor.util.retrofit.RetrofitApi;
import com.zenredor.util.retrofit.models.BaseArrayModel;
import com.zenredor.util.retrofit.models.Scan;
import com.zenredor.util.retrofit.postmodels.PostScanId;

import java.util.ArrayList;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BarcodeScanPDF417Activity extends BaseActivityNew {

    private static final int PERMISSION_CAMERA_REQUEST_CODE = 69;
    @Bind(R.id.camera_view_container)
    ViewGroup cameraViewContainer;
    @Bind(R.id.toolbar_title) TextView toolbarTitle;

    private RecognizerRunnerView mRecognizerRunnerView;
    private BarcodeRecognizer mRecognizer;
    private RecognizerBundle mRecognizerBundle;
    @Bind(R.id.barcode_capture_notification_ll)
    ViewGroup notificationLl;

    /**
     * Holds decoded strings already handled by this activity instance. It only grows, so a given
     * code yields at most one round of handling until the activity is recreated.
     */
    private ArrayList<String> scanIdsNotificated = new ArrayList<>();
    /**
     * Set on the first request failure so later failures add no more error rows; nothing in this
     * class resets it.
     */
    public boolean isOnError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan_pdf417);

        ButterKnife.bind(this);

        toolbarTitle.setText(App.data.getTranslation().scanActionLabel);

        // 1. Create recognizer
        mRecognizer = new BarcodeRecognizer();
        // Only these three code types are enabled on the recognizer.
        mRecognizer.setScanPdf417(true);
        mRecognizer.setScanQrCode(true);
        mRecognizer.setScanCode128(true);

        // 2. Create recognizer bundle
        mRecognizerBundle = new RecognizerBundle(mRecognizer);
        // 3. Create RecognizerRunnerView
        mRecognizerRunnerView = new RecognizerRunnerView(this);

        // 4. Set values to the RecognizerRunnerView
        mRecognizerRunnerView.setRecognizerBundle(mRecognizerBundle);
        mRecognizerRunnerView.setScanResultListener(mScanResultListener);
        mRecognizerRunnerView.setCameraEventsListener(mCameraEventsListener);

        // The bundle and both listeners are set before create. The view is then added to the
        // container, and onStart calls start on it.
        mRecognizerRunnerView.create();
        cameraViewContainer.addView(mRecognizerRunnerView);

    }

    @OnClick(R.id.toolbar_back_arrow_ll)
    public void onBackArrowClick() {
        onBackPressed();
    }

    @OnClick(R.id.question_icon)
    public void openInfo(){
        MainFragmentActivity.openWebPage("https://docs.example/article/7-how-to-scan-a-badge","Scan Help","Scan Help");
    }

    // This method forwards lifecycle start event to RecognizerRunnerView
    @Override
    protected void onStart() {
        super.onStart();
        mRecognizerRunnerView.start();
    }

    // This method forwards lifecycle resume event to RecognizerRunnerView
    @Override
    protected void onResume() {
        super.onResume();

        mRecognizerRunnerView.resume();
    }

    // This method forwards lifecycle pause event to RecognizerRunnerView
    @Override
    protected void onPause() {
        super.onPause();

        mRecognizerRunnerView.pause();
    }

    // This method forwards lifecycle stop event to RecognizerRunnerView
    @Override
    protected void onStop() {
        super.onStop();

        mRecognizerRunnerView.stop();
    }

    // This method forwards lifecycle destroy event to RecognizerRunnerView
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mRecognizerRunnerView.destroy();
    }

    // This method forwards configuration change event to RecognizerRunnerView
    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mRecognizerRunnerView.changeConfiguration(newConfig);
    }

    private final ScanResultListener mScanResultListener = new ScanResultListener() {
        @Override
        public void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType) {
            // first obtain result from the recognizer
            final BarcodeRecognizer.Result result =
                    mRecognizer.getResult();

            result.getResultState();
            final BarcodeRecognizer.Result immutableCopy = result.clone();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String scanId =
                            immutableCopy.getStringData();

                    // Already-seen codes return with no notification. For example, holding the
                    // camera on one badge can fire onScanningDone many times, but only the first
                    // pass gets past here.
                    if (scanIdsNotificated.contains(scanId)){
                        Log.d(TAG, "Already scanned");
                        return;
                    }

                    scanIdsNotificated.add(scanId);

                    // A code stored as a successful scan is shown from local data with no network
                    // call. Otherwise it is recorded as a pending badge id and sent to the server.
                    Scan scan = App.data.getSuccessfulScan(scanId);
                    if (scan == null) {
                        App.data.addScannedBadgeId(scanId);
                        notificationCheck(scanId);
                    } else {
                        Log.d(TAG, "Scan already exists");
                        if (scan != null) {
                            // thingId becomes the row's tag as a string; pressing the row later
                            // parses it back to a long.
                            notificationAdd(scan.getName(), scan.getThingId() + "", 0);
                        }
                    }
                }
            });

            // These calls run right after the runnable is posted, so the camera keeps scanning
            // while the UI thread handles the result.
            mRecognizerRunnerView.resetRecognitionState();
            mRecognizerRunnerView.pauseScanning();
            mRecognizerRunnerView.resumeScanning(true);
        }
    };


    /**
     * Only the permission-denied callback does anything. Camera start, stop, errors and autofocus
     * events have no effect.
     */
    private final CameraEventsListener mCameraEventsListener = new CameraEventsListener() {
        @Override
        public void onCameraPreviewStarted() {
            // camera has been successfully started
        }

        @Override
        public void onCameraPreviewStopped() {
            // camera has been successfully stopped
        }

        @Override
        public void onError( Throwable exc) {
            // camera errors are ignored
        }

        @Override
        public void onAutofocusFailed() {
            // autofocus failed
        }

        @Override
        public void onAutofocusStarted(Rect[] areas) {
            // called to notify that autofocus has started
        }

        @Override
        public void onAutofocusStopped(Rect[] areas) {
            // called to notify that autofocus has stopped
        }

        @TargetApi(23)
        @Override
        public void onCameraPermissionDenied() {
            // Android 6.0 (API level 23) and newer requires CAMERA permission to be granted at
            // runtime, so ask the user for it here.
            requestPermissions(new String[]{ Manifest.permission.CAMERA },
                    PERMISSION_CAMERA_REQUEST_CODE);
        }
    };

    /**
     * Inflates one notification row, tags it with tagId and appends it to notificationLl. Swiping
     * removes the row for any type. On press, type 0 parses tagId as a long, so callers must pass
     * a numeric tag for type 0; other types only remove the row.
     */
    private void notificationAdd(String message,final String tagId, final int type){

        final View view = getLayoutInflater().inflate(R.layout.item_notification,null);
        view.setTag(tagId);

        new NotificationViewHolder(view, message, type, new NotificationViewHolder.OnGestureListener() {
            @Override
            public void onGestureSwiped(String tag) {
                notificationLl.removeView(view);
            }

            @Override
            public void onGesturePressed( int val) {

                //open user profile
                if(type==0){
                        // finish runs before the fragment is added, so the scanner closes and the
                        // popup goes to MainFragmentActivity's static instance, which must exist
                        // at this point.
                        finish();

                        Bundle bundle = new Bundle();
                        // For example, tag "42" opens the popup with USER_ID 42. A non-numeric tag
                        // would make parseLong throw NumberFormatException.
                        bundle.putLong("USER_ID", Long.parseLong(tagId));
                        bundle.putBoolean("BUNDLE_SHOW_SWIPE_BUTTONS", true);
                        bundle.putSerializable("BUNDLE_COMMUNITY", App.getInstance().data.getSwipeActiveCommunity());
                        bundle.putBoolean("BUNDLE_SHOW_TOOLBAR", true);
                        bundle.putBoolean("BUNDLE_ARTIFICIAL_MATCH", true);

                        MainFragmentActivity.getInstance().addFragment(new ThingPopupFragment(),bundle,ThingPopupFragment.class.getSimpleName(),"Right","Right");
                }

                // The pressed row is removed for any type.
                notificationLl.removeView(view);
            }
        }).setGesture();

        notificationLl.addView(view);

    }

    /**
     * Asks the server which thing a scanned code belongs to, for the current container and user.
     * Without connectivity it adds a type 2 row showing the raw code and returns, leaving the
     * pending id added by the caller in place.
     */
    private void notificationCheck(final String scanId){
        Log.d(TAG, "notificationCheck: "+scanId);

        if(!RetrofitApi.getInstance().checkIfInternet(this)){
            notificationAdd(scanId,scanId+"",2);
            return;
        }

        // Work runs on a new thread and callbacks arrive on the main thread, where notificationLl
        // can be changed.
        RetrofitApi.getInstance().getApiInterface().postScanIds(App.data.getContainer().getId()+"",App.getInstance().getCurrentUserId()+"",new PostScanId(scanId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayModel<Scan>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError "+e.getMessage() );
                        Log.e(TAG, "onError "+e.getLocalizedMessage() );
                        // The pending id is dropped on failure, but scanIdsNotificated still holds
                        // the code, so scanning it again in this activity does not retry.
                        App.data.removeScannedBadgeId(scanId);
                        if(!isOnError) {
                            // The error row is tagged "00" and has type 1, so pressing it only
                            // removes it.
                            notificationAdd("", "00", 1);
                            isOnError = true;
                        }
                    }

                    @Override
                    public void onNext(BaseArrayModel<Scan> scans) {
                        Log.d(TAG, "oNext: "+(scans.data.isEmpty() ? "" : scans.data.get(0).getName()));

                        // An empty reply adds one type 3 row with an empty message and an empty
                        // tag.
                        if(scans.data.isEmpty()){
                            notificationAdd("","",3);
                        }

                        // Each returned thing is stored under this scanId and shown as its own
                        // type 0 row; two results give two rows. Once stored, the code is answered
                        // locally through getSuccessfulScan.
                        for(int i=0;i<scans.data.size();i++) {

                            Scan scan = new Scan();
                            scan.setScanId(scanId);
                            scan.setName(scans.data.get(i).getName());
                            scan.setThingId(scans.data.get(i).getThingId());
                            App.data.addSuccessfulScan(scan);
                            App.data.removeScannedBadgeId(scanId);

                            notificationAdd(scans.data.get(i).getName(), scans.data.get(i).getThingId() + "", 0);
                        }
                    }
                });

    }

}
