/*
 * Runs a camera barcode scanner that enables the code formats named in the current container's
 * settings, and turns each newly read code into a swipeable notification card. Results arrive on a
 * recognizer callback and are copied to the UI thread. There, codes this screen has already seen
 * are dropped, and codes with a stored successful scan are shown from local data. Other codes are
 * posted to the server, and its reply is stored and shown. The recognizer view is fed the
 * fragment's lifecycle calls, and pending requests are cancelled on destroy.
 */
package com.zenredor.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import com.microblink.entities.recognizers.Recognizer;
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

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BarcodeScanPDF417Fragment extends BaseFragmentNew {

    /**
     * Passed with the camera permission request so that the permission result can be matched to
     * it.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 69;
    /**
     * Every code string handled by this fragment instance. Entries are never removed here, so each
     * code is processed at most once while the screen lives, even when its request fails.
     */
    private ArrayList<String> scanIdsNotificated = new ArrayList<String>();
    // The scan requests still in flight; they end with the screen.
    private final CompositeSubscription scanRequests = new CompositeSubscription();
    /**
     * Set after the first request failure so that only one error card (type 1) appears. Nothing in
     * this class resets it.
     */
    public boolean isOnError = false;


    @Bind(R.id.camera_view_container)
    ViewGroup cameraViewContainer;

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.barcode_capture_notification_ll)
    ViewGroup notificationLl;


    /**
     * Built in onViewCreated. The bundle wraps the single barcode recognizer whose result the scan
     * listener reads.
     */
    private RecognizerBundle mRecognizerBundle;
    private RecognizerRunnerView mRecognizerRunnerView;
    private BarcodeRecognizer mRecognizer;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_barcode_scan_pdf417;
    }

    @Override
    public void setFragment() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarTitle.setText(App.data.getTranslation().scanActionLabel);
        // Any exception while building the recognizer view closes the screen and shows the
        // translated scan error instead of leaving a broken camera screen.
        try {
            mRecognizer = new BarcodeRecognizer();
            configureScanFormats();

            mRecognizerBundle = new RecognizerBundle(mRecognizer);
            // If an earlier step throws, this field stays null, which is why every lifecycle
            // forward checks it.
            mRecognizerRunnerView = new RecognizerRunnerView(getContext());
            mRecognizerRunnerView.setRecognizerBundle(mRecognizerBundle);
            mRecognizerRunnerView.setScanResultListener(mScanResultListener);
            mRecognizerRunnerView.setCameraEventsListener(mCameraEventsListener);
            mRecognizerRunnerView.create();
            cameraViewContainer.addView(mRecognizerRunnerView);
        } catch (Exception e) {
            e.printStackTrace();
            MainFragmentActivity.getInstance().onBackPressed();
            showAndLogError(App.data.getTranslation().scanActionError);
        }
    }

    /**
     * Falls back to Code 128 only when the container, its barcode extension or its format list is
     * missing. An empty list enables nothing here, and each listed name is applied in turn.
     */
    private void configureScanFormats(){
        if(App.data.getContainer() == null || App.data.getContainer().getBarcodeScanExtension() == null || App.data.getContainer().getBarcodeScanExtension().getScanFormats() == null) {
            mRecognizer.setScanCode128(true);
        } else {
            for (String activeScanFormat : App.data.getContainer().getBarcodeScanExtension().getScanFormats()) {
                setupScanFormat(activeScanFormat);
            }
        }
    }

    /**
     * Maps one configured name to one recognizer switch. Java string switches match exactly and
     * case-sensitively, so unknown names such as "scanCODE128" fall through and are ignored, and a
     * null entry throws.
     */
    private void setupScanFormat(String activeScanFormat) {

        switch (activeScanFormat) {

            case "scanCode128":
                mRecognizer.setScanCode128(true);
                break;

            case "scanAztecCode":
                mRecognizer.setScanAztecCode(true);
                break;

            case "scanCode39":
                mRecognizer.setScanCode39(true);
                break;

            case "scanDataMatrix":
                mRecognizer.setScanDataMatrix(true);
                break;

            case "scanQRCode":
                mRecognizer.setScanQrCode(true);
                break;

            case "scanEan13":
                mRecognizer.setScanEan13(true);
                break;

            case "scanEan8":
                mRecognizer.setScanEan8(true);
                break;

            case "scanItf":
                mRecognizer.setScanItf(true);
                break;

            case "scanUpca":
                mRecognizer.setScanUpca(true);
                break;

            case "scanUpce":
                mRecognizer.setScanUpce(true);
                break;

            case "scanPdf417":
                mRecognizer.setScanPdf417(true);
                break;
        }

    }

    @Override
    @OnClick(R.id.toolbar_back_arrow_container)
    public void onBackArrowClick() {
        MainFragmentActivity.getInstance().onBackPressed();
    }

    @OnClick(R.id.question_icon)
    public void openInfo() {
        MainFragmentActivity.openWebPage("https://docs.example/article/7-how-to-scan-a-badge", "Scan Help", "Scan Help");
    }

    /**
     * Listener for camera state events.
     */
    private final CameraEventsListener mCameraEventsListener = new CameraEventsListener() {
        @Override
        public void onCameraPreviewStarted() {

        }

        @Override
        public void onCameraPreviewStopped() {

        }

        @Override
        public void onError(Throwable exc) {

        }

        @Override
        public void onAutofocusStarted(Rect[] areas) {

        }

        @Override
        public void onAutofocusStopped(Rect[] areas) {

        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onCameraPermissionDenied() {
            // Called when the recognizer reports that the camera permission is missing, and asks
            // the user for it with this fragment's request code.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
        }

        @Override
        public void onAutofocusFailed(){

        }
    };

    /**
     * Listener for scanning results.
     */
    private final ScanResultListener mScanResultListener = new ScanResultListener() {
        @Override
        public void onScanningDone(@NonNull RecognitionSuccessType recognitionSuccessType) {
            // Reads the live result of the one recognizer in the bundle.
            BarcodeRecognizer.Result result = mRecognizer.getResult();

            Recognizer.Result.State newResultState = result.getResultState();

            // newResultState can not be Empty, since scanning just finished

            if (newResultState == Recognizer.Result.State.Valid) {
                // result is valid, you can use it however you want
            }

            // in any case, result must be cloned and then have scanning resumed, so that
            // scanning can continue
            final BarcodeRecognizer.Result immutableCopy = result.clone();

            // Views and the shared code list are touched only on the UI thread, so the copied
            // result is handed over there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String scanId = immutableCopy.getStringData();

                    // For example, reading "A1" twice: the first pass adds it and continues, and
                    // the second logs "Already scanned" and returns without a card or request.
                    if (scanIdsNotificated.contains(scanId)) {
                        Log.d(TAG, "Already scanned");
                        return;
                    }
                    scanIdsNotificated.add(scanId);

                    // A stored successful scan means the server has already resolved this code, so
                    // its card is built from local data without a request.
                    Scan currentScan = App.data.getSuccessfulScan(scanId);

                    if (currentScan == null) {
                        // Recorded as pending before the request. onError and each onNext item
                        // remove it, while the offline branch in notificationCheck leaves it in
                        // place.
                        App.data.addScannedBadgeId(scanId);
                        notificationCheck(scanId);
                    } else {
                        Log.d(TAG, "Scan already exists");
                        if (currentScan != null) {
                            notificationAdd(currentScan.getName(), currentScan.getThingId() + "", 0);
                        }
                    }


                }
            });

            // Once the result is copied, resetting and restarting scanning lets later frames be
            // recognised. Repeats of the same code are then filtered by scanIdsNotificated on the
            // UI thread.
            mRecognizerRunnerView.resetRecognitionState();
            mRecognizerRunnerView.pauseScanning();
            mRecognizerRunnerView.resumeScanning(true);
        }
    };

    /**
     * Lifecycle event bindings
     * You must properly propagate all lifecycle events to RecognizerRunnerView
     */

    public void onStart() {
        super.onStart();
        // Each forward is skipped when onViewCreated never assigned the recognizer view.
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.start();
        }
    }

    public void onResume() {
        super.onResume();
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.resume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.pause();
        }
    }

    public void onStop() {
        super.onStop();
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.stop();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancels pending server requests so that their callbacks do not add cards after the
        // screen is destroyed.
        scanRequests.unsubscribe();
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.destroy();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mRecognizerRunnerView != null) {
            mRecognizerRunnerView.changeConfiguration(newConfig);
        }
    }


    /**
     * Inflates a card, stores the tag on it and lets NotificationViewHolder wire its gestures.
     * Callers use type 0 for a resolved thing whose id is the tag, 1 for a request error, 2 for no
     * connection (name and tag are the code) and 3 for an empty server reply. A swipe or a tap
     * removes the card.
     */
    private void notificationAdd(final String name, final String tag, final int type) {
        final View v = getLayoutInflater().inflate(R.layout.item_notification, null);
        v.setTag(tag);
        new NotificationViewHolder(v, name, type, new NotificationViewHolder.OnGestureListener() {
            @Override
            public void onGestureSwiped(String code) {
                notificationLl.removeView(v);
            }

            @Override
            public void onGesturePressed(int gesture) {

                // type 0 notifications carry a thing id in the tag and open its profile
                if (type == 0) {

                    Bundle bundle = new Bundle();
                    // The tag is parsed as a long, which holds for type 0 cards, whose tag is a
                    // thing id. For example, thing id 42 gives tag "42" and USER_ID 42.
                    bundle.putLong("USER_ID", Long.parseLong(tag));
                    bundle.putBoolean("BUNDLE_SHOW_SWIPE_BUTTONS", true);
                    bundle.putSerializable("BUNDLE_COMMUNITY", App.getInstance().data.getSwipeActiveCommunity());
                    bundle.putBoolean("BUNDLE_SHOW_TOOLBAR", true);
                    bundle.putBoolean("BUNDLE_ARTIFICIAL_MATCH", true);

                    MainFragmentActivity.getInstance().addFragment(new ThingPopupFragment(), bundle, ThingPopupFragment.class.getSimpleName(), "Right", "Right");
                }
                notificationLl.removeView(v);
                return;

            }
        }).setGesture();

        // Cards are appended to the list in the order scans resolve.
        notificationLl.addView(v);
    }

    /**
     * Without a connection, the code is shown as a type 2 card and stays in the pending badge
     * list. Otherwise it is posted for the current container and user.
     */
    private void notificationCheck(final String scanId) {
        Log.d(TAG, "notificationCheck: " + scanId);

        if (!RetrofitApi.getInstance().checkIfInternet(getContext())) {
            notificationAdd(scanId, scanId + "", 2);

        } else {

            // Uses the loaded container's id, or the user's current container id when no container
            // is loaded, and sends both ids as strings.
            Observable<BaseArrayModel<Scan>> scanRequest = RetrofitApi.getInstance()
                    .getApiInterface()
                    .postScanIds((App.data.getContainer() != null ? App.data.getContainer().getId() : App.data.getUser().getCurrentContainerId()) + "", App.getCurrentUserId() + "", new PostScanId(scanId));

            // The request runs on a new thread and delivers on the main thread, where cards may be
            // added. The subscription is kept so that onDestroy can cancel it.
            scanRequests.add(scanRequest
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseArrayModel<Scan>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "onError " + e.getMessage());
                            Log.e(TAG, "onError " + e.getLocalizedMessage());
                            // A failed code leaves the pending list, but it stays in
                            // scanIdsNotificated, so rescanning it on this screen does not retry.
                            App.data.removeScannedBadgeId(scanId);
                            if (!isOnError) {
                                notificationAdd("", "00", 1);
                                isOnError = true;
                            }

                        }

                        @Override
                        public void onNext(BaseArrayModel<Scan> response) {

                            // An empty data list yields one type 3 card. Otherwise each returned
                            // scan is stored under this code and gets its own type 0 card, so two
                            // matches give two stored scans with the same scan id and two cards.
                            if (!response.data.isEmpty()) {
                                Log.d(TAG, "oNext: " + response.data.get(0).getName());
                            }
                            if (response.data.isEmpty()) {
                                notificationAdd("", "", 3);
                            }

                            for(int i=0; i < response.data.size(); i++) {
                                Scan scan = new Scan();

                                scan.setScanId(scanId);
                                scan.setName(response.data.get(i).getName());
                                scan.setThingId(response.data.get(i).getThingId());

                                App.data.addSuccessfulScan(scan);
                                // The code leaves the pending list as soon as its first match is
                                // stored.
                                App.data.removeScannedBadgeId(scanId);
                                notificationAdd(response.data.get(i).getName(), response.data.get(i).getThingId()+ "", 0);
                            }

                        }
                    }));
        }

    }
}
