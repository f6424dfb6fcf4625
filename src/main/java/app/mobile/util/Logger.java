/*
 * Writes to the Android log under one tag, prefixing each message with the calling thread's id and
 * the caller's Class.method taken from the stack. Verbose output is written only when the tag is
 * loggable at VERBOSE, checked once at class load.
 */
package app.mobile.util;

import android.util.Log;

import java.util.Locale;

public abstract class Logger {
	
	private static final String TAG = "BusinessOne";
	public static final boolean DEBUG_ENABLED = Log.isLoggable(TAG, Log.VERBOSE);
	
	private static String formatMessage(String format, Object... args) {
		StackTraceElement telem;
		String caller = "<unknown>";
		String message;
		
		// Only a null args array skips String.format. An empty one still runs it, so a stray % in
		// format can throw.
		if (args != null)
			message = String.format(Locale.US, format, args);
		else		
			message = format;
		
		// Frame 0 is formatMessage and frame 1 is debug, error or verbose, so the scan starts at
		// frame 2, the code that called the logger.
		StackTraceElement[] elems = new Throwable().fillInStackTrace().getStackTrace();
		for (int i = 2; i < elems.length; i++) {
			if (!elems[i].getClass().equals(Logger.class)) {
				telem = elems[i];
				caller = telem.getClassName();
				// Package and outer class are stripped: a.b.Outer$Inner with method run becomes
				// Inner.run.
				caller = caller.substring(caller.lastIndexOf('.') + 1);
				caller = caller.substring(caller.lastIndexOf('$') + 1);
				caller += "." + telem.getMethodName();				
				break;
			}
		}	
		// Example output: "[12] Inner.run: text".
		return String.format(Locale.US, "[%d] %s: %s", 
				Thread.currentThread().getId(), caller, message);
	}
	
	public static void debug(String format, Object... args) {
		Log.d(TAG, formatMessage(format, args));
	}
	
	public static void error(String format, Object... args) {
		Log.e(TAG, formatMessage(format, args));
	}
	
	public static void error(Throwable throwable, String format, Object... args) {
		Log.e(TAG, formatMessage(format, args), throwable);
	}
	
	public static void verbose(String format, Object... args) {
		if (DEBUG_ENABLED)
			Log.v(TAG, formatMessage(format, args));
	}	
}
