/*
 * Robolectric tests of the static LogFileWriter. Warnings and errors are appended to a file for
 * the current day under the app's external files folder, and old files are pruned on write.
 * Verbose, debug and info messages reach logcat only while the static enabled flag is true.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.prisavan.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {
    private File dir;

    @Before
    public void setUp() {
        ApiServer.resetApp();
        // Log files live in the ytklog folder and are named by day, as yyyyMMdd.txt.
        dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "ytklog");
    }

    @Test
    public void warningsAndErrorsGoToTodaysFile() throws IOException {
        LogFileWriter.warning("Tag", "first");
        LogFileWriter.error("Tag", "second");
        List<String> lines = Files.readAllLines(new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt").toPath());
        assertEquals(2, lines.size());
        // Each line is a yyyy-MM-dd HH:mm:ss timestamp, a level label, the tag and the message.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} warn的日志 Tag first"));
        assertTrue(lines.get(1), lines.get(1).endsWith(" error的日志 Tag second"));
    }

    @Test
    public void keepsTheNewestFifteenFiles() throws IOException {
        dir.mkdirs();
        // Twenty old files plus today's make 21; keeping the newest 15 deletes 20200101 to
        // 20200106 and leaves 20200107 as the oldest.
        for (int day = 1; day <= 20; day++) {
            new File(dir, String.format("202001%02d.txt", day)).createNewFile();
        }
        // Writing one warning creates today's file and triggers the pruning.
        LogFileWriter.warning("Tag", "trim");
        String[] names = dir.list();
        Arrays.sort(names);
        assertEquals(15, names.length);
        assertEquals("20200107.txt", names[0]);
    }

    @Test
    public void verboseDebugAndInfoReachLogcatOnlyWhenEnabled() {
        LogFileWriter.enabled = false;
        LogFileWriter.verbose("Quiet", "v");
        LogFileWriter.debug("Quiet", "d");
        LogFileWriter.info("Quiet", "i");
        assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty());
        LogFileWriter.enabled = true;
        LogFileWriter.verbose("Loud", "v");
        LogFileWriter.debug("Loud", "d");
        // An empty message is logged as "msg is null" rather than as an empty line.
        LogFileWriter.info("Loud", "");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Loud");
        assertEquals(Log.VERBOSE, logs.get(0).type);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals("msg is null", logs.get(2).msg);
    }
}
