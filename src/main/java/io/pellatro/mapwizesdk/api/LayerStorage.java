package io.pellatro.mapwizesdk.api;

import android.content.Context;

import java.io.File;

/**
 * Offline tiles of a layer live under filesDir/layers/&lt;layer id&gt;.
 */
class LayerStorage {

    static File getLayerDirectory(Context context, String layerId) {
        return new File(context.getFilesDir() + "/layers/" + layerId);
    }

    static void removeLayer(Context context, String layerId) {
        FileUtils.delete(getLayerDirectory(context, layerId));
    }
}
