/*
 * Runs the system ping command and reads its results. pingHost returns the exit code, ping logs
 * the output and an outcome message, and getPingStats parses ping's text summary, leaving a
 * failure reason in the shared static pingError.
 */
package com.garvanex.xindb.network;

import com.garvanex.xindb.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Ping {
    private static final String TAG = "Network.java";
    /**
     * Shared by all callers; getPingStats sets it only on failure branches and never clears it.
     */
    public  static String       pingError;

    public static int pingHost(String host) throws IOException, InterruptedException {

        // Sends three echo requests; waitFor blocks the calling thread until ping exits.
        String[] command = {"ping", "-c", "3", host};
        Process mIpAddrProcess = Runtime.getRuntime().exec(command);
        mIpAddrProcess.waitFor();

        return mIpAddrProcess.exitValue();
    }

    public static void ping(String host) throws IOException, InterruptedException {
        String result = null;
        Process p;
        String[] pingString = {"ping", "-c", "3", "-w", "1000", host};

        try {
            p = Runtime.getRuntime().exec(pingString);
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();

            String content = "";
            // The output is read to the end before waitFor, so the process cannot stall on a full
            // output pipe; lines are joined with no newline between them.
            while((content = in.readLine()) != null){
                stringBuffer.append(content);
            }

            LogUtils.D("Ping", "result content : " + stringBuffer.toString(), true);

            int status = p.waitFor();

            if (status == 0) {
                result = "successful~";
                LogUtils.D("Ping", "successful~", true);
            } else {
                result = "failed~ cannot reach the IP address";
            }

        } catch (IOException e) {
            result = "failed~ IOException";
        } catch (InterruptedException e) {
            result = "failed~ InterruptedException";
        } finally {
            LogUtils.D("Ping", "result = " + result, true);
        }
    }

    public static String getPingStats(String pingString) {
        String stats = "";
        // the leading space keeps "100% packet loss" and "10% packet loss" out of this branch
        if (pingString.contains(" 0% packet loss")) {
            // The summary reads like "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.1 ms", so the text
            // from 8 characters after "/mdev = " up to " ms\n" splits into four values, and 15.0,
            // the max, is returned.
            int start = pingString.indexOf("/mdev = ");
            int end = pingString.indexOf(" ms\n", start);
            stats = pingString.substring(start + 8, end);
            String stats1[] = stats.split("/");
            // min, avg, max, mdev = stats1[0], stats1[1], stats1[2], stats1[3]
            return stats1[2];
        } else if (pingString.contains("100% packet loss")) {
            // Checked before the general "% packet loss" branch, which this text would also match.
            pingError = "100% packet loss";
        } else if (pingString.contains("% packet loss")) {
            pingError = "partial packet loss";
        } else if (pingString.contains("unknown host")) {
            pingError = "unknown host";
        } else {
            pingError = "unknown error in getPingStats";
        }
        return null;
    }

}
