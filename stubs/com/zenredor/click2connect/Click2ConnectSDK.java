// Stand-in for the Click2Connect proximity SDK, a device SDK that can't be had here: it keeps its listener,
// reports start and stop to its listener, and reports to the running instance's listener
// what a run hands it (connections downloaded, an error), as the device would.
package com.zenredor.click2connect;

import android.content.Context;

import java.util.UUID;

public class Click2ConnectSDK {

	public interface Click2ConnectListener {
		void onStarted();

		void onStopped();

		void onConnectionsDownloaded(int downloadedConnectionsCount);

		void onError(Exception e);
	}

	private static Click2ConnectSDK running;

	private Click2ConnectListener listener;

	public Click2ConnectSDK(Context context, String userId, UUID eventId, String applicationId, String authenticationToken) {
	}

	public void setAPIEndpoint(int endpoint) {
	}

	public void setListener(Click2ConnectListener listener) {
		this.listener = listener;
	}

	public void start() {
		running = this;
		if (listener != null)
			listener.onStarted();
	}

	public void stop() {
		if (running == this)
			running = null;
		if (listener != null)
			listener.onStopped();
	}

	/** The device downloaded this many connections for the running SDK. */
	public static void connectionsDownloaded(int count) {
		if (running != null && running.listener != null)
			running.listener.onConnectionsDownloaded(count);
	}

	/** The device failed with this error. */
	public static void fail(Exception e) {
		if (running != null && running.listener != null)
			running.listener.onError(e);
	}
}
