package io.pellatro.mapwizesdk;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.pellatro.mapwizesdk.api.ApiCallback;
import io.pellatro.mapwizesdk.api.GeoJsonApiCallback;
import io.pellatro.mapwizesdk.core.PellatroConfiguration;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;

/**
 * Base of the SDK tests: the backend stand-in with its map routes, the SDK pointed at it, and a wait for callbacks that arrive on background threads or the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkTest {
	protected static final String VENUE = "venue-expo";
	protected static BackendServer backend;

	static {
		try {
			backend = BackendServer.start(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("pellatro.server.url", backend.baseUrl() + "/map");
	}

	protected static PellatroConfiguration configuration(String serverUrl) {
		return new PellatroConfiguration.Builder(RuntimeEnvironment.getApplication(), "test-key").serverUrl(serverUrl).build();
	}

	/** The SDK's own default server, which the pellatro.server.url setting points at the stand-in. */
	protected static PellatroConfiguration online() {
		return new PellatroConfiguration.Builder(RuntimeEnvironment.getApplication(), "test-key").build();
	}

	/** A configuration whose server is gone: every request fails as with the network off. */
	protected static PellatroConfiguration offline() throws IOException {
		BackendServer dead = BackendServer.start(0);
		dead.stop();
		return configuration(dead.baseUrl() + "/map");
	}

	/** The outcome of an SDK call: its result, or the error it failed with. */
	public static class Result<T> implements ApiCallback<T>, GeoJsonApiCallback<T> {
		public final AtomicReference<T> value = new AtomicReference<>();
		public final AtomicReference<Throwable> error = new AtomicReference<>();

		@Override
		public void onSuccess(@NonNull T results) {
			value.set(results);
		}

		@Override
		public void onFailure(@NonNull Throwable throwable) {
			error.set(throwable);
		}

		@Override
		public void onNext(@NonNull T result) {
		}

		public T get() {
			await(() -> value.get() != null || error.get() != null);
			if (error.get() != null) throw new AssertionError("call failed", error.get());
			return value.get();
		}

		public Throwable failure() {
			await(() -> value.get() != null || error.get() != null);
			if (value.get() != null) throw new AssertionError("call succeeded: " + value.get());
			return error.get();
		}
	}

	public static void await(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
