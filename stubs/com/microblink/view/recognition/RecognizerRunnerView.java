// Stands in for the barcode scanner SDK's camera view (com.microblink). Without the SDK's native
// recognizer no camera runs: the view asks for the camera permission and otherwise tells its
// listener the preview never started.
package com.microblink.view.recognition;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.microblink.entities.recognizers.RecognizerBundle;
import com.microblink.view.CameraEventsListener;

public class RecognizerRunnerView extends FrameLayout {

	private RecognizerBundle recognizerBundle;
	private ScanResultListener scanResultListener;
	private CameraEventsListener cameraEventsListener;
	private boolean scanning;

	public RecognizerRunnerView(Context context) {
		super(context);
	}

	public void setRecognizerBundle(RecognizerBundle bundle) { recognizerBundle = bundle; }
	public void setScanResultListener(ScanResultListener listener) { scanResultListener = listener; }
	public void setCameraEventsListener(CameraEventsListener listener) { cameraEventsListener = listener; }

	public void create() {
		if (getContext().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && cameraEventsListener != null)
			cameraEventsListener.onCameraPermissionDenied();
	}

	public void start() {
	}

	public void resume() {
		scanning = true;
	}

	public void pause() {
		scanning = false;
	}

	public void stop() {
		if (cameraEventsListener != null) cameraEventsListener.onCameraPreviewStopped();
	}

	public void destroy() {
		scanResultListener = null;
		cameraEventsListener = null;
	}

	public void changeConfiguration(Configuration configuration) {
	}

	public void resetRecognitionState() {
	}

	public void pauseScanning() {
		scanning = false;
	}

	public void resumeScanning(boolean resetState) {
		scanning = true;
	}
}
