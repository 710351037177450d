/*
 * Stores the printed stack trace of an uncaught throwable as a text file under a logCat directory,
 * then passes control on. The save paths are fixed when the instance is built. The chained handler
 * is whatever default was set at that moment, so building the instance before it is registered
 * lets it chain to the earlier handler and not to itself.
 */
package com.talvovo.dy.util.log;

import android.os.Environment;
import android.text.TextUtils;

import com.talvovo.dy.util.ComUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes each uncaught stack trace to its own file, then hands the exception to the previous
 * default handler, or ends the process when there is none.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

	String sdpath = Environment.getExternalStorageDirectory() + "/";
	String mSavePath = sdpath + "com.talvovo.dy/logCat";

	private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// The finally block makes sure the exception is forwarded or the process ends even if
		// saving throws.
		try {
			saveThrowableMessage(getStackTraceInfo(e));
		} finally {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(t, e);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}

	/**
	 * 获取错误信息的堆栈摘要
	 */
	private String getStackTraceInfo(final Throwable ex) {

		// Stays empty if printing fails, and saveThrowableMessage then writes nothing.
		String report = "";
		StringWriter sw = new StringWriter();
		PrintWriter pw = null;
		try {

			pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			report += sw.toString();

		} catch (Exception e) {
		} finally {
			if (pw != null) {
				pw.close();
			}
		}

		return report;
	}

	private void saveThrowableMessage(String errorMessage) {
		if (TextUtils.isEmpty(errorMessage)) {
			return;
		}

		File dir = new File(mSavePath);
		if (!dir.exists()) {
			// If the directory cannot be created, the report is dropped silently.
			boolean isOk = dir.mkdirs();
			if (isOk) {
				writeStringToFile(errorMessage, dir);
			}
		} else {
			writeStringToFile(errorMessage, dir);
		}
	}

	private void writeStringToFile(final String errorMessage, final File dir) {
		// Written on the calling thread, so the file is complete before the process ends.
		FileOutputStream fos = null;
		try {

			ByteArrayInputStream bais = new ByteArrayInputStream(
					errorMessage.getBytes());
			// The file is opened without append, so two crashes with the same formatted time leave
			// only the later report.
			String timeInfo = ComUtils
					.getDateTimeFromMillisecond(System
							.currentTimeMillis());
			fos = new FileOutputStream(new File(dir,
					timeInfo + ".txt"));

			int len = 0;
			byte[] buf = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1.
			while ((len = bais.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}

			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
