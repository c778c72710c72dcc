/*
 * Sends tagged messages to logcat, filtered by a level switch. For type-0 calls it also appends a
 * timestamped line to a log file in the external cache directory. The line is formatted and
 * written inside a Runnable that is handed to LogPool. The log file is renamed to a single backup
 * once it reaches one MiB. getIns must run before any instance method, because it sets the static
 * mContext used for the file path, the permission check and the factory-reset check. The static
 * writeLog is a separate path: it writes to the external storage root and, if that fails, records
 * the exception cause in a file.
 */
package com.selrelia.android.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日志写文件的工具类
 */
public class LogTool {
	public static Boolean debug = true;
	private static Boolean MYLOG_SWITCH = true; // 日志文件总开关
	private static Boolean MYLOG_WRITE_TO_FILE = true;// 日志写入文件开关
	private static char MYLOG_TYPE = 'v';// 输入日志类型，w代表只输出告警信息等，v代表输出所有信息
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;// sd卡中日志文件的最多保存天数
	private static String MYLOGFILEName = "weatherlog";// 本类输出的日志文件名称
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss:SSS");// 日志的输出格式
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式
	private static Context mContext = null;
	/**
	 * Rotation threshold in bytes: 1024*1024 = 1,048,576. writeLogtoFile checks it before each
	 * append.
	 */
	private static final long MAX_SIZE =1024*1024; 
	
	/**
	 * The Object overloads call msg.toString() before log's try block, so a null msg throws
	 * NullPointerException to the caller instead of being caught.
	 */
	public void w(String tag, Object msg) { // 警告信息
		log(tag, msg.toString(), 'w',0);
	}

	public void e(String tag, Object msg) { // 错误信息
		log(tag, msg.toString(), 'e',0);
	}

	public void d(String tag, Object msg) {// 调试信息
		log(tag, msg.toString(), 'd',0);
	}

	public void i(String tag, Object msg) {
		log(tag, msg.toString(), 'i',0);
	}

	public void v(String tag, Object msg) {
		log(tag, msg.toString(), 'v',0);
	}
	
	public void w(String tag, String text) { // 警告信息
		log(tag, text, 'w',0);
	}

	public void e(String tag, String text) { // 错误信息
		log(tag, text, 'e',0);
	}

	public void d(String tag, String text) {// 调试信息
		log(tag, text, 'd',0);
	}

	public void i(String tag, String text) {
		log(tag, text, 'i',0);
	}

	public void v(String tag, String text) {
		log(tag, text, 'v',0);
	}
	
	public void log(String tag, String text) {
		log(tag, text, 'v',0);
	}

	/**
	 * Type 1 skips the file branch in log, so push messages reach logcat only.
	 */
	public void logPush(String tag, String text) {
		log(tag, text, 'v',1);
	}

