package com.garvanex.xindb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

public class FileUtils {

    /**
     * Resolved once when the class loads. It ends with "/" so callers can append a relative path
     * directly, as getFileContent, getInputStream and LogUtils do.
     */
    private static String SDPATH= Environment.getExternalStorageDirectory()+"/";

    /**
     * Folder is created if it does not exist, if it exists nothing is done
     * @param path parent folder
     * @param name name of the folder to create
     * @return the folder, or null if it cannot be resolved
     */
    public static File createFolderIfNotExist(File path,String name){
        LogUtils.D("FileUtils","createFolderIfNotExist", false);
        File folder;

        try {
            // Throws NullPointerException only for a null name. A null parent is allowed and makes
            // the path from the name alone.
            folder =  new File(path, name);

        } catch (NullPointerException e) {
            LogUtils.E("FileUtils","Folder creation cannot get the folder name");
            return null;
        }

        try {
            // The folder is returned whether or not mkdirs succeeded. A false result from mkdirs,
            // including a failed creation, only reaches the "exists" log.
            if(!folder.exists() && !folder.isDirectory()){
                if(folder.mkdirs()){
                    LogUtils.D("FileUtils","Folder creation folder created:"+folder, false);

                }else{
                    LogUtils.D("FileUtils","Folder creation folder exists:"+folder, false);

                }
            }

        } catch (SecurityException secEx) {
            // The SecurityException is logged and swallowed, and the unchecked folder is still
            // returned.
            LogUtils.E("FileUtils","Folder creation access denied for the folder");

        }

        return folder;
    }

    /**
     * This takes a File (path/fileName) as an argument, pulls out the path information,
     * and makes the directory tree necessary so that the complete target file path
     * that is referenced will be valid. That is, each directory in the complete target
     * file path will exist after this method is called.
     *
     * @param file A File object representation of a file or directory pathname
     * @return True if all paths were made and false if no paths were made.
     * If some paths exist, some paths did not, this returns true.
     */
    public static boolean createFolders(File file) {
        // Only the parent chain is made, never the file itself. For "a/b/c.txt" only a/b is
        // created. mkdirs returns false when the parents already exist or the name has no parent,
        // so false does not always mean failure.
        LogUtils.D("FileUtils","createFolders", false);
        boolean result = false;
        File parentFile = file.getParentFile();
        if( parentFile != null ) {
            result = parentFile.mkdirs();
        }
        return result ;
    }

    /**
     * Overwrites any existing file. Returns false if opening, writing or closing fails. Closing
     * bos already closes fos, and the second close of a FileOutputStream does nothing.
     */
    public static boolean writeByteArrayToFile(byte[] assetBytes, File assetPath) {
        LogUtils.D("FileUtils","writeByteArrayToFile", false);
        boolean status=true;
        FileOutputStream fos=null;
        BufferedOutputStream bos=null;

        try {
            fos = new FileOutputStream(assetPath);
            bos=new BufferedOutputStream(fos);
            bos.write(assetBytes);

        } catch (FileNotFoundException e) {
            LogUtils.E("FileUtils writeByteArrayToFile",e.getMessage());
            status=false;

        } catch (IOException e) {
            LogUtils.E("FileUtils writeByteArrayToFile",e.getMessage());
            status=false;

        } finally {
            if(bos!=null){
                try {
                    bos.close();

                } catch (IOException e) {
                    LogUtils.E("FileUtils writeByteArrayToFile",e.getMessage());
                    status=false;

                }
            }
            if(fos!=null){
                try {
                    fos.close();

                } catch (IOException e) {
                    LogUtils.E("FileUtils writeByteArrayToFile",e.getMessage());
                    status=false;

                }
            }
        }

        return status;
    }

