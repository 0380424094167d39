// Stands in for the barcode scanner SDK's camera view (com.microblink). Without the SDK's native
// recognizer and a licence it accepts, no camera runs and nothing is recognized: the view asks for the
// camera permission, and with it reports the SDK's licence refusal as its error. Its recognizers and its
// result listener are never handed a result.
package com.microblink.view.recognition;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.microblink.MicroblinkSDK;
import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.view.CameraEventsListener;

public class RecognizerRunnerView extends FrameLayout {

	private CameraEventsListener cameraEventsListener;

	public RecognizerRunnerView(Context context) {
		super(context);
	}

	/** Nothing is recognized without a licence: the recognizers are never run. */
	public void setRecognizerBundle(RecognizerBundle bundle) {
	}

	/** Nothing is recognized without a licence: the listener is never called. */
	public void setScanResultListener(ScanResultListener listener) {
	}

	public void setCameraEventsListener(CameraEventsListener listener) { cameraEventsListener = listener; }

	public void create() {
		if (cameraEventsListener == null)
			return;
		if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			cameraEventsListener.onCameraPermissionDenied();
		else
			cameraEventsListener.onError(MicroblinkSDK.licenceRefusal());
	}

	public void start() {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void stop() {
		if (cameraEventsListener != null) cameraEventsListener.onCameraPreviewStopped();
	}

	public void destroy() {
		cameraEventsListener = null;
	}

	public void changeConfiguration(Configuration configuration) {
	}

	public void resetRecognitionState() {
	}

	public void pauseScanning() {
	}

	public void resumeScanning(boolean resetState) {
	}
}
