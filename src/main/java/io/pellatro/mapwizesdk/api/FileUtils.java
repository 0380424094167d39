/*
 * File helpers for the offline layer store: recursive copy and delete, zip extraction and a shared
 * stream pump. Copy and unzip both move bytes through write. Write never closes its streams, so
 * each caller opens them in try-with-resources and owns their closing.
 */
package io.pellatro.mapwizesdk.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for offline layers. Directories are copied and deleted recursively.
 */
class FileUtils {

    static void copy(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // Creates the target directory only if it is missing. A target that already exists is
            // reused, and files in it with matching names are overwritten.
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("Cannot create " + target);
            }
            String[] names = source.list();
            // list() returns null when the directory cannot be read. The target is then left
            // created but empty, with no error raised.
            if (names != null) {
                for (String name : names) {
                    copy(new File(source, name), new File(target, name));
                }
            }
            return;
        }
        // FileOutputStream truncates an existing target file, so the copy replaces the file's old
        // content entirely.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            write(in, out);
        }
    }

    static void delete(File file) {
        // listFiles() is null for a plain file, so the same method handles both files and
        // directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are removed, because File.delete fails on a non-empty directory.
        // Its boolean result is ignored, so failures pass silently.
        file.delete();
    }

    /**
     * Extracts every entry of the zip under the target directory.
     */
    static void unzip(String zipPath, String targetDirectory) throws IOException {
        File target = new File(targetDirectory);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                String base = target.getCanonicalPath();
                String path = file.getCanonicalPath();
                // Compares canonical paths so that an entry such as "../x" cannot land outside the
                // target. Appending the separator stops a sibling from passing the prefix test.
                // With base /data/out, the path /data/out2/f starts with "/data/out" but not with
                // "/data/out/", so it is rejected.
                if (!path.equals(base) && !path.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Zip files may omit directory entries, so parent directories are created
                    // before each file is written.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // write copies exactly one entry and leaves the zip open.
                        write(zip, out);
                    }
                }
            }
        }
    }

    static void write(InputStream in, OutputStream out) throws IOException {
        // Copies in chunks of 8192 bytes until read returns -1. It writes only the count actually
        // read each time, so a short final chunk is handled.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
