/*
 * Holds the SDK-wide settings: API key, Android context, cache size, refresh interval, server and
 * style URLs, and a telemetry flag. Callers fill a Builder, and build() runs the private
 * constructor. That constructor merges the legacy scheme/host pair into serverUrl and rejects an
 * unparsable URL. start() publishes one instance in a static field that getInstance() reads
 * afterwards. The class can also travel through a Parcel or be turned into JSON by the Serializer.
 */
package io.pellatro.mapwizesdk.core;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.pellatro.mapwizesdk.api.Serializer;

import okhttp3.HttpUrl;

import org.json.JSONException;

public class PellatroConfiguration implements Parcelable {
    private String apiKey;
    private Context context;
    private int cacheSize;
    private int refreshInterval;
    private String serverScheme;
    private String serverHost;
    private String serverUrl;
    private String styleUrl;

    /**
     * Process-wide value that stays null until start() runs, which is why getInstance() is
     * nullable.
     */
    private static PellatroConfiguration instance;
    private boolean telemetryEnabled;

    @Nullable
    public static PellatroConfiguration getInstance() {
        return instance;
    }

    /**
     * Only the first call takes effect; once instance is set, later configurations are ignored
     * without any error.
     */
    public static void start(PellatroConfiguration pellatroConfiguration) {
        if (instance == null) {
            instance = pellatroConfiguration;
        }
    }

    @NonNull
    public String getApiKey() {
        return apiKey;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    /**
     * Always returns "deprecated"
     * @return String
     */
    @Deprecated
    @NonNull
    public String getServerApiPath() {
        return "deprecated";
    }

    @Deprecated
    @NonNull
    public String getServerHost() {
        return serverHost;
    }

    @Deprecated
    @NonNull
    public String getServerScheme() {
        return serverScheme;
    }

    @NonNull
    public String getServerUrl() {
        return serverUrl;
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public boolean isTelemetryEnabled() {
        return telemetryEnabled;
    }

    /**
     * Returns null instead of throwing when the Serializer reports a JSONException; the stack
     * trace is only printed.
     */
    public String toJSONString() {
        try {
            return Serializer.serializePellatroConfiguration(this).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because Parcel values are read back by position, not by name.
        dest.writeString(apiKey);
        dest.writeString(serverScheme);
        dest.writeString(serverHost);
        dest.writeString(serverUrl);
        dest.writeInt(cacheSize);
        dest.writeString(styleUrl);
        dest.writeInt(refreshInterval);
    }

    public static class Builder {
        private String apiKey;
        private Context context;
        private String serverScheme = null;
        private String serverHost = null;
        /**
         * Resolved when the Builder is created: a JVM system property named pellatro.server.url
         * overrides the built-in default, and serverUrl(String) can override both later.
         */
        private String serverUrl = System.getProperty("pellatro.server.url", "https://api.pellatro.io/");
        private int cacheSize = 52428800;
        /**
         * Default of 30000, in the unit refreshInterval(int) takes, milliseconds.
         */
        private int refreshInterval = 30000;
        private String styleUrl;
        private boolean telemetryEnabled = true;

        public Builder(@NonNull Context context, @NonNull String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
            // The default style URL carries the API key as a query parameter; calling styleUrl
            // later replaces the whole string, key included.
            this.styleUrl = "https://outdoor.pellatro.io/styles/pellatro/style.json?key=" + apiKey;
        }

        @NonNull
        public PellatroConfiguration build() {
            return new PellatroConfiguration(this);
        }

        @NonNull
        public Builder cacheSize(int cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        @NonNull
        public Builder refreshInterval(int milliseconds) {
            this.refreshInterval = milliseconds;
            return this;
        }

        /**
         * @deprecated The api path parameter is ignored
         */
        @Deprecated
        @NonNull
        public Builder serverUrl(@NonNull String scheme, @NonNull String host, @NonNull String ignoredApiPath) {
            this.serverScheme = scheme;
            this.serverHost = host;
            return this;
        }

        @NonNull
        public Builder serverUrl(@NonNull String scheme, @NonNull String host) {
            // Wins over serverUrl(String) whatever the call order, since the constructor rebuilds
            // serverUrl whenever both scheme and host are non-null.
            this.serverScheme = scheme;
            this.serverHost = host;
            return this;
        }

        @NonNull
        public Builder serverUrl(@NonNull String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        @NonNull
        public Builder styleUrl(String styleUrl) {
            this.styleUrl = styleUrl;
            return this;
        }

        @NonNull
        public Builder telemetryEnable(boolean enabled) {
            telemetryEnabled = enabled;
            return this;
        }
    }

    private PellatroConfiguration(Builder builder) {
        this.context = builder.context;
        this.apiKey = builder.apiKey;
        this.serverScheme = builder.serverScheme;
        this.serverHost = builder.serverHost;
        this.serverUrl = builder.serverUrl;
        // Deprecated
        if (builder.serverHost != null && builder.serverScheme != null)  {
            this.serverUrl = new HttpUrl.Builder().
                    scheme(builder.serverScheme).host(builder.serverHost).build().toString();
            }
        // Fails fast so no instance made by build() holds a null or unparsable server URL; for
        // example serverUrl("not a url") makes build() throw a RuntimeException.
        if (this.serverUrl == null || HttpUrl.parse(this.serverUrl) == null) {
            throw new RuntimeException("Invalid server URL in PellatroConfiguration");
        }
        this.cacheSize = builder.cacheSize;
        this.styleUrl = builder.styleUrl;
        this.refreshInterval = builder.refreshInterval;
        this.telemetryEnabled = builder.telemetryEnabled;

    }

    /**
     * Used by CREATOR; it reads fields in writeToParcel's order and skips the URL check the
     * builder path performs.
     */
    protected PellatroConfiguration(Parcel in) {
        apiKey = in.readString();
        serverScheme = in.readString();
        serverHost = in.readString();
        serverUrl = in.readString();
        cacheSize = in.readInt();
        styleUrl = in.readString();
        refreshInterval = in.readInt();
    }

    /**
     * Android's Parcelable mechanism looks up this static field by name to recreate instances on
     * the receiving side.
     */
    public static final Creator<PellatroConfiguration> CREATOR = new Creator<PellatroConfiguration>() {
        @Override
        public PellatroConfiguration createFromParcel(Parcel in) {
            return new PellatroConfiguration(in);
        }

        @Override
        public PellatroConfiguration[] newArray(int size) {
            return new PellatroConfiguration[size];
        }
    };
}
