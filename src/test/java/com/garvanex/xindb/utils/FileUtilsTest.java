/*
 * Exercises FileUtils' unzip, findZipFileNameList and writeResponseBodyToFolder against files in a
 * temporary folder. archive writes a two-entry zip, a folder entry followed by one file, that the
 * unzip and listing tests share. isOpen checks for leaked descriptors by reading the process's
 * /proc/self/fd links, so that test needs a Linux host. The download test feeds a body whose
 * source fails before its declared length.
 */
package com.garvanex.xindb.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** FileUtils' archive helpers, which no screen calls, and a download that the network cuts off. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it after.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An archive with the folder entry before the file in it, as zip tools write them. */
    private File archive(String name) throws IOException {
        File zip = tmp.newFile(name);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // A name ending in "/" is what ZipEntry.isDirectory treats as a folder.
        out.putNextEntry(new ZipEntry("img/"));
        out.closeEntry();
        out.putNextEntry(new ZipEntry("img/001.txt"));
        out.write("one".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        // Closing writes the zip's central directory; without it the file is not a readable
        // archive.
        out.close();
        return zip;
    }

    /** Whether this process holds a file descriptor on the file, as /proc/self/fd lists them. */
    private static boolean isOpen(File file) throws IOException {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                // The links give resolved targets, so the file's path is resolved with toRealPath
                // before comparing.
                if (Files.readSymbolicLink(fd.toPath()).equals(file.toPath().toRealPath())) return true;
            } catch (IOException closedMeanwhile) {
                // the descriptor went away while listing
            }
        }
        return false;
    }

    @Test
    public void unzipMakesFolderEntriesFoldersAndExtractsTheFilesInThem() throws Exception {
        File out = tmp.newFolder("out");
        FileUtils.unzip(archive("a.zip"), out);
        assertEquals("one", new String(Files.readAllBytes(new File(out, "img/001.txt").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void listingAnArchiveLeavesNoFileOpen() throws Exception {
        File zip = archive("a.zip");
        // The folder entry "img/" is left out of the list, so it holds only the one file.
        assertEquals(Collections.singletonList("img/001.txt"), FileUtils.findZipFileNameList(zip));
        assertFalse(isOpen(zip));
    }

    @Test
    public void downloadCutOffMidwayLeavesNoFile() {
        File feed = new File(tmp.getRoot(), "1.json");
        // The source holds only the 10 bytes of a JSON opening; once they are read, end of stream
        // becomes an IOException, as a dropped connection would.
        ForwardingSource cutOff = new ForwardingSource(new Buffer().writeUtf8("{\"posts\":[")) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read == -1) throw new IOException("unexpected end of stream");
                return read;
            }
        };
        // The body declares 100 bytes, but only 10 arrive before the read fails.
        FileUtils.writeResponseBodyToFolder(ResponseBody.create(MediaType.parse("application/json"),
                100, Okio.buffer(cutOff)), feed);
        // After the failed read the target file must not remain.
        assertFalse(feed.exists());
    }
}
