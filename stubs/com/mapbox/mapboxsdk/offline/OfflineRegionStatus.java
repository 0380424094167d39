// Stand-in for the map renderer's com.mapbox.mapboxsdk.offline.OfflineRegionStatus.
package com.mapbox.mapboxsdk.offline;

public class OfflineRegionStatus {
	private final int downloadState;
	private final long completedResourceCount;
	private final long requiredResourceCount;

	OfflineRegionStatus(int downloadState, long completedResourceCount, long requiredResourceCount) {
		this.downloadState = downloadState;
		this.completedResourceCount = completedResourceCount;
		this.requiredResourceCount = requiredResourceCount;
	}

	public boolean isComplete() {
		return completedResourceCount >= requiredResourceCount;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public long getCompletedResourceCount() {
		return completedResourceCount;
	}

	public long getRequiredResourceCount() {
		return requiredResourceCount;
	}
}
