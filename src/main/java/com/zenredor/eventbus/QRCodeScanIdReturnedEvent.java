/*
 * Pairs a scanned id with a container id, both final; neither is checked, so a null scan id passes
 * through as is.
 */
package com.zenredor.eventbus;

public class QRCodeScanIdReturnedEvent {

    private final String scanId;
    private final int containerId;

    public QRCodeScanIdReturnedEvent(String scanId, int containerId) {
        this.scanId = scanId;
        this.containerId = containerId;
    }

    public String getScanId() {
        return scanId;
    }

    public int getContainerId() {
        return containerId;
    }
}
