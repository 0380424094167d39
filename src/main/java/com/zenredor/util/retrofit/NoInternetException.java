package com.zenredor.util.retrofit;

import java.io.IOException;

/**
 * Raised instead of a request when the device is offline.
 */
public class NoInternetException extends IOException {

	public NoInternetException() {
		super("No internet connection");
	}
}
