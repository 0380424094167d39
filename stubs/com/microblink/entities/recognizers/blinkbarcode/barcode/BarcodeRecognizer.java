// Stands in for the barcode scanner SDK's barcode recognizer (com.microblink): the formats asked for and the last result.
package com.microblink.entities.recognizers.blinkbarcode.barcode;

import com.microblink.entities.recognizers.Recognizer;

import java.util.EnumSet;

public class BarcodeRecognizer extends Recognizer<BarcodeRecognizer.Result> {

	public enum Format { PDF417, QR_CODE, CODE128, CODE39, AZTEC, DATA_MATRIX, EAN13, EAN8, ITF, UPCA, UPCE }

	public static class Result extends Recognizer.Result {
		private String stringData;

		private void set(State state, String stringData) {
			this.state = state;
			this.stringData = stringData;
		}

		public String getStringData() {
			return stringData;
		}

		@Override
		public Result clone() {
			return (Result) super.clone();
		}
	}

	private final EnumSet<Format> formats = EnumSet.noneOf(Format.class);
	private final Result result = new Result();

	private void scan(Format format, boolean on) {
		if (on) formats.add(format);
		else formats.remove(format);
	}

	public void setScanPdf417(boolean on) { scan(Format.PDF417, on); }
	public void setScanQrCode(boolean on) { scan(Format.QR_CODE, on); }
	public void setScanCode128(boolean on) { scan(Format.CODE128, on); }
	public void setScanCode39(boolean on) { scan(Format.CODE39, on); }
	public void setScanAztecCode(boolean on) { scan(Format.AZTEC, on); }
	public void setScanDataMatrix(boolean on) { scan(Format.DATA_MATRIX, on); }
	public void setScanEan13(boolean on) { scan(Format.EAN13, on); }
	public void setScanEan8(boolean on) { scan(Format.EAN8, on); }
	public void setScanItf(boolean on) { scan(Format.ITF, on); }
	public void setScanUpca(boolean on) { scan(Format.UPCA, on); }
	public void setScanUpce(boolean on) { scan(Format.UPCE, on); }

	/** A barcode of the given format was decoded: the result holds it if this recognizer reads that format. */
	public boolean decoded(Format format, String data) {
		if (!formats.contains(format))
			return false;
		result.set(Result.State.Valid, data);
		return true;
	}

	public void reset() {
		result.set(Result.State.Empty, null);
	}

	@Override
	public Result getResult() {
		return result;
	}
}
