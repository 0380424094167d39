// Stand-in for the map renderer's com.mapbox.mapboxsdk.offline.OfflineManager: keeps the regions
// it is given in memory for the life of the process.
package com.mapbox.mapboxsdk.offline;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class OfflineManager {
	private static OfflineManager instance;
	private final List<OfflineRegion> regions = new ArrayList<>();

	private OfflineManager() {
	}

	public static synchronized OfflineManager getInstance(Context context) {
		if (instance == null) instance = new OfflineManager();
		return instance;
	}

	public void listOfflineRegions(ListOfflineRegionsCallback callback) {
		OfflineRegion[] list;
		synchronized (regions) {
			list = regions.toArray(new OfflineRegion[0]);
		}
		callback.onList(list);
	}

	/**
	 * The definition and metadata are ignored, and the callback runs before this returns, unlike
	 * the library, which stores both and reports later.
	 */
	public void createOfflineRegion(OfflineRegionDefinition definition, byte[] metadata, CreateOfflineRegionCallback callback) {
		OfflineRegion region;
		synchronized (regions) {
			region = new OfflineRegion(regions.size() + 1);
			regions.add(region);
		}
		callback.onCreate(region);
	}

	public interface ListOfflineRegionsCallback {
		void onList(OfflineRegion[] offlineRegions);

		void onError(String error);
	}

	public interface CreateOfflineRegionCallback {
		void onCreate(OfflineRegion offlineRegion);

		void onError(String error);
	}
}
