/*
 * Logs to logcat under the caller's simple class name. f also appends a timestamped line to a
 * per-day file in the log folder on external storage, and saveErrorLog does the same in a separate
 * per-day file under logCat. Each getInstance call builds a new object, but the log file and the
 * timestamp format are static and shared. The file is chosen from the date at the first
 * construction whose file check succeeds.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogModel {

    private static SimpleDateFormat dateFormat = null;
    private static File mLogFile = null;
    private static Context mLogContext = null;
    private String Tag = "";

    public LogModel(Class type){
        Tag = type.getSimpleName();
        // Because mLogFile is set at most once, a process that runs past midnight keeps writing to
        // the file named for its first day.
        if(mLogFile == null){

            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentData = mSimpleDateFormat.format(new Date());

            String path=android.os.Environment.getExternalStorageDirectory().getPath()
                    + "/com.talvovo.dy" + "/log/";

            String pathFile =  path + currentData +".log";

            if(checkFileExist(pathFile)){
                mLogFile = new File(pathFile);
            }

        }
        // Reassigned on every construction. f and saveErrorLog rely on it, and it is always set
        // because the constructor runs before either can be called.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static void InitLog(Context context){
        mLogContext = context;
    }

    public static LogModel getInstance(Class type){
        return new LogModel(type);
    }

    public void i(String context){
        Log.i(Tag, context);
    }

    public void d(String context){
        Log.d(Tag, context);
    }

    public void w(String context){
        Log.w(Tag, context);
    }

    public void e(String context){
        Log.e(Tag, context);
    }

    /**
     * Opens, appends to and closes the file on every call, starting each entry with a CRLF. When
     * no log file could be set up, the message goes to logcat a second time and nothing is written
     * to disk.
     */
    public void f(String context){
        Log.e(Tag, context);

        try {

            if(mLogFile == null){
                Log.e(Tag, context);
                return;
            }

            String currentTime = dateFormat.format(new Date());

            FileWriter out =new FileWriter(mLogFile, true);
            out.write("\r\n");
            // An entry reads as the time, a tab, then -->[Tag:pid] followed by the message, for
            // example -->[FavoriteManager:1234]error....
            out.write(currentTime + "\t-->[" + Tag + ":" + android.os.Process.myPid() + "]" + context);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to logcat and appends a timestamp, tag and process id line to the day's file in the
     * logCat folder, whose files the error-log upload sends and then deletes.
     */
    public void saveErrorLog(String context){
        Log.e(Tag, context);

        try {
            File dir = new File(android.os.Environment.getExternalStorageDirectory().getPath()
                    + "/com.talvovo.dy" + "/logCat/");
            if(!dir.exists()){
                dir.mkdirs();
            }

            String currentData = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String currentTime = dateFormat.format(new Date());

            FileWriter out =new FileWriter(new File(dir, currentData + ".txt"), true);
            out.write("\r\n");
            out.write(currentTime + "\t-->[" + Tag + ":" + android.os.Process.myPid() + "]" + context);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the file exists or was just created, creating the log folder first if it
     * is missing. It returns false only when createNewFile throws.
     */
    private boolean checkFileExist(String file){
        Log.d("LogModel", file);
        File path=new File(file);
        if(!path.exists())
        {
            try
            {
                File sdCardDir = new File(android.os.Environment.getExternalStorageDirectory().getPath()+"/com.talvovo.dy" + "/log/");
                if(!sdCardDir.exists()){
                    sdCardDir.mkdirs();
                    Log.d(LogModel.class.getSimpleName(), "");
                }

                path.createNewFile();
            }
            catch(IOException e)
            {
            	e.printStackTrace();
                return false;
            }
        }
        return true;
    }

}
