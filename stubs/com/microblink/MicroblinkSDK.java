// Stands in for the barcode scanner SDK's entry point (com.microblink); only the licence call App makes.
package com.microblink;

import android.content.Context;

public final class MicroblinkSDK {

	public static class InvalidLicenceKeyException extends RuntimeException {
		public InvalidLicenceKeyException(String message) {
			super(message);
		}
	}

	private MicroblinkSDK() {
	}

	/** The licence check stays in force: no key is accepted without the real SDK. */
	public static void setLicenseKey(String licenseKey, Context context) {
		throw new InvalidLicenceKeyException("Licence key refused (" + (licenseKey == null ? 0 : licenseKey.length()) + " chars)");
	}
}
