// Stands in for the barcode scanner SDK's camera view (com.microblink). Without the SDK's native
// recognizer no camera runs: the view asks for the camera permission, and with it reports the SDK's
// licence refusal as its error. What the camera would hand over, a decoded barcode, reaches the running
// view through decoded(..), and from there its recognizers and its result listener.
package com.microblink.view.recognition;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.microblink.MicroblinkSDK;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer;
import com.microblink.recognition.RecognitionSuccessType;
import com.microblink.view.CameraEventsListener;

public class RecognizerRunnerView extends FrameLayout {

	private static RecognizerRunnerView running;

	private RecognizerBundle recognizerBundle;
	private ScanResultListener scanResultListener;
	private CameraEventsListener cameraEventsListener;
	private boolean scanning;

	public RecognizerRunnerView(Context context) {
		super(context);
	}

	/** A barcode of the given format decoded by the camera of the running view; false if nothing read it. */
	public static boolean decoded(BarcodeRecognizer.Format format, String data) {
		RecognizerRunnerView view = running;
		if (view == null || !view.scanning || !view.cameraAllowed() || view.scanResultListener == null
				|| !view.recognizerBundle.decoded(format, data))
			return false;
		view.scanResultListener.onScanningDone(RecognitionSuccessType.SUCCESSFUL);
		return true;
	}

	private boolean cameraAllowed() {
		return getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	public void setRecognizerBundle(RecognizerBundle bundle) { recognizerBundle = bundle; }
	public void setScanResultListener(ScanResultListener listener) { scanResultListener = listener; }
	public void setCameraEventsListener(CameraEventsListener listener) { cameraEventsListener = listener; }

	public void create() {
		if (cameraEventsListener == null)
			return;
		if (!cameraAllowed())
			cameraEventsListener.onCameraPermissionDenied();
		else
			cameraEventsListener.onError(MicroblinkSDK.licenceRefusal());
	}

	public void start() {
	}

	public void resume() {
		scanning = true;
		running = this;
	}

	public void pause() {
		scanning = false;
		if (running == this) running = null;
	}

	public void stop() {
		if (cameraEventsListener != null) cameraEventsListener.onCameraPreviewStopped();
	}

	public void destroy() {
		if (running == this) running = null;
		scanResultListener = null;
		cameraEventsListener = null;
	}

	public void changeConfiguration(Configuration configuration) {
	}

	public void resetRecognitionState() {
		recognizerBundle.reset();
	}

	public void pauseScanning() {
		scanning = false;
	}

	public void resumeScanning(boolean resetState) {
		if (resetState) recognizerBundle.reset();
		scanning = true;
	}
}
