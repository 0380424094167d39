/*
 * Creates, configures and starts a single Click2ConnectSDK session for the current user and one
 * fixed event UUID, with this object registered as its listener. Setup runs once, from the
 * constructor; `shutdown()` stops the session if one was created. Every listener callback only
 * writes to the log. Any exception during setup is printed and not rethrown, so the delegate may
 * end up holding no SDK instance.
 */
package com.zenredor.click2connect;

import android.util.Log;

import com.zenredor.App;

import java.util.UUID;

public class Click2ConnectDelegate implements Click2ConnectSDK.Click2ConnectListener {
    // Set up the Click2Connect SDK + Grip
    private static final String CLICK2CONNECT_GRIP_API_APPLICATIONID = "YOUR_GRIP_API_APPLICATION_ID";
    private static final String CLICK2CONNECT_GRIP_API_AUTHENTICATIONTOKEN = "YOUR_GRIP_API_AUTHENTICATION_TOKEN";
    private static final String CLICK2CONNECT_EVENT_ID_CLICK2CONNECT_SIMULATION = "86FFDEA9-1CD4-4AA7-9A9D-104E2734F504";
    private static final String CLICK2CONNECT_EVENT_ID_ITC_2019 = "3BA9FB59-1417-4B1F-BB2D-A5EDB74248E6";

    private Click2ConnectSDK click2ConnectSDK;

    public Click2ConnectDelegate() {
        init();
    }

    public void shutdown() {
        // The field stays null when setup threw before the SDK constructor returned, so this guard
        // keeps `shutdown()` from failing in that case.
        if (click2ConnectSDK != null) {
            click2ConnectSDK.stop();
        }
    }

    private void init() {
        try {
            // `UUID.fromString` runs before the constructor, so a malformed event string throws
            // `IllegalArgumentException` and leaves `click2ConnectSDK` null.
            click2ConnectSDK = new Click2ConnectSDK(
                    App.getInstance(),
                    App.getCurrentUserIdString(),
                    UUID.fromString(CLICK2CONNECT_EVENT_ID_ITC_2019),
                    CLICK2CONNECT_GRIP_API_APPLICATIONID,
                    CLICK2CONNECT_GRIP_API_AUTHENTICATIONTOKEN);

            // Choose the Click2Connect API Endpoint
            click2ConnectSDK.setAPIEndpoint(0);

            click2ConnectSDK.setListener(this);

            // Start Click2Connect!
            click2ConnectSDK.start();

        } catch (Exception e) {
            // Setup failures are only printed, and nothing retries, so a failed start stays failed
            // for the lifetime of this delegate.
            e.printStackTrace();
        }

    }
    ///////////////////////////////////////////////////////////////////////////
    // Click2ConnectListener
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onStarted() {
        Log.e("Click2Connect", "Click2Connect Started!!!");
    }

    @Override
    public void onStopped() {
        Log.e("Click2Connect", "Click2Connect Stopped!!!");
    }

    @Override
    public void onConnectionsDownloaded(int downloadedConnectionsCount) {
        Log.e("Click2Connect", "Click2Connect Downloaded!!! Count = " + downloadedConnectionsCount);
    }

    @Override
    public void onError(Exception e) {
        Log.e("Click2Connect", "Click2Connect Error!!!");
        // The exception passed in is printed after the log line, so its stack trace goes to
        // standard error rather than under the log tag.
        e.printStackTrace();
    }


}
