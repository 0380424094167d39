package io.pellatro.mapwizesdk.map;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Interface to receive update when the navigation is running
 *
 */
public interface OnNavigationUpdateListener {

    /**
     * Callback method invoked when the navigation has failed to start
     * @param throwable an error that occurred while running a directions request.
     */
    void navigationDidFail(Throwable throwable);

    /**
     * Callback method invoked when the navigation is about to start
     */
    void navigationWillStart();

    /**
     * Callback method invoked when navigation has started
     */
    void navigationDidStart();

    /**
     * Callback method invoked when navigation has stopped
     */
    default void navigationDidStop() {
        // This default body lets implementers skip this callback. It only logs a warning and does
        // nothing else.
        Log.w("OnNavigationUpdate", "Please implement the navigationDidStop on the OnNavigationUpdateListener");
    }

    /**
     * Callback method invoked when a new location has been reported, so we can decide if we need to recalculate the route based on this information
     * @param info Navigation info from which we can take decision
     * @return wether a new direction request must be launched or not
     */
    boolean shouldRecomputeNavigation(@NonNull NavigationInfo info);


}
