// Stands in for the barcode scanner SDK's result listener (com.microblink).
package com.microblink.view.recognition;

import com.microblink.recognition.RecognitionSuccessType;

public interface ScanResultListener {
	void onScanningDone(RecognitionSuccessType recognitionSuccessType);
}
