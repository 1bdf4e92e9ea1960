/*
 * Static helpers that read device details and start background work. getCpuName scans
 * /proc/cpuinfo for the "Hardware" entry. getMemoryUsedSizeKB reports this process's total PSS.
 * getNavigationMode reads the secure "navigation_mode" setting. prepareForSDKInit starts a new
 * thread running a ContextRunnable. prepareStorage goes through prepareDirectories, which looks up
 * the no-backup and external files directories. Failures are caught in each of these methods and
 * turned into a default result.
 */
package com.belvirex.jewellibrary;

import android.content.Context;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import unnamed.ContextRunnable;

public class LDJavaHelper {
    public static void prepareStorage(Context context) {
        prepareDirectories(context);
    }

    public static String getCpuName(Context context) {
        String cpuName = "";
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {

                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                // The limit of 2 splits only at the first colon that is followed by whitespace, so
                // "Hardware\t: Vendor X" becomes "Hardware\t" and "Vendor X", and any later colons
                // stay in the value; trimming then removes the tab padding from the key.
                String[] pairs = line.split(":\\s+", 2);

                if (pairs.length < 2) {
                    continue;
                }

                String title = pairs[0].trim();
                // The first "Hardware" line wins. If there is no such line, or an IOException
                // occurs, the result stays the empty string.
                if (TextUtils.equals(title, "Hardware")) {
                    cpuName = pairs[1];
                    break;
                }
            }
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    public static long getMemoryUsedSizeKB(Context context) {
        try {
            Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memInfo);
            // getTotalPss is in kilobytes, and any exception produces 0.
            return memInfo.getTotalPss();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return 0;
    }

    public static int getNavigationMode(Context context) {
        int value = -1;
        try {
            // getInt without a default throws when the key is absent; the exception is swallowed
            // so that -1 means the setting is missing or unreadable.
            value = Settings.Secure.getInt(context.getContentResolver(), "navigation_mode");
        } catch (Exception exception) {
        }
        return value;
    }


    /**
     * Prepares:
     * - Persistent private dir: context.getNoBackupFilesDir()
     * - External private dir: context.getExternalFilesDir(null)
     */
    private static void prepareDirectories(Context context) {
        File noBackupFilesDir = context.getNoBackupFilesDir();
        File externalFilesDir = context.getExternalFilesDir(null);
    }

    public static void prepareForSDKInit(Context context) {
        try {
            // The thread starts at once and this method returns without waiting for it to finish.
            new Thread(new ContextRunnable(context, (byte) 0b00000011)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
