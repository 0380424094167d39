// Stand-in for the map renderer's com.mapbox.mapboxsdk.offline.OfflineRegion. There is no tile
// source here, so an activated region has no resources to fetch and reports itself complete.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegion {
	public static final int STATE_INACTIVE = 0;
	public static final int STATE_ACTIVE = 1;

	private final long id;
	private OfflineRegionObserver observer;
	private int state = STATE_INACTIVE;

	OfflineRegion(long id) {
		this.id = id;
	}

	public long getID() {
		return id;
	}

	public int getDownloadState() {
		return state;
	}

	public void setObserver(OfflineRegionObserver observer) {
		this.observer = observer;
	}

	public void setDownloadState(int state) {
		this.state = state;
		if (state == STATE_ACTIVE && observer != null) {
			observer.onStatusChanged(new OfflineRegionStatus(state, 0, 0));
		}
	}

	public interface OfflineRegionObserver {
		void onStatusChanged(OfflineRegionStatus status);

		void onError(OfflineRegionError error);

		void mapboxTileCountLimitExceeded(long limit);
	}
}
