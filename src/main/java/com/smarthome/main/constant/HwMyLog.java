/*
 * Logging helper: each public v/d/i/w/e call forwards to log, which picks an android.util.Log
 * method by level and, while both switches are on, appends a timestamped line to a per-day file
 * under MYLOG_PATH_SDCARD_DIR. That directory must exist (createFile makes it), or each write is
 * dropped silently. delFile prunes day files past the retention window; the writer and the pruner
 * are synchronized on the class and share the static date formats.
 */
package com.smarthome.main.constant;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
public class HwMyLog
{

	public void createFile() {
		HwMyLog.d("创建日志文件", "创建日志文件");
		File file = new File(MYLOG_PATH_SDCARD_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}

	// Makes a smartHomeV3 folder under external storage only while it is mounted; this path
	// differs from the log directory, so it does not prepare log writing.
	public void createSDCardDir() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 获取根目录
			String sdcardPath = Environment.getExternalStorageDirectory().getPath();
			String path = sdcardPath + "/smartHomeV3";
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
	}   
	
	public	static String userLog = "hw_用户操作---";
	public	static String dataLog = "hw_数据操作---";
	public	static String homeLog = "hw_主页操作---";
	public	static String areaLog = "hw_房间操作---";
	public	static String deviceLog = "hw_设备操作---";
	public	static String modeeLog = "hw_情景操作---";
	public	static String videoLog = "hw_视频操作---";
	public	static String alarmLog = "hw_报警信息---";	
	public  static String log = "hw_星辰日志---";
	public  static String gatewayLog = "hw_网关操作---";
	public	static String deviceStatusLog = "hw_状态操作---";


	// The Object overloads call msg.toString(), so a null msg throws NullPointerException; a
	// String argument binds to the String overloads below instead.
	public static void w(String tag, Object msg ) { // 警告信息
		log(tag, msg.toString(), 'w');
	}
	public static void e(String tag, Object msg) { // 错误信息
		log(tag, msg.toString(), 'e');
	}
	public static void d(String tag, Object msg) {// 调试信息
		log(tag, msg.toString(), 'd');
	}
	public static void i(String tag, Object msg) {
		log(tag, msg.toString(), 'i');
	}
	public static void v(String tag, Object msg) {
		log(tag, msg.toString(), 'v');
	}
	public static void w(String tag, String text) {
		log(tag, text, 'w');
	}
	public static void e(String tag, String text) {
		log(tag, text, 'e');
	}
	public static void d(String tag, String text) {
		log(tag, text, 'd');
	}
	public static void i(String tag, String text) {
		// Unlike i(String, Object), this overload appends "Socket" to the tag, so the same tag
		// yields a different Logcat tag depending on the argument type.
		log(tag+"Socket", text, 'i');
	}
	public static void v(String tag, String text) {
		log(tag, text, 'v');
	}	
	private static String MYLOG_PATH_SDCARD_DIR = "/mnt/sdcard/HwSmartHome";
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 3;
	//日志总开关，false为关闭log
	private static Boolean MYLOG_SWITCH = true;
	//将日志信息写入文件开关，如果日志已经关闭则该开关无效
	private static Boolean MYLOG_WRITE_TO_FILE = true;
	// 日志写入格式设置
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// 日志文件格式设置
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
	// 日志文件在sdcard中保存的名称	
	private static String MYLOGFILEName = "DataLog.log";
	// 日志的输出级别，v<d<i<w<e
	private static char MYLOG_TYPE = 'v';  	

	/**
	 * 根据tag, msg,和等级，输入日志信息
	 * 
	 * @param tag
	 * @param msg
	 * @param level
	 */
	private static void log(String tag, String msg, char level) {
		if (MYLOG_SWITCH) {
			// A level not matched by MYLOG_TYPE is not dropped but falls through to Log.v: with
			// MYLOG_TYPE 'e', a 'w' call logs at verbose. With the current 'v' every level reaches
			// its own method. Level 'i' is let through by 'd' or 'v', not by 'i'.
			if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.e(tag, msg);
			} else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.w(tag, msg);
			} else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.d(tag, msg);
			} else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.i(tag, msg);
			} else{
				Log.v(tag, msg);
			}
			// File writing ignores the level filter, so every call reaches the file while both
			// switches are true.
			if (MYLOG_WRITE_TO_FILE){
				writeLogtoFile(String.valueOf(level), tag, msg);     
			}
		}
	}    

	/**
	 * 打开日志文件并写入日志
	 * **/
	// synchronized: the shared SimpleDateFormats are not thread-safe, and lines of two threads stay whole
	private static synchronized void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件    
		Date nowtime = new Date();  

		// The millisecond part comes from the same moment, padded to three digits: 7 ms prints as ".007".
		long msec = nowtime.getTime() % 1000;
		// One file per calendar day: the yyyy-MM-dd text placed before DataLog.log.
		String needWriteFiel = logfile.format(nowtime);   
		String encoding="UTF-8"; 
		String needWriteMessage = myLogSdf.format(nowtime) + "."+String.format("%03d", msec) + "\n            " + mylogtype + "    " + tag    + "    " + text;
		File file =new File(MYLOG_PATH_SDCARD_DIR, needWriteFiel + MYLOGFILEName);
		BufferedWriter bufferedWriter = null;
		try{
			// Lines are encoded as GBK, so the file must be decoded as GBK when read.
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file,true), Charset.forName("gbk"));// 这里的第二个参数，true表示以追加形式写文件
			bufferedWriter = new BufferedWriter(outputStreamWriter);//缓冲的输出流
		} catch (Exception e){
		}
		try{   
			// If opening failed, bufferedWriter is still null; the NullPointerException here and
			// the one in close are both caught, so the line is lost and nothing reaches the
			// caller.
			bufferedWriter.write(needWriteMessage);// 日志信息
			bufferedWriter.newLine();//换行
			bufferedWriter.flush();// 把缓存区内容压入文件
		}catch (Exception e){
		}finally {
			try{
				bufferedWriter.close();  //最后记得关闭文件，写入失败时也关
			}catch (Exception e){
			}
		}
	}

	/**
	 * 删除制定的日志文件
	 * */
	public static synchronized void delFile() {//删除日志文件
		// Every log file dated SDCARD_LOG_FILE_SAVE_DAYS (3) days back or earlier is removed. The
		// yyyy-MM-dd names sort by date.
		String needDelFiel = logfile.format(getDateBefore());
		// listFiles gives null when the directory is missing, which the loop guard turns into no
		// work.
		File[] files = new File(MYLOG_PATH_SDCARD_DIR).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			// With 3 days, today's file and the two before it are kept.
			if(name.endsWith(MYLOGFILEName) && name.compareTo(needDelFiel + MYLOGFILEName) <= 0){
				files[i].delete();
			}
		}
	}
	/**
	 * 得到现在时间前的几天日期，用来得到需要删除的日志文件名
	 * */
	private static Date getDateBefore() {
		Date nowtime = new Date();  
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		// Calendar is lenient by default, so a negative day rolls into the previous month: day 2
		// minus 3 gives -1, the second-to-last day of the prior month.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}
}
