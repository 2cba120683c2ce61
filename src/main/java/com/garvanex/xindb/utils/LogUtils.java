/*
 * Wraps android.util.Log with optional debug output and error output, tagged either by a given
 * class name or by the simple class name of the top running activity, and appends lines of text to
 * one of two files under external storage. appendLog wraps the text in a LogData and hands it to a
 * Single whose observer writes the file; with no scheduler set, that write runs on the calling
 * thread during subscribe.
 */
package com.garvanex.xindb.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.garvanex.xindb.Constants;
import com.garvanex.xindb.data.LogData;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class LogUtils {

    /**
     * Prints only when flagPrint is true and context is non-null; the tag is the text after the
     * last dot of the top activity's class name, so "com.a.MainActivity" gives "MainActivity". Any
     * exception while finding the tag is logged under "LogUtils" instead.
     */
    public static void D(Context context, String msg, boolean flagPrint) {
        if (flagPrint && context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
                String activityName = taskInfo.get( 0 ).topActivity.getClassName();
                activityName = activityName.substring(activityName.lastIndexOf(".")+1);

                Log.d(activityName, msg);

            } catch (Exception e) {
                Log.e("LogUtils",e.getMessage());
            }
        }
    }

    public static void D(String className, String msg, boolean flagPrint) {
        // With flagPrint false, nothing is printed.
        if (flagPrint) {
            try {
                Log.d(className, msg);
            } catch (Exception e) {
                Log.e("LogUtils",e.getMessage());
            }
        }
    }

    /**
     * Unlike D, prints whenever context is non-null, using the same tag derivation; a null context
     * logs nothing.
     */
    public static void E(Context context, String msg) {
        if (context != null) {
            try {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);
                String activityName = taskInfo.get( 0 ).topActivity.getClassName();
                activityName = activityName.substring(activityName.lastIndexOf(".")+1);

                Log.e(activityName, msg);

            } catch (Exception e) {
                Log.e("LogUtils",e.getMessage());

            }
        }
    }

    public static void E(String className, String msg) {
            try {
                Log.e(className, msg);
            } catch (Exception e) {
                Log.e("LogUtils",e.getMessage());
            }

    }

    public static void appendLog(String text, int type)
    {
        LogData data = new LogData();
        data.setDataText(text);
        data.setType(type);
        Single.just(data).subscribe(getSingleObserver());

    }

    private static SingleObserver<LogData> getSingleObserver() {
        return new SingleObserver<LogData>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(LogData data) {
                File logFile;
                // Type 1 goes to error_1.txt; any other value goes to error_2.txt.
                if(data.getType()==1)
                {
                    logFile = new File(FileUtils.getSDPATH() + Constants.appFolder + "/error_1.txt");

                }
                else{
                    logFile = new File(FileUtils.getSDPATH() + Constants.appFolder + "/error_2.txt");

                }


                // The app folder must already exist, because neither createNewFile nor FileWriter
                // makes parent folders, and their failures are only logged.
                if (!logFile.exists())
                {
                    try
                    {
                        logFile.createNewFile();
                    }
                    catch (IOException e)
                    {
                       Log.e("LogUtil",e.getMessage());
                    }
                }
                try
                {
                    // Append mode, so each call adds one line after the existing content.
                    BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                    try {
                        buf.append(data.getDataText());
                        buf.newLine();
                    } finally {
                        buf.close();
                    }
                }
                catch (IOException e)
                {
                    Log.e("LogUtil",e.getMessage());
                }
            }


            @Override
            public void onError(Throwable e) {
                Log.e("SingleObserver", "onError: ");
            }
        };
    }


}
