/*
 * Writes debug-level messages to the Android log under the caller's tag.
 */
package com.belsario.core.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	public static void log(String tag, String message) {
		Log.d(tag, message);
	}
}
