// Stands in for the barcode scanner SDK's recognizer bundle (com.microblink): the recognizers one view runs.
package com.microblink.entities.recognizers;

public class RecognizerBundle {

	private final Recognizer<?>[] recognizers;

	public RecognizerBundle(Recognizer<?>... recognizers) {
		this.recognizers = recognizers;
	}
}
