// Stands in for the barcode scanner SDK's recognizer bundle (com.microblink): the recognizers one view runs.
package com.microblink.entities.recognizers;

import com.microblink.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer;

public class RecognizerBundle {

	private final Recognizer<?>[] recognizers;

	public RecognizerBundle(Recognizer<?>... recognizers) {
		this.recognizers = recognizers;
	}

	/** Hands a decoded barcode to the recognizers that read its format; false if none does. */
	public boolean decoded(BarcodeRecognizer.Format format, String data) {
		boolean read = false;
		for (Recognizer<?> r : recognizers)
			if (r instanceof BarcodeRecognizer && ((BarcodeRecognizer) r).decoded(format, data))
				read = true;
		return read;
	}

	public void reset() {
		for (Recognizer<?> r : recognizers)
			if (r instanceof BarcodeRecognizer)
				((BarcodeRecognizer) r).reset();
	}
}
