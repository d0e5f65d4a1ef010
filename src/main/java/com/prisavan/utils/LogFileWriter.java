/*
 * Sends log lines to Android logcat when the enabled flag is set, and appends warning and error
 * lines to one text file per day in a log directory whatever the flag says. The verbose, debug and
 * info methods only reach logcat, while warning and error also call the synchronized writeLog.
 * writeLog formats the line, sets the shared static logSubDir, appends to the day's file and then
 * calls trimOldLogs, which reads that same logSubDir to find the directory to prune.
 */
package com.prisavan.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.x;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 把日志输出到logcat，并把warn和error日志记录到文件 滚动写入
 */

public class LogFileWriter {

    private static String logSubDir;  //子目录
    private static int fileLimit = 5;
    private static String fileExtension = ".txt"; //文件后缀
    /**
     * Starts false, so nothing reaches logcat until a caller sets it; warning and error lines are
     * still written to file.
     */
    public static boolean enabled; //是否输出到logcat
    /**
     * SimpleDateFormat is not thread-safe; both formatters are used only inside the synchronized
     * writeLog.
     */
    @SuppressLint({"SdCardPath", "SimpleDateFormat"})
    private static SimpleDateFormat timeFormat
            = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Zero-padded eight-digit day names sort the same way as text and as dates, which trimOldLogs
     * relies on to find the oldest files.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");


    /**
     * Logcat only; with enabled false the call does nothing, and no file is written at any level
     * below warning.
     */
    public static void verbose(final String tag, String msg) {
        if (enabled) {
            Log.v(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void debug(final String tag, String msg) {
        if (enabled) {
            Log.d(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    public static void info(final String tag, String msg) {
        if (enabled) {
            Log.i(tag, TextUtils.isEmpty(msg) ? "msg is null" : msg);
        }
    }

    /**
     * The file write runs even when enabled is false, but the empty-message substitution happens
     * only inside the enabled branch, so a disabled call passes the raw msg on and a null msg
     * becomes the text "null" through string concatenation.
     */
    public static void warning(final String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.w(tag, msg);
        }
        writeLog("warn的日志", tag, msg);
    }

    /**
     * Same flow as warning, with the error label in the file line and Log.e for logcat.
     */
    public static void error(final String tag, String msg) {
        if (enabled) {
            if (TextUtils.isEmpty(msg)) {
                msg = "msg is null";
            }
            Log.e(tag, msg);
        }
        writeLog("error的日志", tag, msg);
    }

    /**
     * logType: warn的日志 或 error的日志
     * 日志格式: yyyy-MM-dd HH:mm:ss logType tag msg
     */
    private static synchronized void writeLog(String logType, String tag, String msg) {
        Date nowDate = new Date();
        String day = dateFormat.format(nowDate);
        String time = timeFormat.format(nowDate);

        // With tag "Net" and msg "timeout" an error line reads as the time, then "error的日志 Net
        // timeout", separated by single spaces.
        String logMsg = time + " " + logType + " " + tag + " " + msg; // 日志内容
        // The switched value is a fixed literal that matches none of the case labels, so the
        // default branch runs and logSubDir is always "/ytklog/".
        switch ("cn.fendarix"){
            case "com.prisavan_fire":
                logSubDir = "/firelog/";
                break;
            case "com.cqwgquestionbank_firetfw":
                logSubDir = "/firetfw/";
                break;
            case "com.prisavan_junioraccountant":
                logSubDir = "/junioraccountantlog/";
                break;
            case "com.prisavan_security":
                logSubDir = "/securitylog/";
                break;
            case "com.prisavan_abuilding":
                logSubDir = "/abuildinglog/";
                break;
            case "com.prisavan_abuildingtfw":
                logSubDir = "/abuildingtfw/";
                break;
            case "com.prisavan_registaccountant":
                logSubDir = "/registaccountantlog/";
                break;
            case "com.prisavan_registaccountanttfw":
                logSubDir = "/registaccountanttfw/";
                break;
            case "com.prisavan_erjian":
                logSubDir = "/erjianlog/";
                break;
            case "com.prisavan_teacher":
                logSubDir = "/teacherlog/";
                break;
            case "com.prisavan_institute":
                logSubDir = "/institutelog/";
                break;
            case "com.prisavan_meconomist":
                logSubDir = "/meconomistlog/";
                break;
            case "com.prisavan_maccounting":
                logSubDir = "/maccountinglog/";
                break;
            case "com.prisavan_bank":
                logSubDir = "/banklog/";
                break;
            case "com.prisavan_futures":
                logSubDir = "/futureslog/";
                break;
            case "com.prisavan_bankrecruit":
                logSubDir = "/bankrecruitlog/";
                break;
            case "bcom.prisavan_health":
                logSubDir = "/healthlog/";
                break;
            case "cn.manufacturing_cost":
                logSubDir = "/costlog/";
                break;
            case "bkw_fire_control":
                logSubDir = "/controllog/";
                break;
            case "com.bkquestionbank_abuilding":
                logSubDir = "/bktkabuilding/";
                break;
            case "cn.bkw_cpa":
                logSubDir = "/bktkcpa/";
                break;
            case "cn.bkw_fire_control":
                logSubDir = "/bkcontrol/";
                break;
            default:
                logSubDir = "/ytklog/";
                 break;
        }

        // Rebuilt on every call rather than cached, so the path always follows the current
        // logSubDir value.
        String logDir = x.app().getExternalFilesDir("") + logSubDir; // 日志目录
        File dir = new File(logDir);
        // The directory has to exist before FileWriter can create the day's file inside it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Every warning or error written on the same calendar day is appended to this one file.
        File file = new File(logDir, day + fileExtension);
        // Both writers are closed even when a write throws, so a failed line leaks no descriptor.
        try (FileWriter fileWriter = new FileWriter(file, true); // 追加写入，不覆盖原来的内容
             BufferedWriter writer = new BufferedWriter(fileWriter)) {
            writer.write(logMsg);
            writer.newLine();
        } catch (IOException e) {
            // A failed write is only printed; the caller gets no exception and the trim still
            // runs.
            e.printStackTrace();
        }

        // Runs after each write, so the directory is listed and sorted on every warning or error.
        trimOldLogs();
    }

    /**
     * Deletes the earliest log files until 15
     * log files remain in the log directory.
     */
    private static void trimOldLogs() {
        String logDir = x.app().getExternalFilesDir("") + logSubDir;
        File dir = new File(logDir);
        if (dir.isDirectory()) {
            File[] fileList = dir.listFiles();
            ArrayList<String> nameList = new ArrayList<>();
            if (fileList != null && fileList.length > 0) {
                for (int i = 0; i < fileList.length; i++) {
                    String name = fileList[i].getName();
                    // Any .txt file in the directory counts toward the limit, including ones this
                    // class did not write.
                    if (name != null && name.length() > 0 && name.endsWith(fileExtension)) {
                        nameList.add(name);
                    }
                }
            }
            if (nameList.size() > 0) {
                Collections.sort(nameList);
                // The bound is size minus 15, so with 17 files indices 0 and 1 (the two oldest)
                // are deleted, and with 15 or fewer the loop body never runs.
                for (int i = 0; i < nameList.size() - 15; i++) {
                    String name = nameList.get(i);
                    new File(dir, name).delete();
                }
            }
        }
    }
}
