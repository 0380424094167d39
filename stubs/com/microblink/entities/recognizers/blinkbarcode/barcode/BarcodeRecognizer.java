// Stands in for the barcode scanner SDK's barcode recognizer (com.microblink): it takes the formats asked
// for, and its result stays empty, since nothing is recognized without a licence.
package com.microblink.entities.recognizers.blinkbarcode.barcode;

import com.microblink.entities.recognizers.Recognizer;

public class BarcodeRecognizer extends Recognizer<BarcodeRecognizer.Result> {

	public static class Result extends Recognizer.Result {
		public String getStringData() {
			return null;
		}

		@Override
		public Result clone() {
			return (Result) super.clone();
		}
	}

	private final Result result = new Result();

	public void setScanPdf417(boolean on) { }
	public void setScanQrCode(boolean on) { }
	public void setScanCode128(boolean on) { }
	public void setScanCode39(boolean on) { }
	public void setScanAztecCode(boolean on) { }
	public void setScanDataMatrix(boolean on) { }
	public void setScanEan13(boolean on) { }
	public void setScanEan8(boolean on) { }
	public void setScanItf(boolean on) { }
	public void setScanUpca(boolean on) { }
	public void setScanUpce(boolean on) { }

	@Override
	public Result getResult() {
		return result;
	}
}
