/*
 * Keeps offline copies of a venue's data for one universe: it checks for updates, downloads or
 * updates a region, lists stored regions and removes them. Download and update requests are queued
 * on one single-thread executor, so they run one after another. Each goes through performDownload,
 * which blocks until a Mapbox offline region exists, fetches API data, downloads and unzips new
 * layers into a temporary directory, rewrites the local store and then copies the layers into
 * place. Download listener and remove callbacks are posted to the main looper, while removal
 * itself runs on a new thread of its own. The local store and update checker come from the cached
 * API that PellatroApiFactory keeps per configuration.
 */
package io.pellatro.mapwizesdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineManager {

    private Context context;
    private String styleUrl;
    /**
     * Local store shared with the cached API; it holds each region's saved date, zoom range,
     * layers and downloaded data.
     */
    private LocalDataSource offlineStore;
    /**
     * Callback-based remote, used only by the public checkForUpdate.
     */
    private RemoteApi updateChecker;
    /**
     * Remote whose calls return their results directly instead of through callbacks, so
     * performDownload can chain them on the worker thread and catch what they throw.
     */
    private OfflineRemoteApi remoteApi;
    /**
     * One worker thread, so a second download or update waits until the current one has finished.
     */
    private ExecutorService executor;
    /**
     * Percent counters for the three phases of one download, written on the worker thread and read
     * by runnables on the main looper. The API steps add up to 100 and the storage steps to 110
     * (20, six times 10, then 30), while downloadProgress is replaced by each zip progress value.
     */
    private class ProgressState {
        int apiProgress = 0;
        int downloadProgress = 0;
        int storageProgress = 0;
    }

    /**
     * Each manager builds its own OfflineRemoteApi and executor, so two managers for one
     * configuration do not queue their downloads behind each other.
     */
    public OfflineManager(PellatroConfiguration configuration) {
        this.context = configuration.getContext();
        this.styleUrl = configuration.getStyleUrl();
        // The factory caches one CachedPellatroApi per configuration, so the local store and update
        // checker are the same instances the regular API uses.
        CachedPellatroApi cachedApi = (CachedPellatroApi) PellatroApiFactory.getApi(configuration);
        this.offlineStore = cachedApi.getCache();
        this.updateChecker = cachedApi.getRemote();
        this.remoteApi = new OfflineRemoteApi(configuration);
        this.executor = Executors.newSingleThreadExecutor();
    }


    /**
     * Check for update of an offline region
     * @param offlineRegion the offline region to check
     * @param callback a CheckForUpdateCallback that will be called with the result
     */
    public void checkForUpdate(@NonNull OfflineRegion offlineRegion, @NonNull final CheckForUpdateCallback callback) {
        // The date saved for this venue and universe is read on the caller's thread and handed to
        // the remote check.
        long storedDate = offlineStore.getOfflineRegionDate(offlineRegion.getVenue().getId(), offlineRegion.getUniverse().getId());
        updateChecker.checkForUpdate(offlineRegion.getVenue(), offlineRegion.getUniverse(), storedDate, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(@NonNull Boolean isUpdateAvailable) {
                callback.isUpdateAvailable(isUpdateAvailable);
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                // Any failure is reported as no update available, so the caller cannot tell an
                // error from an up-to-date region.
                callback.isUpdateAvailable(false);
            }
        });
    }

    /**
     * Download data for a specific venue and universe
     * The listener is always called on the UI Thread
     * @param venue the venue to download
     * @param universe his universe
     * @param downloadTaskListener listener on the progression of the download
     */
    public void downloadData(final Venue venue, final Universe universe, final DownloadTaskListener downloadTaskListener) {
        // Queued on the worker thread with the default zoom range 16 to 23.
        executor.submit(() -> downloadWithDefaultZoom(venue, universe, downloadTaskListener));
    }

    /**
     * Get an offline region for a specific venue and universe or <code>null</code> if it does not exist
     * @param venue the venue of the region
     * @param universe its universe
     * @return the corresponding offline region or null
     */
    @Nullable
    public OfflineRegion getOfflineRegion(Venue venue, Universe universe) {
        // Looked up by venue id and universe id only, so the zoom range of the returned region is
        // whatever the store holds.
        return offlineStore.getOfflineRegion(venue.getId(), universe.getId());
    }

    /**
     * Download data with a specific min and max zoom. This will download a lot of data and fill up the cache quickly, please
     * use with care
     * The listener is always called on the UI Thread
     *
     * @param venue      the venue to download
     * @param universe   his universe
     * @param minZoom    the minimum to download
     * @param maxZoom    the maximum zoom to download
     * @param downloadTaskListener listener on the progression of the download
     */
    @SuppressWarnings({"unused"})
    public void downloadData(final Venue venue, final Universe universe, final int minZoom, final int maxZoom, final DownloadTaskListener downloadTaskListener) {
        // If a region for this venue and universe is already stored with another zoom range, the
        // download fails and asks for the old one to be removed first.
        executor.submit(() -> downloadWithZoom(venue, universe, minZoom, maxZoom, downloadTaskListener));
    }

    /**
     * Get the list of all offline regions
     *
     * @return a non null list of all the offline regions
     */
    @NonNull
    public List<OfflineRegion> getOfflineRegions() {
        return offlineStore.getOfflineRegions();
    }

    /**
     * Check if a specific venue and universe is downloaded
     * @param venue the venue
     * @param universe his universe
     * @return true if downloaded
     */
    @SuppressWarnings({"unused"})
    public boolean hasOfflineRegion(final Venue venue, final Universe universe) {
        return getOfflineRegion(venue, universe) != null;
    }

    /**
     * Remove all stored data of a specific offline region
     * @param offlineRegion the offline region to remove
     * @param removeDataCallback a RemoveDataCallback that will be called when the remove operation succeeded
     */
    public void removeData(@NonNull final OfflineRegion offlineRegion, final @NonNull RemoveDataCallback removeDataCallback) {
        // Runs on a fresh thread rather than the worker, so removal is not queued behind
        // downloads.
        new Thread(() -> removeRegionData(offlineRegion, removeDataCallback)).start();
    }

    /**
     * Update data of a specific offline region
     * the listener is always called on the UI Thread
     * @param offlineRegion the region to update
     * @param downloadTaskListener a listener called for the progression of the update
     */
    public void updateData(final OfflineRegion offlineRegion, final DownloadTaskListener downloadTaskListener) {
        // Reuses the stored zoom range, so performDownload passes its zoom check and downloads
        // again only when the remote reports an update; otherwise the listener gets the stored
        // region at once.
        executor.submit(() -> updateRegion(offlineRegion, downloadTaskListener));
    }

    //
    // PRIVATE
    //

    private boolean isRegionUpdateAvailable(@NonNull OfflineRegion offlineRegion) throws OfflineException {
        // Blocking counterpart of checkForUpdate for the worker thread; an OfflineException thrown
        // here ends the download with a failure.
        long storedDate = offlineStore.getOfflineRegionDate(offlineRegion.getVenue().getId(), offlineRegion.getUniverse().getId());
        return remoteApi.isUpdateAvailable(offlineRegion.getVenue(), offlineRegion.getUniverse(), storedDate);
    }

    private void updateRegion(OfflineRegion offlineRegion, DownloadTaskListener downloadTaskListener) {
        performDownload(offlineRegion.getVenue(), offlineRegion.getUniverse(), offlineRegion.getMinZoom(), offlineRegion.getMaxZoom(), downloadTaskListener);
    }

    private void downloadWithDefaultZoom(final Venue venue, final Universe universe, final DownloadTaskListener downloadTaskListener) {
        // The default zoom range used by downloadData when no zoom is given.
        performDownload(venue, universe, 16, 23, downloadTaskListener);
    }

    private void downloadWithZoom(final Venue venue, final Universe universe, final int minZoom, final int maxZoom, final DownloadTaskListener downloadTaskListener) {
        performDownload(venue, universe, minZoom, maxZoom, downloadTaskListener);
    }

    /**
     * hasNoRegion is true when Mapbox lists no region and also when listing fails.
     */
    private interface RegionsCheckCallback {
        void onRegionsChecked(boolean hasNoRegion);
    }

    /**
     * Reports how the world region download ended to the thread waiting in ensureMapboxDataReady.
     */
    interface MapboxDownloadCallback {
        void onComplete();
        void onError(Exception exception);
    }

    // Blocks until the Mapbox world region exists, creating it if no Mapbox offline region is stored yet
    private void ensureMapboxDataReady() throws OfflineException {
        // lock, isDone and error are local to this call and shared only with the callbacks it
        // starts.
        Object lock = new Object();
        AtomicBoolean isDone = new AtomicBoolean(false);
        AtomicReference<OfflineException> error = new AtomicReference<>();

        // Completion arrives through callbacks, which set isDone and notify while holding lock.
        checkOfflineRegionsExist(hasNoRegion -> onRegionsChecked(lock, isDone, error, hasNoRegion));

        synchronized (lock) {
            // Looping on isDone covers spurious wakeups and also a callback that ran before this
            // thread took the lock: isDone is then already true and wait is never reached.
            while (!isDone.get()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // An interrupt is printed and the wait resumes, so the method still blocks
                    // until a callback sets isDone.
                    e.printStackTrace();
                }
            }
        }

        // error is set only by a failed world region download; a failed listing instead leads to
        // creating the world region.
        if (error.get() != null) {
            throw error.get();
        }
    }

    /**
     * Either way isDone is set under lock before notifyAll, so the waiting thread sees the result,
     * and any error, when it wakes.
     */
    private void onRegionsChecked(Object lock, AtomicBoolean isDone, AtomicReference<OfflineException> error, boolean hasNoRegion) {
        if (hasNoRegion) {
            createWorldRegion(new MapboxDownloadCallback() {
                @Override
                public void onComplete() {
                    synchronized (lock) {
                        isDone.set(true);
                        lock.notifyAll();
                    }
                }

                @Override
                public void onError(Exception exception) {
                    synchronized (lock) {
                        // The cause of the OfflineException built in createWorldRegion is the
                        // Throwable holding the Mapbox reason, error or tile-limit text, so that
                        // text becomes the cause here under a fixed message.
                        error.set(new OfflineException("Failed to download mapbox data", exception.getCause()));
                        isDone.set(true);
                        lock.notifyAll();
                    }
                }
            });
        } else {
            synchronized (lock) {
                isDone.set(true);
                lock.notifyAll();
            }
        }
    }

    private void checkOfflineRegionsExist(RegionsCheckCallback callback) {
        // Only whether any Mapbox offline region exists matters; which regions are listed is not
        // checked, so any stored region counts as ready.
        com.mapbox.mapboxsdk.offline.OfflineManager.getInstance(this.context).listOfflineRegions(new com.mapbox.mapboxsdk.offline.OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onError(String error) {
                // A listing error counts as no region, so a world region gets created.
                callback.onRegionsChecked(true);
            }

            @Override
            public void onList(com.mapbox.mapboxsdk.offline.OfflineRegion[] offlineRegions) {
                if (offlineRegions == null || offlineRegions.length <= 0) {
                    callback.onRegionsChecked(true);
                } else {
                    callback.onRegionsChecked(false);
                }
            }
        });
    }

    /**
     * Creates a Mapbox offline region over the whole globe with the configured style, at zoom 0
     * only (min and max are both 0.0) and at the screen density's pixel ratio, then starts its
     * download and reports the outcome through callback.
     */
    private void createWorldRegion(final MapboxDownloadCallback callback) {
        com.mapbox.mapboxsdk.offline.OfflineManager offlineManager = com.mapbox.mapboxsdk.offline.OfflineManager.getInstance(this.context);

        // Including the two opposite corners makes the bounds cover every latitude and longitude.
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(new LatLng(-90, -180))
                .include(new LatLng(90, 180))
                .build();

        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                styleUrl,
                latLngBounds,
                0.0,
                0.0,
                this.context.getResources().getDisplayMetrics().density);

        byte[] metadata = null;

        try {
            JSONObject metadataJson = new JSONObject();
            metadataJson.put("region_name", "world");
            String json = metadataJson.toString();
            metadata = json.getBytes(Charset.defaultCharset());
        } catch (Exception e) {
            // Ignored, the region is then created without metadata
        }

        // Set on the first complete status, so onComplete runs once even if more status changes
        // arrive.
        final AtomicBoolean isDone = new AtomicBoolean(false);
        // Set once creation succeeded, so a later creation error no longer reaches callback.
        final AtomicBoolean isRegionCreated = new AtomicBoolean(false);

        offlineManager.createOfflineRegion(definition, metadata, new com.mapbox.mapboxsdk.offline.OfflineManager.CreateOfflineRegionCallback() {
            @Override
            public void onCreate(com.mapbox.mapboxsdk.offline.OfflineRegion offlineRegion) {
                isRegionCreated.set(true);
                offlineRegion.setObserver(new com.mapbox.mapboxsdk.offline.OfflineRegion.OfflineRegionObserver() {
                    @Override
                    public void onStatusChanged(com.mapbox.mapboxsdk.offline.OfflineRegionStatus status) {
                        // getAndSet is evaluated last, so isDone flips only when the other
                        // conditions hold; any later event finds it already true.
                        if (status.isComplete() && status.getRequiredResourceCount() >= status.getCompletedResourceCount() && !isDone.getAndSet(true)) {
                            // The observer is detached before reporting, so no further status or
                            // error events reach callback.
                            offlineRegion.setObserver(null);
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(com.mapbox.mapboxsdk.offline.OfflineRegionError error) {
                        offlineRegion.setObserver(null);
                        callback.onError(new OfflineException(error.getMessage(), new Throwable(error.getReason())));
                    }

                    @Override
                    public void mapboxTileCountLimitExceeded(long limit) {
                        offlineRegion.setObserver(null);
                        callback.onError(new OfflineException("Mapbox tile count exceeded : " + limit, new Throwable("Tile count exceeded : " + limit)));
                    }
                });

                // The observer is attached first, so it is in place when the download starts.
                offlineRegion.setDownloadState(com.mapbox.mapboxsdk.offline.OfflineRegion.STATE_ACTIVE);
            }

            @Override
            public void onError(String error) {
                // Reports failure only if onCreate has not run.
                if (!isRegionCreated.get()) {
                    callback.onError(new OfflineException("Failed to download mapbox data", new Throwable(error)));
                }
            }
        });
    }

    /**
     * Deletes the on-disk data of layers whose type is exactly "Tiles", at filesDir/layers/<id>,
     * the directory getLayersDirectory returns; other layer types have nothing deleted here.
     */
    private void deleteTilesLayers(List<Layer> layers) {
        Iterator iterator = layers.iterator();

        while(iterator.hasNext()) {
            Layer layer = (Layer)iterator.next();
            if (layer.getType().equals("Tiles")) {
                String layerPath = this.context.getFilesDir() + "/layers/" + layer.getId();
                File layerFile = new File(layerPath);
                FileUtils.delete(layerFile);
            }
        }

    }

    /**
     * Copies every entry of sourceDirectory into targetDirectory by name. Paths are built by
     * string concatenation, so both directories must end with a separator, as the directory
     * getters below ensure. An empty source copies nothing; a null listing, when the source is
     * missing or cannot be read, fails.
     */
    private void copyLayers(String sourceDirectory, String targetDirectory) throws OfflineException {
        try {
            File source = new File(sourceDirectory);
            String[] fileNames = source.list();
            if (fileNames == null) {
                throw new OfflineException("Fail to copy temporary layers", new Throwable("No files found"));
            } else {
                int count = fileNames.length;

                for(int index = 0; index < count; ++index) {
                    String fileName = fileNames[index];
                    File sourceFile = new File(sourceDirectory + fileName);
                    File targetFile = new File(targetDirectory + fileName);
                    FileUtils.copy(sourceFile, targetFile);
                }

            }
        } catch (IOException exception) {
            throw new OfflineException("Fail to copy temporary layers", exception);
        }
    }

    /**
     * Removes each stored layer of the region through LayerStorage, then clears the region's data
     * and its entry in the store, and posts onDataRemoved to the main looper.
     */
    private void removeRegionData(OfflineRegion offlineRegion, RemoveDataCallback callback) {
        List layers = this.offlineStore.getLayers(offlineRegion.getVenue().getId(), offlineRegion.getUniverse().getId());
        Iterator iterator = layers.iterator();

        while(iterator.hasNext()) {
            Layer layer = (Layer)iterator.next();
            LayerStorage.removeLayer(this.context, layer.getId());
        }

        this.offlineStore.clearData(offlineRegion.getVenue().getId(), offlineRegion.getUniverse().getId(), true);
        this.offlineStore.removeOfflineRegion(offlineRegion.getVenue().getId(), offlineRegion.getUniverse().getId());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(callback::onDataRemoved);
    }

    /**
     * Extracts each zip into targetDirectory and deletes it right after; the first failure, of any
     * exception type, stops the loop and is wrapped, leaving later zips for the cleanup in
     * performDownload.
     */
    private void unzipLayers(List<String> zipPaths, String targetDirectory) throws OfflineException {
        try {
            Iterator iterator = zipPaths.iterator();

            while(iterator.hasNext()) {
                String zipPath = (String)iterator.next();
                FileUtils.unzip(zipPath, targetDirectory);
                File zipFile = new File(zipPath);
                FileUtils.delete(zipFile);
            }

        } catch (Exception exception) {
            throw new OfflineException("Fail to unzip layer file", exception);
        }
    }

    /**
     * The metadata JSON is turned back into text for ResponseParser, and the floors are picked out
     * by the universe's id.
     */
    private List<Floor> getFloorsForUniverse(Universe universe, JSONObject venueMetadata) throws OfflineException {
        try {
            return ResponseParser.parseVenueMetadata(venueMetadata.toString()).getFloorsByUniverseId().get(universe.getId());
        } catch (JSONException exception) {
            throw new OfflineException("Fail to retrieve floor in metadata", exception);
        }
    }

    /**
     * A parsed layer is new unless some stored layer has the same id and the same non-null tiles
     * URL template. The do-while skips layers that are not new, and the outer loop ends only
     * through the return once the parsed list is used up. Example: stored [A url1] and parsed [A
     * url1, A url2, B without template] give [A url2, B without template].
     */
    private List<Layer> getNewLayers(Venue venue, Universe universe, JSONObject universeData) throws OfflineException {
        try {
            List storedLayers = this.offlineStore.getLayers(venue.getId(), universe.getId());
            List parsedLayers = Parser.parseLayers(universeData.getJSONArray("layers"));
            List newLayers = new LinkedList();
            Iterator iterator = parsedLayers.iterator();

            while(true) {
                Layer layer;
                boolean isNew;
                do {
                    if (!iterator.hasNext()) {
                        return newLayers;
                    }

                    layer = (Layer)iterator.next();
                    isNew = true;
                    Iterator storedIterator = storedLayers.iterator();

                    while(storedIterator.hasNext()) {
                        Layer storedLayer = (Layer)storedIterator.next();
                        if (storedLayer.getId().equals(layer.getId()) && layer.getTilesUrlTemplate() != null && layer.getTilesUrlTemplate().equals(storedLayer.getTilesUrlTemplate())) {
                            isNew = false;
                        }
                    }
                } while(!isNew);

                newLayers.add(layer);
            }
        } catch (JSONException exception) {
            throw new OfflineException("Fail to extract layer from response", exception);
        }
    }

    /**
     * Mirror of getNewLayers: a stored layer is obsolete unless some parsed layer has the same id
     * and the same non-null tiles URL template. With stored [A url1, C url3] and parsed [A url1, B
     * url2], only C is obsolete.
     */
    private List<Layer> getObsoleteLayers(Venue venue, Universe universe, JSONObject universeData) throws OfflineException {
        try {
            List<Layer> storedLayers = this.offlineStore.getLayers(venue.getId(), universe.getId());
            List<Layer> parsedLayers = Parser.parseLayers(universeData.getJSONArray("layers"));
            List<Layer> obsoleteLayers = new LinkedList<>();

            for (Layer storedLayer : storedLayers) {
                boolean isObsolete = true;

                for (Layer parsedLayer : parsedLayers) {
                    if (storedLayer.getId().equals(parsedLayer.getId()) && parsedLayer.getTilesUrlTemplate() != null && parsedLayer.getTilesUrlTemplate().equals(storedLayer.getTilesUrlTemplate())) {
                        isObsolete = false;
                    }
                }

                if (isObsolete) {
                    obsoleteLayers.add(storedLayer);
                }
            }

            return obsoleteLayers;
        } catch (JSONException exception) {
            throw new OfflineException("Fail to extract layer from response", exception);
        }
    }

    /**
     * Runs one download or update on the worker thread: stored region check, four API calls, layer
     * download and unzip, store rewrite, then copying layers into place. Progress, success and
     * failure all reach listener through the main looper.
     */
    private void performDownload(@NonNull Venue venue, @NonNull Universe universe, int minZoom, int maxZoom, @NonNull DownloadTaskListener listener) {
        OfflineRegion offlineRegion = new OfflineRegion(venue, universe, minZoom, maxZoom);
        ProgressState progress = new ProgressState();
        // The directories are made before the try, so the finally block can delete the temporary
        // ones even after an early return.
        String zipDirectory = this.getZipDirectory(this.context);
        String tmpDirectory = this.getTmpLayersDirectory(this.context);
        String layersDirectory = this.getLayersDirectory(this.context);

        try {
            // Blocks the worker until a Mapbox region exists; a failure there ends the download
            // through the catch below.
            this.ensureMapboxDataReady();
            OfflineRegion storedRegion = this.offlineStore.getOfflineRegion(venue.getId(), universe.getId());
            // Same zoom range and no update: the stored region is reported as success without
            // downloading. Same zoom range with an update: falls through and downloads again.
            // Different zoom range: fails without touching anything.
            if (storedRegion != null) {
                if (storedRegion.getMinZoom() == minZoom && storedRegion.getMaxZoom() == maxZoom) {
                    if (!this.isRegionUpdateAvailable(offlineRegion)) {
                        this.notifySuccess(storedRegion, listener);
                        return;
                    }
                } else {
                    this.notifyFailure(offlineRegion, new OfflineException("This offline region already exist with different zoom properties. Please remove the old one before downloading the new one.", new Throwable("Offline region already exists")), listener);
                    return;
                }
            }

            JSONObject universeData = this.remoteApi.getUniverseData(venue, universe);
            // The four API steps add 30, 30, 10 and 30, bringing apiProgress to 100.
            progress.apiProgress += 30;
            this.notifyProgress(offlineRegion, progress, listener);
            JSONArray universeContent = this.remoteApi.getUniverseContent(venue, universe);
            progress.apiProgress += 30;
            this.notifyProgress(offlineRegion, progress, listener);
            JSONObject venueMetadata = this.remoteApi.getVenueMetadata(venue);
            progress.apiProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            // The floors of this universe, taken from the venue metadata, select which floor data
            // is fetched.
            List<Floor> floors = this.getFloorsForUniverse(universe, venueMetadata);
            JSONArray floorsData = this.remoteApi.getFloorsData(venue, universe, floors);
            progress.apiProgress += 30;
            this.notifyProgress(offlineRegion, progress, listener);
            // Both compare the parsed layers with those stored now, so they run before the store
            // is cleared and rewritten below.
            List<Layer> newLayers = this.getNewLayers(venue, universe, universeData);
            List<Layer> obsoleteLayers = this.getObsoleteLayers(venue, universe, universeData);
            // Only new layers are downloaded, within the region's zoom range; each zip progress
            // value replaces downloadProgress.
            List<String> zipPaths = this.remoteApi.downloadLayers(this.context, newLayers, minZoom, maxZoom, zipProgress -> this.onZipProgress(progress, offlineRegion, listener, zipProgress));
            // Layers go to the temporary directory first and reach the live layers directory only
            // after the store has been rewritten.
            this.unzipLayers(zipPaths, tmpDirectory);
            progress.storageProgress += 20;
            this.notifyProgress(offlineRegion, progress, listener);
            this.offlineStore.clearData(venue.getId(), universe.getId(), true);
            progress.storageProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            // The saved date is the current time in milliseconds, the value later update checks
            // read back.
            this.offlineStore.saveOfflineRegion(offlineRegion.getVenue().getId(), offlineRegion.getUniverse().getId(), offlineRegion.getMinZoom(), offlineRegion.getMaxZoom(), (new Date()).getTime());
            progress.storageProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            this.offlineStore.saveUniverseData(offlineRegion, universeData, true);
            progress.storageProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            this.offlineStore.saveUniverseContent(venue.getId(), universe.getId(), universeContent);
            progress.storageProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            this.offlineStore.saveVenueMetadata(venueMetadata, floorsData);
            progress.storageProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            // Uses the obsolete list computed before the store was cleared.
            this.deleteTilesLayers(obsoleteLayers);
            progress.storageProgress += 10;
            this.notifyProgress(offlineRegion, progress, listener);
            // Copying carries the largest storage step, 30, bringing storageProgress to 110.
            this.copyLayers(tmpDirectory, layersDirectory);
            progress.storageProgress += 30;
            this.notifyProgress(offlineRegion, progress, listener);
            this.notifySuccess(offlineRegion, listener);
        } catch (OfflineException | JSONException exception) {
            // The cause of the caught exception is carried, or the exception itself when it has no
            // cause. The outer message names the region.
            this.notifyFailure(offlineRegion, new OfflineException("Fail to download offline region " + offlineRegion, exception.getCause() != null ? exception.getCause() : exception), listener);
        } finally {
            // Runs on every path, including the early returns, deleting the zip and temporary
            // layer directories but never the live layers.
            this.cleanupTempDirs(zipDirectory, tmpDirectory);
        }

    }

    private void onZipProgress(ProgressState progress, OfflineRegion offlineRegion, DownloadTaskListener listener, int zipProgress) {
        // The downloader's value replaces downloadProgress rather than adding to it.
        progress.downloadProgress = zipProgress;
        this.notifyProgress(offlineRegion, progress, listener);
    }

    private void notifyProgress(OfflineRegion offlineRegion, ProgressState progress, DownloadTaskListener listener) {
        // Each call makes a new Handler on the main looper; the counters are read when the posted
        // runnable runs, so the percent reflects the state at delivery, not at posting.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> deliverProgress(progress, listener, offlineRegion));
    }

    private static void deliverProgress(ProgressState progress, DownloadTaskListener listener, OfflineRegion offlineRegion) {
        // Weights are 20% API, 70% download and 10% storage, truncated to an int. Example: api
        // 100, download 50 and storage 30 give 20 + 35 + 3 = 58. With all phases done the sum is
        // 20 + 70 + 11 = 101, which the next line caps at 100.
        int percent = (int) (0.2D * (double) progress.apiProgress + 0.7D * (double) progress.downloadProgress + 0.1D * (double) progress.storageProgress);
        percent = Math.min(percent, 100);
        listener.onProgress(offlineRegion, percent);
    }

    private void notifySuccess(OfflineRegion offlineRegion, DownloadTaskListener listener) {
        // Posted like progress, so it arrives after any progress runnables already queued on the
        // main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> deliverSuccess(listener, offlineRegion));
    }

    private static void deliverSuccess(DownloadTaskListener listener, OfflineRegion offlineRegion) {
        listener.onSuccess(offlineRegion);
    }

    private void notifyFailure(OfflineRegion offlineRegion, OfflineException exception, DownloadTaskListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onFailure(offlineRegion, exception));
    }

    private String getLayersDirectory(Context context) {
        // The trailing slash matters because copyLayers builds file paths by appending names.
        // mkdir creates only this last level, under the directory getFilesDir provides, and its
        // result is ignored when the directory already exists.
        String path = context.getFilesDir() + "/layers/";
        new File(path).mkdir();
        return path;
    }

    private String getTmpLayersDirectory(Context context) {
        // Holds unzipped layers until they are copied into the layers directory; deleted after
        // each download attempt.
        String path = context.getFilesDir() + "/layers_tmp/";
        new File(path).mkdir();
        return path;
    }

    private String getZipDirectory(Context context) {
        // Deleted together with the temporary layer directory after each download attempt.
        String path = context.getFilesDir() + "/layers_zip/";
        new File(path).mkdir();
        return path;
    }

    private void cleanupTempDirs(String zipDirectory, String tmpDirectory) {
        FileUtils.delete(new File(zipDirectory));
        FileUtils.delete(new File(tmpDirectory));
    }

    /**
     * Receives false both when no update exists and when the check failed.
     */
    public interface CheckForUpdateCallback {
        void isUpdateAvailable(boolean isUpdateAvailable);
    }

    /**
     * Called on the main looper once removal has finished.
     */
    public interface RemoveDataCallback {
        void onDataRemoved();
    }

    /**
     * All three methods are called on the main looper; onFailure also covers a stored region whose
     * zoom range differs.
     */
    public interface DownloadTaskListener {
        void onProgress(OfflineRegion offlineRegion, int progress);

        void onSuccess(OfflineRegion offlineRegion);

        void onFailure(OfflineRegion offlineRegion, OfflineException exception);
    }
}
