/*
 * Keeps one process-wide telemetry instance that stamps each logged event with a persistent device
 * uuid and the application name, queues it in TelemetryStorage, and later sends the queued batch
 * through TelemetryApi. start must run before getInstance returns anything but null. logEvent and
 * both pushEvents check the configuration's telemetry flag and do nothing when it is off. Events
 * leave storage only when a send reports success.
 */
package io.pellatro.mapwizesdk.telemetry;

import android.util.Log;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class Telemetry {

    private TelemetryStorage storage;
    private PellatroConfiguration configuration;
    private String uuid;
    private String applicationName;
    private Boolean testMode = false;
    private static Telemetry instance;

    private Telemetry(PellatroConfiguration configuration, String applicationName) {
        storage = TelemetryStorage.getInstance(configuration.getContext());
        this.configuration = configuration;
        // The uuid is read back from storage, so it lasts across restarts; a fresh one is
        // generated and saved only when storage has none.
        uuid = storage.getUuid();
        this.applicationName = applicationName;
        if (uuid == null) {
            // Generate a uuid
            uuid = generateUuid();
        }
    }

    public static Telemetry getInstance() {
        if (instance == null) {
            Log.e("PellatroTelemetry", "Telemetry not started. Please use Telemetry.start()");
        }
        return instance;
    }

    /**
     * Only the first call builds the instance; later calls return it unchanged and ignore their
     * configuration and application name.
     */
    public static Telemetry start(PellatroConfiguration configuration, String applicationName) {
        if (instance == null) {
            instance = new Telemetry(configuration, applicationName);
        }
        return instance;
    }

    public void logEvent(Event event) {
        if (!configuration.isTelemetryEnabled()) return;
        event.setUuid(uuid);
        event.setApplicationName(applicationName);
        storage.addEvent(event);
    }

    public void pushEvents() {
        if (!configuration.isTelemetryEnabled()) return;
        // Turns the asynchronous send into a blocking call: the caller waits until either callback
        // fires or 5 seconds pass, and gets no result either way.
        final CountDownLatch latch = new CountDownLatch(1);
        pushEvents(new ApiCallback<Object>() {
            @Override
            public void onFailure(@NonNull Throwable t) {
                latch.countDown();
            }
            @Override
            public void onSuccess(@NonNull Object res) {
                latch.countDown();
            }
        });
        try {
            latch.await(5,TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        storage.saveUuid(uuid);
        return uuid;
    }

    protected void pushEvents(final ApiCallback<Object> callback) {
        if (!configuration.isTelemetryEnabled()) return;
        // This same list object is later passed to removeEvents, so success removes the batch read
        // here; if serialization throws, neither callback runs.
        final List<QueuedEvent> events = storage.getEvents();
        try {
            TelemetryApi.send(configuration, TelemetryApi.serializeEvents(events), testMode, new ApiCallback<Boolean>() {
                @Override
                public void onSuccess(@NonNull Boolean success) {
                    storage.removeEvents(events);
                    callback.onSuccess(success);
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    callback.onFailure(t);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
