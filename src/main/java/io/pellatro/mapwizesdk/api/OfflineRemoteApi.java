/*
 * Makes blocking HTTP calls through RemoteApi's client to fetch the data needed offline: universe
 * data, universe content, venue metadata, per-floor content, update checks and tile archives. JSON
 * calls go through fetch, which reads the whole body as text and turns a non-2xx status into an
 * OfflineException wrapping a PellatroApiError with the code and body. IOExceptions become
 * OfflineExceptions too, and object and array do the same for bodies that do not parse. Each
 * execute call blocks the calling thread until the response arrives.
 */
package io.pellatro.mapwizesdk.api;

import android.content.Context;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking requests for offline downloads, made on OfflineManager's executor thread. Any failure
 * becomes an OfflineException whose cause says what went wrong.
 */
class OfflineRemoteApi {

    interface ProgressListener {
        /**
         * progress is the share of layer archives downloaded so far, from 0 to 100.
         */
        void onProgress(int progress);
    }

    private final RemoteApi remote;

    OfflineRemoteApi(@NonNull PellatroConfiguration configuration) {
        this.remote = new RemoteApi(configuration);
    }

    private String fetch(HttpUrl url) throws OfflineException {
        try (Response response = remote.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The body is read before the status check, so a failure can carry the server's
            // message. A missing body counts as "".
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                throw new OfflineException("Request failed: " + url.encodedPath(), new PellatroApiError(response.code(), body));
            }
            return body;
        } catch (IOException e) {
            throw new OfflineException("Request failed: " + url.encodedPath(), e);
        }
    }

    private static JSONObject object(String body) throws OfflineException {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new OfflineException("Invalid response", e);
        }
    }

    private static JSONArray array(String body) throws OfflineException {
        try {
            return new JSONArray(body);
        } catch (JSONException e) {
            throw new OfflineException("Invalid response", e);
        }
    }

    private String universePath(Venue venue, Universe universe) {
        return "offline/venues/" + venue.getId() + "/universes/" + universe.getId();
    }

    /**
     * Layers, placelists and the routing graph of the universe.
     */
    JSONObject getUniverseData(Venue venue, Universe universe) throws OfflineException {
        return object(fetch(remote.url(universePath(venue, universe)).build()));
    }

    /**
     * The places of the universe.
     */
    JSONArray getUniverseContent(Venue venue, Universe universe) throws OfflineException {
        return array(fetch(remote.url(universePath(venue, universe) + "/content").build()));
    }

    /**
     * The same metadata the map reads when it enters the venue.
     */
    JSONObject getVenueMetadata(Venue venue) throws OfflineException {
        return object(fetch(remote.url("sdk/venues/" + venue.getId()).build()));
    }

    /**
     * The content (layers and place features) of every floor, as the map reads it per floor.
     */
    JSONArray getFloorsData(Venue venue, Universe universe, List<Floor> floors) throws OfflineException {
        JSONArray floorsData = new JSONArray();
        if (floors == null) {
            return floorsData;
        }
        for (Floor floor : floors) {
            // One request is made per floor. A floor with a null number sends no floor parameter.
            // The entries in floorsData follow the order of floors, and getVenueContent later
            // picks among them by universeId and floorNumber.
            HttpUrl.Builder url = remote.url("sdk/venues/" + venue.getId() + "/content").addQueryParameter("universeId", universe.getId());
            if (floor.getNumber() != null) {
                url.addQueryParameter("floor", floor.getNumber().toString());
            }
            floorsData.put(object(fetch(url.build())));
        }
        return floorsData;
    }

    boolean isUpdateAvailable(Venue venue, Universe universe, long date) throws OfflineException {
        try {
            // A response without a boolean updateAvailable makes getBoolean throw, and that
            // failure is reported as an invalid response.
            return object(fetch(remote.updateUrl(venue, universe, date).build())).getBoolean("updateAvailable");
        } catch (JSONException e) {
            throw new OfflineException("Invalid response", e);
        }
    }

    /**
     * Downloads the tile archive of every "Tiles" layer into filesDir/layers_zip/ and returns the
     * archive paths. Other layer types have nothing to download.
     */
    List<String> downloadLayers(Context context, List<Layer> layers, int minZoom, int maxZoom, ProgressListener listener) throws OfflineException {
        List<Layer> tiles = new ArrayList<>();
        for (Layer layer : layers) {
            if ("Tiles".equals(layer.getType())) {
                tiles.add(layer);
            }
        }
        List<String> paths = new ArrayList<>();
        for (Layer layer : tiles) {
            HttpUrl url = remote.url("offline/layers/" + layer.getId() + "/tiles.zip")
                    .addQueryParameter("minZoom", String.valueOf(minZoom))
                    .addQueryParameter("maxZoom", String.valueOf(maxZoom)).build();
            // Each archive is named after its layer id, so downloading a layer again overwrites
            // the earlier file. If the layers_zip directory does not exist, FileOutputStream
            // throws an IOException, which becomes an OfflineException.
            File zip = new File(context.getFilesDir() + "/layers_zip/" + layer.getId() + ".zip");
            try (Response response = remote.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A missing body counts as a failure here, unlike in fetch.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new OfflineException("Fail to download layer " + layer.getId(), new PellatroApiError(response.code(), response.message()));
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                    FileUtils.write(in, out);
                }
            } catch (IOException e) {
                throw new OfflineException("Fail to download layer " + layer.getId(), e);
            }
            paths.add(zip.getPath());
            // Progress counts finished archives. With 3 tile layers it reports 33, 66, then 100,
            // because integer division rounds down.
            listener.onProgress(paths.size() * 100 / tiles.size());
        }
        if (tiles.isEmpty()) {
            // With no tile layers the loop reports nothing, so 100 is sent once here to signal
            // completion.
            listener.onProgress(100);
        }
        return paths;
    }
}