    /**
     * Compresses the bitmap as JPEG and writes it to the file
     * @param f
     * @param bitmap
     * @throws IOException
     */
    public static void convertBitmapToFile(File f, Bitmap bitmap) throws IOException{
        LogUtils.D("FileUtils","convertBitmapToFile", false);
            // Quality 75 on the 0 to 100 JPEG scale. The whole image is compressed in memory
            // before anything is written.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(bitmapdata);
            } finally {
                fos.close();
            }
    }

    /**
     * Unzip function, extracts the zipped file into the location
     * and returns the location
     *
     * @param zipFile
     * @param location
     * @throws IOException
     */
    public static File unzip(File zipFile, File location) throws ZipException, IOException
    {
        LogUtils.D("FileUtils","unzip", false);
        int size;
        int INITIAL_BUFFER = 8192;
        // Input is read through a 102400-byte buffer and copied out in 8192-byte chunks.
        int BUFFER_SIZE = 100 * 1024;
        FileInputStream fileInputStream = new FileInputStream(zipFile);
        ZipInputStream zipInput = new ZipInputStream(new BufferedInputStream(fileInputStream, BUFFER_SIZE));
        byte[] buffer = new byte[INITIAL_BUFFER];

        try
        {
            ZipEntry entry;
            while((entry = zipInput.getNextEntry())!= null  )
            {
                // The separator added to the canonical target means a sibling such as /data/out2
                // fails the prefix check for /data/out. Files extracted before a rejected entry stay
                // on disk.
                File unzipFile = new File(location, entry.getName());
                // Reject entries that would be written outside the target folder
                if (!unzipFile.getCanonicalPath().startsWith(location.getCanonicalPath() + File.separator))
                {
                    // Closed before throwing so the archive file handle is released.
                    zipInput.close();
                    throw new ZipException("Entry is outside of the target folder: " + entry.getName());
                }
                // A directory entry is made as a folder, not written as a file
                if (entry.isDirectory())
                {
                    unzipFile.mkdirs();
                    continue;
                }
                // Parent folders are made for each entry, so entries work even when the archive has
                // no separate directory entries.
                File parentDir = unzipFile.getParentFile();
                if (parentDir!=null)
                {
                    parentDir.mkdirs();
                }

                FileOutputStream fileOutput = new FileOutputStream(unzipFile);
                BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput, INITIAL_BUFFER);

                try
                {
                    // Returns -1 at the end of the current entry, not of the whole archive.
                    while ((size = zipInput.read(buffer, 0, INITIAL_BUFFER)) != -1)
                    {
                        bufferedOutput.write(buffer, 0, size);
                    }
                    zipInput.closeEntry();
                    bufferedOutput.flush();
                }
                finally
                {
                    bufferedOutput.close();
                    fileOutput.close();
                }
            }
        }
        finally
        {
            zipInput.close();
        }

        // The same location object that was passed in.
        return location;
    }

    /**
     * Finds the names of the files (not directories) inside the zip file
     * @param file
     * @throws ZipException
     * @throws IOException
     */
    public static ArrayList<String> findZipFileNameList(File file) throws ZipException, IOException
    {
        // Names are kept as stored in the archive, including folder prefixes such as
        // "img/001.jpg". Directory entries are skipped.
        LogUtils.D("FileUtils","findZipFileNameList", false);
        ArrayList<String> list = new ArrayList<>();
        String name;

        ZipFile zipFile = new ZipFile(file);
        ZipEntry entry ;
        Enumeration<? extends ZipEntry> e = zipFile.entries();
        while(e.hasMoreElements()){
            entry = e.nextElement();
            if(!entry.isDirectory()) {
                name = entry.getName();
                list.add(name);
            }
        }
        zipFile.close();
        return list;
    }

    /**
     * Returns the list of base file names, without the file extension
     * @param fullFileNameList
     */
    public static ArrayList<String> findBaseFileNameList(ArrayList<String> fullFileNameList){
        // One result per input, in the same order. A null list throws NullPointerException.
        LogUtils.D("FileUtils","findBaseFileNameList", false);
        ArrayList<String> baseFileNameList = new ArrayList<>();
        for(String fullFileName : fullFileNameList){
            baseFileNameList.add(findBaseFileName(fullFileName));
        }
        return baseFileNameList;
    }

    /**
     * Finds the base file name, the base file name does not
     * include the extension. 001.jpg ==> 001
     *
     * @param fullFileName
     */
    public static String findBaseFileName(String fullFileName){
        // Only the last extension is removed: "a.tar.gz" gives "a.tar". A dot at index 0 is kept,
        // so ".nomedia" stays whole.
        LogUtils.D("FileUtils","findBaseFileName", false);
        String baseFileName = fullFileName;
        int fileNameExtensionIndex = fullFileName.lastIndexOf(".");
        if (fileNameExtensionIndex != -1 && fileNameExtensionIndex != 0)
        {
            baseFileName = fullFileName.substring(0, fileNameExtensionIndex);
        }
        return baseFileName;
    }

    /**
     * Finds the file extension on a file name
     * 001.zip ==> .zip
     * @param fullFileName
     * @throws NullPointerException
     */
    public static String findFileExtension(String fullFileName) throws NullPointerException {
        // The result includes the dot and is "" when there is none. Unlike findBaseFileName, a
        // leading dot counts: ".nomedia" gives ".nomedia". A null name throws
        // NullPointerException.
        LogUtils.D("FileUtils","findFileExtension", false);
        String fileExtension = "";

        int fileNameExtensionIndex = fullFileName.lastIndexOf(".");
        if (fileNameExtensionIndex != -1)
        {
            fileExtension = fullFileName.substring(fileNameExtensionIndex);
        }

        return fileExtension;
    }

    /**
     * Children are removed before their folder because File.delete cannot remove a non-empty
     * folder. listFiles is null for a plain file, so then only that file is deleted. Delete
     * results are ignored.
     */
    public static void deleteFolder(File rootDir) {
        LogUtils.D("FileUtils","deleteFolder", false);
        File[] files = rootDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }

        rootDir.delete();
    }

    /**
     * Overwrites dst through fileCopy, which copies in 1024-byte chunks and closes both files even
     * on failure.
     */
    public static void copyFile(File src, File dst) throws IOException {
        LogUtils.D("FileUtils","copyFile", false);
        fileCopy(src, dst);
    }

    /**
     * Neither stream is closed; the caller owns both. bufferSize must be positive, or the buffered
     * wrappers throw IllegalArgumentException.
     */
    public static void copyStream(InputStream in, OutputStream out, final int bufferSize) throws IOException
    {
        LogUtils.D("FileUtils","copyStream", false);
        byte[] buffer = new byte[bufferSize];
        BufferedInputStream bufferedIn = new BufferedInputStream(in, bufferSize);
        BufferedOutputStream bufferedOut = new BufferedOutputStream(out, bufferSize);

        int n = -1;
        while ((n = bufferedIn.read(buffer, 0, bufferSize)) != -1)
        {
            bufferedOut.write(buffer, 0, n);
        }
        // Needed because the wrapper is never closed. Without it up to bufferSize bytes would stay
        // unwritten.
        bufferedOut.flush();
    }

    /**
     * outputFile is opened as the destination file. The folder made below is always under
     * external storage, whatever outputFile is. The copy buffer is 51200 bytes.
     */
    public static void copyAssetFile(Context context, String assetFullFileName, File outputFile) throws IOException
    {
        LogUtils.D("FileUtils","copyAssetFile", false);
        int bufferSize = 50 * 1024;

        // Make sure the Asset Prototype folder exists
        InputStream in = context.getResources().getAssets().open(assetFullFileName);
        File path = Environment.getExternalStorageDirectory();
        File directory = new File(path, "Asset Prototype");
        if (!directory.exists())
        {
            directory.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            try {
                copyStream(in, out, bufferSize);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static String getFileUri(String fullPath){
        LogUtils.D("FileUtils","getFileUri", false);
        File file = new File(fullPath);
        Uri uri = Uri.fromFile(file);
        return uri.toString();
    }

    /**
     * Writes the response body to the given file
     *
     * @param body,file
     */
    public static void writeResponseBodyToFolder(ResponseBody body, File file) {
        // file is the destination. IOExceptions are printed, not rethrown; the partial file is
        // deleted, so callers find no file rather than a truncated one.
        LogUtils.D("FileUtils","writeResponseBodyToFolder", false);
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[4096];

            // OkHttp reports -1 when the length is unknown. It is only used in the progress log.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(buffer);

                if (read == -1) {
                    break;
                }

                outputStream.write(buffer, 0, read);

                fileSizeDownloaded += read;

                LogUtils.D("FileUtils writeJsonFileToFolder", "file download: " + fileSizeDownloaded + " of " + fileSize, false);
            }

            outputStream.flush();

        } catch (IOException e) {
            e.printStackTrace();
            file.delete();

        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

            } catch (IOException e) {
                LogUtils.E("FileUtils writeResponseBodyToFolder",e.getMessage());
            }
        }
    }

    /**
     * filePath is relative to SDPATH. readLine drops line terminators, so lines are joined with
     * none: "a\nb" gives "ab". Returns "" or partial content on error, never null.
     */
    public static String getFileContent(String filePath) {
        LogUtils.D("FileUtils","getFileContent", false);
        StringBuffer content = new StringBuffer();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(SDPATH + filePath));
            String s = null;

            while ((s = br.readLine()) != null) {
                content.append(s);
            }

        } catch (Exception e) {
            LogUtils.E("FileUtils getFileContent",e.getMessage());

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.E("FileUtils getFileContent",e.getMessage());
                }
            }
        }

        return content.toString();
    }

    public static String getSDPATH() {
        return SDPATH;
    }

    /**
     * The nested finally blocks close both streams even when read or write throws. out is closed
     * before in.
     */
    public static void fileCopy(File src, File target) throws IOException {
        LogUtils.D("FileUtils","fileCopy", false);
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(target);
                try {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }finally {
                    out.close();
                }
            }finally {
                in.close();
            }
    }

    /**
     * filePath is relative to SDPATH. Returns null when the file is missing. The caller must close
     * the stream.
     */
    public static InputStream getInputStream(Context context,String filePath) {
        LogUtils.D("FileUtils","getInputStream", false);
        try {
            File file = new File(FileUtils.getSDPATH() + filePath);
            return new FileInputStream(file);

        } catch (FileNotFoundException e){
            Log.e("FileUtils getInputStre",e.getMessage());

            return null;
        }
    }
}
