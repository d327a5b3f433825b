/*
 * Appends timestamped lines to text files under /sdcard, named by date, with one writer for
 * single-fix logs and one for continuous logs. The static logSingle and logContinues go through
 * the singleton to a synchronized write method. That method drops the message unless DEBUG is
 * true, opens its file on the first write, then appends composeLog's "time,msg" line and flushes.
 * Each writer stays open until close(), so the date in the file name is the one current when the
 * file was opened.
 */
package com.meltavex.mobile.rmsdk.locate.util;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 定位sdk单次定位日志和连续定位日志类
 * 记录定位sdk日志，连续定位记录在continues里面，单次定位日志更详细 记录在single里面
 */

public class RenRenLog {
	private static final String TAG = "RenRenLOG";
	
	private static final long MAX_LOGFILE_SIZE = 1024 * 1024 * 2; // 2M
	private static final String LOG_DIR_CONTINUES = "/sdcard/renren_mobile/continues";
	private static final String LOG_DIR_SINGLE = "/sdcard/renren_mobile/single";
	
	private static final String LOG_CONTINUES_FILENAME = "continues";
	private static final String LOG_SINGLE_FILENAME = "single";
	
	/**
	 * The file name is the base name plus this date plus ".txt", for example "single" + yyyy_MM_dd
	 * + ".txt".
	 */
	private static final String FILE_DATE_FORMAT = "yyyy_MM_dd";
	private static final String LOG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS";
	private static final String FILE_EXTENSE = ".txt";
	
	private static RenRenLog instance = null;
	/**
	 * Both write methods return before touching any file unless this is true.
	 */
	private boolean DEBUG = false;
	private BufferedWriter mSingleOutWriter = null;
    private BufferedWriter mContinuesOutWriter = null;
    private long mCurrFileSize = 0L;
    
	/**
	 * SimpleDateFormat and the shared Calendar are not thread-safe; in the shown code they are
	 * reached only from the synchronized write methods, under the instance lock.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(LOG_DATE_FORMAT);
	private SimpleDateFormat mFileFormat = new SimpleDateFormat(FILE_DATE_FORMAT);
	private Calendar mCalendar = Calendar.getInstance();
	
	private RenRenLog() {
		
	}
	
	/**
	 * The method is synchronized, so threads racing on the first call still create a single
	 * instance.
	 */
	public static synchronized RenRenLog getInstance() {
        if (instance == null) {
                instance = new RenRenLog();
        }
        return instance;
	}
	
	/**Description 写入一条单次定位日志信息.
	 * @param msg 日志内容
	 */
    public static void logSingle(String msg) {
        RenRenLog.getInstance().writeSingleLog(msg);
    }
	
	/**Description 写入一条连续定位日志信息.
	 * @param msg 日志内容
	 */
    public static void logContinues(String msg) {
        RenRenLog.getInstance().writeContinuesleLog(msg);
    }
	
	private synchronized void writeSingleLog(String msg) {
		if (!DEBUG) {
			return;
		}
		if (null == mSingleOutWriter) {
		        if (!openSingleFile()) {
		            return;
		        }
		}
		StringBuffer content = composeLog(msg);
		// This counts characters, not encoded bytes, and adds to one total shared by both logs.
		mCurrFileSize += content.length();
		try {
			mSingleOutWriter.write(content.toString());
			mSingleOutWriter.flush();
			// composeLog already ends the entry with "\n". This separator is written after the
			// flush, so it stays in the buffer until the next write or close.
			mSingleOutWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void writeContinuesleLog(String msg) {
		if (!DEBUG) {
			return;
		}
		if (null == mContinuesOutWriter) {
		        if (!openContinuesFile()) {
		            return;
		        }
		}
		StringBuffer content = composeLog(msg);
		mCurrFileSize += content.length();
		try {
			mContinuesOutWriter.write(content.toString());
			mContinuesOutWriter.flush();
			mContinuesOutWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**Description 打开单次定位日志文件.
	 */
	private boolean openSingleFile() {
	    // If mkdirs fails, the write is dropped; the writer stays null, so the next write tries to
	    // open the file again.
	    boolean ok = false;
	    File logDir = new File(LOG_DIR_SINGLE);
        if(!logDir.exists()) {
                ok = logDir.mkdirs();
        } else {
                ok = true;
        }
        if (ok) {
            File logfile = new File(LOG_DIR_SINGLE, LOG_SINGLE_FILENAME + comoseFile() + FILE_EXTENSE);
            mSingleOutWriter = null;
            try {
                    // Append mode keeps entries from earlier opens of the same day's file.
                    mSingleOutWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logfile, true)));//true 需要强制追加
            } catch (FileNotFoundException e) {
                    ok = false;
                    e.printStackTrace();
            }
        }
        return ok;
	}
	
	/**Description 打开连续定位日志文件.
     */
    private boolean openContinuesFile() {
        boolean ok = false;
        File logDir = new File(LOG_DIR_CONTINUES);
        if(!logDir.exists()) {
                ok = logDir.mkdirs();
        } else {
                ok = true;
        }
        if(ok) {
                File logfile = new File(LOG_DIR_CONTINUES, LOG_CONTINUES_FILENAME + comoseFile() + FILE_EXTENSE);
                mContinuesOutWriter = null;
                try {
                        mContinuesOutWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logfile, true)));//true 需要强制追加
                } catch (FileNotFoundException e) {
                        ok = false;
                        e.printStackTrace();
                }
        }
        return ok;
    }
	
	/**Description 关闭单次和连续定位日志文件.
	 */
	public void close() {
		// Closing the BufferedWriter also closes the file stream under it. Nulling the fields
		// makes the next write reopen a file named for the date at that time.
		if(null != mSingleOutWriter) {
			try {
				mSingleOutWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mSingleOutWriter = null;
		if(null != mContinuesOutWriter) {
			try {
				mContinuesOutWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mContinuesOutWriter = null;
	}
	
	private StringBuffer composeLog(String msg) {
		StringBuffer s = new StringBuffer();
		s.append(composeTime());
		s.append(",");
        // A null or empty message still produces a line holding only the time and a comma.
        if (!TextUtils.isEmpty(msg)) {
                s.append(msg);
        }
		s.append("\n");
		return s;
	}
	
	/**Description 生成当前时间(精确到毫秒).
	 * 
	 * @return 格式化后的时间
	 */
	private String composeTime() {
		// The shared Calendar is reset to the current time on each call before it is formatted.
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		return mDateFormat.format(mCalendar.getTime());
	}
	
	/**Description 生成日志文件名.
	 * 
	 * @return 格式化后的日志文件
	 */
	private String comoseFile() {
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		return mFileFormat.format(mCalendar.getTime());
	}
}