	/**
	 * Picks the logcat method from level and MYLOG_TYPE. With MYLOG_TYPE 'v', each level maps to
	 * its own method. Any pair that matches no branch falls back to Log.v; for example, level 'd'
	 * with MYLOG_TYPE 'w' is logged by Log.v.
	 */
	private void log(String tag, String msg, char level,int type) {
		try {
			if (MYLOG_SWITCH) {
				if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
					Log.e(tag, msg);
				} else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
					Log.w(tag, msg);
				} else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
					Log.d(tag, msg);
				} else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
					Log.i(tag, msg);
				} else {
					Log.v(tag, msg);
				}

				// 如果手机恢复出厂设置标志置为true，写日志文件也置为false
				if(!SystemUtils.isResetFactory(mContext)){
					if (MYLOG_WRITE_TO_FILE && type == 0){
						// From API 23 the storage permission is granted at runtime, so the file
						// write is skipped while WRITE_EXTERNAL_STORAGE is not granted. Below 23
						// the permission is granted at install time.
						if(Build.VERSION.SDK_INT >= 23){
							 if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
				                 writeLogtoFile(String.valueOf(level), tag, msg);
				             }
						}else{
							writeLogtoFile(String.valueOf(level), tag, msg);
						}
						
					}
				}
				
				
			}
		} catch (Exception e) {
			// Exceptions from logcat, the reset check or scheduling are printed here and are not
			// passed to the caller.
			e.printStackTrace();
		}
	}

	/**
	 * The file I/O happens when LogPool runs the Runnable, not in this call. The anonymous class
	 * captures mylogtype, tag and text.
	 */
	private void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
		// start is taken when the Runnable is scheduled, so the logged cost also includes any wait
		// before it runs.
		final long start = System.currentTimeMillis();
		Runnable runnable = new Runnable() {
		    @Override
		    public void run() {
		    	Date nowtime = new Date();
		        // SimpleDateFormat holds mutable state, so each run formats with its own clone
		        // instead of the shared myLogSdf.
		        final String needWriteMessage = ((SimpleDateFormat) myLogSdf.clone()).format(nowtime) + "     "
		                + mylogtype + "    " + tag + "    " + text;
		        Log.i(tag,needWriteMessage);
		        File file = new File( FileUtils.getExternalCacheDir(mContext), "" + MYLOGFILEName);
		        // 文件记录超出1M就把它改名成备份文件，新记录写到新文件里
		        FileWriter filerWriter = null;
		        BufferedWriter bufWriter = null;
		        try {
		            // Once the log reaches MAX_SIZE, any old backup is deleted and the log is
		            // renamed to weather_bak in the same directory. The append-mode FileWriter
		            // below then starts a fresh log, so only one backup is kept.
		            if( file != null && file.exists() && file.length()>=MAX_SIZE){
		            	String path = FileUtils.getExternalCacheDir(mContext);
		            	String backupName = "weather_bak";
		            	// 删除备份文件
		            	File fileBack = new File(path,backupName);
		            	if(fileBack != null && fileBack.exists()){
		            		fileBack.delete();
		            	}
		            	// 把原来文件修改名字保存成备份文件
		            	file.renameTo(new File(path,backupName));
		            }
		            filerWriter = new FileWriter(file, true);
		            bufWriter = new BufferedWriter(filerWriter);
		            bufWriter.write(needWriteMessage);
		            bufWriter.newLine();
		            long end = System.currentTimeMillis();
		            Log.d("weather","logtool cost : " + (end - start) + " ms -- " + text);
		        } catch (IOException ex) {
		            ex.printStackTrace();
		        } catch (java.lang.ExceptionInInitializerError errori){
		        	errori.printStackTrace();
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            // Closing the BufferedWriter first flushes the buffered line before the
		            // FileWriter is closed.
		            try {
		                if (bufWriter != null) {
							bufWriter.close();
		                }
		                if (filerWriter != null) {
							filerWriter.close();
		                }
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        } 
		    } //run
		}; //runnable
		
		// Errors as well as Exceptions from LogPool.writeLog are caught and printed, so a
		// scheduling failure does not reach log().
		try {
			LogPool.writeLog(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除日志文件
	 */
	public void delFile() {// 删除日志文件
		logfile.format(getDateBefore());
		// Deletes only the current log file named by MYLOGFILEName; the weather_bak backup is left
		// in place.
		File file = new File(FileUtils.getExternalCacheDir(mContext), "" + MYLOGFILEName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Returns now minus SDCARD_LOG_FILE_SAVE_DAYS days. Calendar is lenient by default, so a
	 * negative day rolls back into the previous month; for example, day 2 minus 3 becomes that
	 * month's second-to-last day. With the value 0, the current time is returned.
	 */
	private Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		now.set(Calendar.DATE, now.get(Calendar.DATE)
				- SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}
	
	private static LogTool mLogTool = null;

	/**
	 * Each call replaces the shared mContext with the caller's application context, so no Activity
	 * is held by the static field. Because the constructor is private, every instance comes
	 * through here, which sets mContext before any instance method uses it.
	 */
	public static LogTool getIns(Context context) {
		mContext = context.getApplicationContext();
		if (mLogTool == null) {
			mLogTool = new LogTool();
		}
		return mLogTool;
	}
	
	private LogTool() {
		
	}
	
	/**
	 * Needs no getIns. When external storage is mounted, it appends the line to a fixed .txt file
	 * at the storage root. On any failure it writes the exception cause, as platform-default
	 * bytes, to zzy/exception. That file is replaced each time, because the stream is not opened
	 * in append mode. Nothing is written when storage is not mounted.
	 */
	public static String writeLog(String log) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	String logpath = Environment.getExternalStorageDirectory().getPath();
        	
        	FileWriter filerWriter = null;
            BufferedWriter bufWriter = null;
            try {
            	File file = new File(logpath,"s22222222222222222222222222222ee" + ".txt");
                if (file != null && !file.exists()) {
                    file.createNewFile();
                }
                filerWriter = new FileWriter(file, true);
                bufWriter = new BufferedWriter(filerWriter);
                bufWriter.write(log);
                bufWriter.newLine();
            } catch (Exception e) {
            	
            	File file = new File(logpath + "/zzy/");
            	if (file != null) {
            		file.mkdirs();
				}
            	FileOutputStream fileOutputStream = null;
            	if (file != null && file.exists()) {
            		try {
		            	fileOutputStream = new FileOutputStream(file.getPath() + "/exception");
		            	String exceptionCause = SystemUtils.getExceptionCause(e);
		            	byte[] buff = exceptionCause.getBytes();
		            	fileOutputStream.write(buff);
	            	} catch (FileNotFoundException e1) {
	            		e1.printStackTrace();
	        		} catch (Exception e2) {
	        			e2.printStackTrace();
	        		} finally {
	        			if (fileOutputStream != null) {
	        				try {
	        					fileOutputStream.close();
	        				} catch (IOException e2) {
	        					e2.printStackTrace();
	        				}
	        			}
	        		}
            	}
            	
            	
				
			}finally {
                try {
                    if (bufWriter != null) {
						bufWriter.close();
                    }
                    if (filerWriter != null) {
						filerWriter.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } 
        }
	    return "";
	}
}
