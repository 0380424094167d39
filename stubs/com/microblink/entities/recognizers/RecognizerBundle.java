// Stands in for the barcode scanner SDK's recognizer bundle (com.microblink): the recognizers one view runs.
package com.microblink.entities.recognizers;

public class RecognizerBundle {

	public RecognizerBundle(Recognizer<?>... recognizers) {
	}
}
