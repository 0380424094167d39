// Stand-in for the map renderer's com.mapbox.mapboxsdk.offline.OfflineRegionError.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionError {
	private final String reason;
	private final String message;

	OfflineRegionError(String reason, String message) {
		this.reason = reason;
		this.message = message;
	}

	public String getReason() {
		return reason;
	}

	public String getMessage() {
		return message;
	}
}
