// Stands in for the barcode scanner SDK's entry point (com.microblink): the licence App hands it.
package com.microblink;

import android.content.Context;

public final class MicroblinkSDK {

	public static class InvalidLicenceKeyException extends RuntimeException {
		public InvalidLicenceKeyException(String message) {
			super(message);
		}
	}

	private static InvalidLicenceKeyException refusal = new InvalidLicenceKeyException("No licence key set");

	private MicroblinkSDK() {
	}

	/** Why the SDK is not licensed: without the real SDK that is always so. */
	public static InvalidLicenceKeyException licenceRefusal() {
		return refusal;
	}

	/** The licence check stays in force: no key is accepted without the real SDK. */
	public static void setLicenseKey(String licenseKey, Context context) {
		refusal = new InvalidLicenceKeyException("Licence key refused (" + (licenseKey == null ? 0 : licenseKey.length()) + " chars)");
		throw refusal;
	}
}
