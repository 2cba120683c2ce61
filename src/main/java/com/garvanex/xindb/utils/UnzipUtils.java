/*
 * Extracts each entry of a zip file into a destination directory, streaming file entries to disk
 * through extractFile and creating directory entries with mkdir. Entries whose resolved path falls
 * outside the destination are skipped without error.
 */
package com.garvanex.xindb.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtils {
    /**
     * Up to 8 KiB is copied per read.
     */
    private static final int BUFFER_SIZE = 8192;

    public static void unzip(String zipFile, String destDir) throws IOException {
        LogUtils.D("UnzipUtils", " unzip", false);
        File destination = new File(destDir);
        // mkdir creates only the last path element, not any missing parents.
        if (!destination.exists()) {
            destination.mkdir();
        }
        // The trailing separator keeps sibling directories from passing the prefix test: with
        // destination /data/out the prefix is "/data/out/", so an entry "../out2/a" resolving to
        // /data/out2/a is rejected.
        String canonicalDest = destination.getCanonicalPath() + File.separator;
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry zipEntry = zipInputStream.getNextEntry();

            while (zipEntry != null) {
                String entryPath = destDir + File.separator + zipEntry.getName();
                // skip entries whose path would land outside the destination directory
                if (new File(entryPath).getCanonicalPath().startsWith(canonicalDest)) {
                    if (!zipEntry.isDirectory()) {
                        // FileOutputStream needs the parent directory to exist already, for
                        // example from an earlier directory entry; otherwise it throws
                        // FileNotFoundException.
                        extractFile(zipInputStream, entryPath);
                    } else {
                        File dir = new File(entryPath);
                        dir.mkdir();
                    }
                }
                // closeEntry skips any unread data, including that of rejected entries, so the
                // next getNextEntry starts at the following entry.
                zipInputStream.closeEntry();
                zipEntry = zipInputStream.getNextEntry();
            }
        } finally {
            // Runs even when an extraction throws, leaving files written so far in place.
            zipInputStream.close();
        }
    }

    private static void extractFile(ZipInputStream zipInputStream, String destFilePath) throws IOException {
        LogUtils.D("UnzipUtils", " extractFile", false);
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(destFilePath));
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;

            // Reads stop at the end of the current entry, not the archive, and only count bytes
            // are written because the last read is usually short.
            while ((count = zipInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.flush();
        } finally {
            outputStream.close();
        }
    }
}
