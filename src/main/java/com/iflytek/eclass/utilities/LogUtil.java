/*
 * Logging helpers whose short forms fall back to a default tag, plus a null-to-text converter and
 * an event log that reports where it was called from.
 */
package com.iflytek.eclass.utilities;

import android.util.Log;

public class LogUtil {
	private static String DEFAULT_TAG = "DEFAULT_TAG";
	public static void debug(String msg)
	{
		debug(DEFAULT_TAG, msg);
	}
	
	public static void info(String msg)
	{
		info(DEFAULT_TAG, msg);
	}
	
	public static void error(String msg)
	{
		error(DEFAULT_TAG, msg);
	}
	
	public static void debug(String tag, String msg)
	{
	}
	
	public static void info(String tag, String msg)
	{
	}
	
	public static void error(String tag, String msg)
	{
	}
	
	public static void debug(String tag, String method, String msg)
		{
		}
		
		public static void info(String tag, String method, String msg)
		{
		}
		
		public static void error(String tag, String method, String msg)
		{
		}
	
	 public static String safeString(String s) {
	        return s == null ? "null" : s;
	    }
	 
	/**
	 * 创建一个 eventLog 用于捕捉事件，输出调用处的文件名和行号。
	 */
	public static void createEventLog() {
		// Index 3 is taken as the caller's frame, skipping the stack-walk frames and this method's
		// own; wrapping this call in another helper would report that helper instead.
		StackTraceElement stack = Thread.currentThread().getStackTrace()[3];
		String event = "file: " + stack.getFileName() + ", line: "
				+ stack.getLineNumber();

		Log.i("点击事件", "------------------>" + event);
	}
}
