/*
 * Writes log lines to a dated text file on external storage and prunes old ones. logInFile echoes
 * each message to logcat, then appends a timestamped, thread-tagged line to a file named from the
 * current time. delFile and getFiles both list the same log directory and read each .txt name as a
 * yyyy-MM-dd date via timeStrToSecond. Both delete files dated more than seven days back, and
 * getFiles also returns the names of the files it keeps.
 */
package com.talvovo.dy.util.log;

import android.os.Environment;
import android.util.Log;

import com.talvovo.dy.util.ComUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 保存日志到本地
 */
public class LogSetNative {

    /**
     * The logcat line is written on every call, while the file write happens only when external
     * storage is mounted; any IOException is printed and dropped.
     */
    public static void logInFile(String msg) {
        Log.e("logSetNative", "[" + Thread.currentThread().getId() + "]" + msg);
        try {
            // 检查SD-Rom是否可用
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 获取SD-Rom的最上层目录
                String sdpath = Environment.getExternalStorageDirectory() + "/";
                String filePath = sdpath + "com.talvovo.dy/log";
                // 实例化FiLE对象
                File filedir = new File(filePath);
                if (!filedir.exists()) {
                    // 如果路径不存在则创建
                    filedir.mkdirs();
                }
                // Falls back to mkdir when mkdirs left no directory behind.
                if (!filedir.exists())
                    filedir.mkdir();

                // The file name comes from the current time, so each call appends to whichever
                // file matches the present formatted value.
                String fileName = ComUtils.getDateTimeFromMillisecond3(System
                        .currentTimeMillis()) + ".txt";
                File logFile = new File(filePath, fileName);

                // 打开文件并且追加日志，以便查看
                FileOutputStream fos = new FileOutputStream(logFile, true);

                String logText = ComUtils.getDateTimeFromMillisecond2(System
                        .currentTimeMillis()) + ":[" + Thread.currentThread().getId() + "]" + msg;
                fos.write((logText + "\n").getBytes());

                // 关闭输出流
                fos.close();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without action when storage is not mounted or the directory is missing or empty,
     * since listFiles then gives null or an empty array.
     */
    public static void delFile() {
        // 检查SD-Rom是否可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 获取SD-Rom的最上层目录
            String sdpath = Environment.getExternalStorageDirectory() + "/";
            String filePath = sdpath + "com.talvovo.dy/log";
            // 实例化FiLE对象
            File filedir = new File(filePath);
            File[] files = filedir.listFiles();
            if (null == files || files.length == 0)
                return;

            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                // The check matches ".txt" anywhere in the name, and replace removes every
                // occurrence before parsing.
                if (fileName.contains(".txt")) {
                    long fileTime = timeStrToSecond(fileName.replace(".txt", ""));
                    // A result of -1 marks an unparseable name, which is kept; 7*24*3600*1000 is
                    // 604800000 ms, which still fits in an int, so a file dated eight days back
                    // exceeds it and is deleted.
                    if (fileTime != -1
                            && System.currentTimeMillis() - fileTime > 7 * 24 * 3600 * 1000) {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Returns null when storage is unmounted or the directory is missing or empty, and an empty
     * list when no file survives; expired files are deleted as a side effect.
     */
    public static ArrayList<String> getFiles() {
        // 检查SD-Rom是否可用
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 获取SD-Rom的最上层目录
            String sdpath = Environment.getExternalStorageDirectory() + "/";
            String filePath = sdpath + "com.talvovo.dy/log";
            // 实例化FiLE对象
            File filedir = new File(filePath);
            File[] files = filedir.listFiles();
            if (null == files || files.length == 0)
                return null;
            ArrayList<String> filesList = new ArrayList<String>();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (fileName.contains(".txt")) {
                    long fileTime = timeStrToSecond(fileName.replace(".txt",
                            ""));
                    // Names that fail to parse are neither deleted nor listed.
                    if (fileTime != -1) {
                        if (System.currentTimeMillis() - fileTime > 7 * 24 * 3600 * 1000) {
                            files[i].delete();
                        } else {
                            filesList.add(files[i].getName());
                        }

                    }
                }
            }

            return filesList;
        }
        return null;
    }

    /**
     * Returns epoch milliseconds of that date's midnight in the default time zone, and -1 for null
     * or unparseable input; a new formatter is built per call.
     */
    public static Long timeStrToSecond(String timeStr) {
        try {
            DateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sd.parse(timeStr);
            return date.getTime();
        } catch (Exception e) {
            return -1L;
        }
    }
}
