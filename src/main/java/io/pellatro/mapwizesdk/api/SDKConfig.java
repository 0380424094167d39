package io.pellatro.mapwizesdk.api;

/**
 * Settings the server gives for the API key.
 */
public class SDKConfig {
    private boolean whiteLabel;

    SDKConfig(boolean whiteLabel) {
        this.whiteLabel = whiteLabel;
    }

    public boolean isWhiteLabel() {
        return whiteLabel;
    }
}
