package com.zenredor.eventbus;

import java.io.File;

/**
 * Event carrying a downloaded file
 */
public class FileDownloadedEvent {

    // Variables
    private File file;

    /**
     * Constructor
     */
    public FileDownloadedEvent(File file) {
        // Stored as given; no null or existence check is made.
        this.file = file;
    }

    /**
     * @return the file
     */
    public File getFile() {
        return file;
    }
}
