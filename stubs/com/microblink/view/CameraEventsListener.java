// Stands in for the barcode scanner SDK's camera listener (com.microblink).
package com.microblink.view;

import android.graphics.Rect;

public interface CameraEventsListener {
	void onCameraPreviewStarted();
	void onCameraPreviewStopped();
	void onError(Throwable exc);
	void onAutofocusFailed();
	void onAutofocusStarted(Rect[] areas);
	void onAutofocusStopped(Rect[] areas);
	void onCameraPermissionDenied();
}
