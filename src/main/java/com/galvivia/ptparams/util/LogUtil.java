package com.galvivia.ptparams.util;

import android.util.Log;

/**
 * 
 * @类名称: LogUtil
 * @类描述: 日志工具
 */
public class LogUtil {
	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
