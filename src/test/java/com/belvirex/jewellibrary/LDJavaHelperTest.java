/*
 * Checks LDJavaHelper against Robolectric's application context: the CPU name must match the first
 * Hardware entry of this machine's /proc/cpuinfo, the navigation mode follows a secure setting,
 * used memory is not negative, and both storage preparations recreate the no-backup and external
 * files directories.
 */
package com.belvirex.jewellibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LDJavaHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cpuNameIsTheFirstHardwareLineOrEmpty() throws Exception {
        String expected = "";
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            // The limit of 2 splits only at the first colon and the spaces after it, so a value
            // that contains colons stays whole.
            String[] pair = line.split(":\\s+", 2);
            if (pair.length == 2 && pair[0].trim().equals("Hardware")) {
                expected = pair[1];
                break;
            }
        }
        assertEquals(expected, LDJavaHelper.getCpuName(context));
    }

    @Test
    public void navigationModeAndMemory() {
        assertEquals(-1, LDJavaHelper.getNavigationMode(context));
        Settings.Secure.putInt(context.getContentResolver(), "navigation_mode", 2);
        assertEquals(2, LDJavaHelper.getNavigationMode(context));
        assertTrue(LDJavaHelper.getMemoryUsedSizeKB(context) >= 0);
    }

    @Test
    public void storageIsPreparedDirectlyAndOffThread() throws Exception {
        File noBackup = context.getNoBackupFilesDir();
        File external = context.getExternalFilesDir(null);
        // Both deletes must succeed, so the directories are known to be absent before each
        // preparation runs.
        assertTrue(noBackup.delete() && external.delete());
        LDJavaHelper.prepareStorage(context);
        assertTrue(noBackup.isDirectory() && external.isDirectory());

        assertTrue(noBackup.delete() && external.delete());
        LDJavaHelper.prepareForSDKInit(context);
        // Polls up to 100 times at 20 ms, about two seconds, because prepareForSDKInit may create
        // the directories after it returns.
        for (int i = 0; i < 100 && !(noBackup.isDirectory() && external.isDirectory()); i++) {
            Thread.sleep(20);
        }
        assertTrue(noBackup.isDirectory() && external.isDirectory());
    }
}
