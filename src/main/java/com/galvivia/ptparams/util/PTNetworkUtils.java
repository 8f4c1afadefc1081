/*
 * Wraps a Context to report, through ConnectivityManager, whether the device's active network is
 * connected.
 */
package com.galvivia.ptparams.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * @类名称: PTNetworkUtils
 * @类描述: 网络状态工具
 */
public class PTNetworkUtils {
	private final Context context;

	private PTNetworkUtils(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new wrapper, and nothing is cached.
	 */
	public static PTNetworkUtils instance(Context context) {
		return new PTNetworkUtils(context);
	}

	/**
	 * @方法名: isNetworkAvailable
	 * @描述: 当前网络是否已连接
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// When there is no active network, info is null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
