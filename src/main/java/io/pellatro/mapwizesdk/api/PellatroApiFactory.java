/*
 * Hands out one API object and one OkHttpClient per configuration, creating each on first request
 * and keeping it in static maps from which nothing is removed. The no-argument getApi uses the
 * configuration singleton and throws until it exists. Each client keeps cookies in shared
 * preferences, caches responses in the app cache directory up to the configured size, and passes
 * requests through ApiInterceptor.
 */
package io.pellatro.mapwizesdk.api;

import androidx.annotation.NonNull;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class PellatroApiFactory {

    /**
     * Lookups go through the configuration's equals and hashCode, so equal configurations share
     * one entry.
     */
    private static Map<PellatroConfiguration, CachedPellatroApi> apis = new HashMap<>();
    private static Map<PellatroConfiguration, OkHttpClient> clients = new HashMap<>();

    public static PellatroApi getApi() {
        if(PellatroConfiguration.getInstance() == null) {
            // Thrown while getInstance still returns null.
            throw new IllegalStateException("Please call PellatroConfiguration#start method before accessing to the Api");
        }
        return getApi(PellatroConfiguration.getInstance());
    }

    public static OkHttpClient getOkHttpclient(@NonNull PellatroConfiguration configuration) {

        // A configuration seen before gets the same client, so its cookie jar and disk cache are
        // shared by every caller.
        if(clients.containsKey(configuration)) {
            return clients.get(configuration);
        }

        PersistentCookieJar cookieManager =  new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(configuration.getContext()));
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .cookieJar(cookieManager)
                .cache(new Cache(configuration.getContext().getCacheDir(), configuration.getCacheSize()))
                .addInterceptor(new ApiInterceptor(configuration.getContext()))
                .build();
        clients.put(configuration, httpClient);

        return httpClient;
    }

    public static PellatroApi getApi(@NonNull PellatroConfiguration configuration)  {

        if(apis.containsKey(configuration)) {
            return apis.get(configuration);
        }

        // The only type ever stored here is CachedPellatroApi, which OfflineManager relies on when it
        // casts the result.
        CachedPellatroApi api = new CachedPellatroApi(configuration);
        apis.put(configuration, api);
        return api;
    }
}
