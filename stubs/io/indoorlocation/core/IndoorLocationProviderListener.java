// Stand-in for io.indoorlocation.core.IndoorLocationProviderListener (indoor location library, not on Maven Central).
package io.indoorlocation.core;

public interface IndoorLocationProviderListener {
	void onProviderStarted();

	void onProviderStopped();

	void onProviderError(Error error);

	void onIndoorLocationChange(IndoorLocation indoorLocation);
}
