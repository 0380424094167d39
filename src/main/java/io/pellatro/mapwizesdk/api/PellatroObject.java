/*
 * Common contract for map objects that expose an id, name, icon URL, alias, translations, optional
 * universes and data, a per-language translation lookup and a JSON string form.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

public interface PellatroObject {

    @NonNull
    String getId();
    @NonNull
    String getName();
    @NonNull
    String getIconUrl();
    @NonNull
    String getAlias();
    @Nullable
    List<Universe> getUniverses();
    @NonNull
    List<Translation> getTranslations();
    @Nullable
    JSONObject getData();

    @NonNull
    Translation getTranslation(@NonNull String language);

    String toJSONString();
}
