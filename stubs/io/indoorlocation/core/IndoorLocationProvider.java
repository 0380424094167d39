// Stand-in for io.indoorlocation.core.IndoorLocationProvider (indoor location library, not on Maven Central):
// the base of location sources; it keeps its listeners and the last location it dispatched.
package io.indoorlocation.core;

import java.util.ArrayList;
import java.util.List;

public abstract class IndoorLocationProvider {
	private final List<IndoorLocationProviderListener> listeners = new ArrayList<>();
	private IndoorLocation lastLocation;

	public IndoorLocationProvider() {
	}

	public void addListener(IndoorLocationProviderListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeListener(IndoorLocationProviderListener listener) {
		listeners.remove(listener);
	}

	public List<IndoorLocationProviderListener> getListeners() {
		return listeners;
	}

	public String getName() {
		return getClass().getName();
	}

	public abstract boolean supportsFloor();

	public abstract void start();

	public abstract void stop();

	public abstract boolean isStarted();

	public void dispatchOnProviderStarted() {
		for (IndoorLocationProviderListener listener : new ArrayList<>(listeners)) listener.onProviderStarted();
	}

	public void dispatchOnProviderStopped() {
		for (IndoorLocationProviderListener listener : new ArrayList<>(listeners)) listener.onProviderStopped();
	}

	public void dispatchOnProviderError(Error error) {
		for (IndoorLocationProviderListener listener : new ArrayList<>(listeners)) listener.onProviderError(error);
	}

	public void dispatchIndoorLocationChange(IndoorLocation location) {
		for (IndoorLocationProviderListener listener : new ArrayList<>(listeners)) listener.onIndoorLocationChange(location);
		lastLocation = location;
	}

	public IndoorLocation getLastLocation() {
		return lastLocation;
	}
}
