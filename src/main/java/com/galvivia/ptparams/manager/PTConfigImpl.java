/*
 * Fetches and caches online parameters for the app. init reads a numeric app id from manifest
 * metadata, then a timer fires every minute; while the network is available, each tick submits a
 * background GET, and a non-empty response body is saved through PTPreferenceUtil. Polling stops,
 * and the timer is replaced, once a body has been saved or after more than two fetches have been
 * submitted. getParams(context, key, defaultValue) reads the saved values back.
 */
package com.galvivia.ptparams.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.galvivia.ptparams.constant.PTConstant;
import com.galvivia.ptparams.http.HttpResult;
import com.galvivia.ptparams.http.HttpSession;
import com.galvivia.ptparams.util.LogUtil;
import com.galvivia.ptparams.util.PTNetworkUtils;
import com.galvivia.ptparams.util.PTPreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public enum PTConfigImpl {
	INSTANCE;
	private static final String TAG = PTConfigImpl.class.getSimpleName();
	private int count = 0;

	/**
	 * A cancelled Timer cannot schedule new tasks, so the fetch task swaps in a fresh one after
	 * cancelling, which lets a later init call schedule again.
	 */
	volatile Timer timer = new Timer();

	public void init(final Context context) {
		final String appid = getPTApplicationInfo(context, "PT_APPID");
		if (TextUtils.isEmpty(appid)) {
			LogUtil.i(TAG, "无效的appid，请注意核对");
			return;
		}
		final Map<String, String> queries = new HashMap<String, String>();
		queries.put("os", "android");
		queries.put("vc", getVc(context));

		timer.schedule(new TimerTask() {
			public void run() {
				Log.i(TAG, "PT init");
				if (context != null
						&& PTNetworkUtils.instance(context).isNetworkAvailable()) {
					getParams(context, appid, null, queries);
					count++;
				} else {
					Log.i(TAG, "获取PT在线参数异常!");
				}
			}
		}, 0, 1000 * 60);

	}

	private void getParams(final Context mContext, final String appid,
			final Map<String, String> header, final Map<String, String> queries) {
		RunnableManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				boolean saved = false;
				try {
					HttpResult result = HttpSession.get(getUrl(appid), header,
							queries);
					if (null != result && !TextUtils.isEmpty(result.body)) {
						Log.i("devlog", "result.body:" + result.body);
						PTPreferenceUtil.getInstance().saveParams(mContext,
								result.body);
						saved = true;
					}
				} catch (Exception e) {
					LogUtil.i(TAG, "参数值获取异常：" + e.getMessage());
				} finally {
					// count is never reset in this code. Once three ticks have submitted a fetch,
					// even a failed or empty response stops polling.
					if (saved || count > 2) {
						if (timer != null) {
							timer.cancel();
							timer = new Timer();
							Log.i(TAG, "PT timer cancel");
						}
					}
				}
			}
		});

	}

	/**
	 * An empty key shows a toast and returns defaultValue unchanged.
	 */
	public String getParams(Context mContext, String key, String defaultValue) {

		String value = defaultValue;

		if (TextUtils.isEmpty(key)) {
			Toast.makeText(mContext, "无效的key", Toast.LENGTH_SHORT).show();
		} else {
			value = PTPreferenceUtil.getInstance().getParam(mContext, key,
					defaultValue);
		}

		return value;
	}

	/**
	 * @方法名: getUrl
	 * @描述: 根据环境获取在线参数URL
	 */
	public String getUrl(String appid) {
		String url = "";

		// The flag is read on every call, so changing PTConstant.debug affects later fetches. For
		// example, app id 123 yields PT_HTTP_RELEASE + "/123" when the flag is false.
		if (PTConstant.debug) {
			url = PTConstant.PT_HTTP_DEBUG + "/" + appid;
		} else {
			url = PTConstant.PT_HTTP_RELEASE + "/" + appid;
		}

		return url;
	}

	/**
	 * 
	 * @方法名: getPTApplicationInfo
	 * @描述: 获取用户在本地的配置文件information
	 */
	public String getPTApplicationInfo(final Context c, final String mark) {
		String ptInfo = "";
		try {
			ApplicationInfo app = c.getPackageManager().getApplicationInfo(
					c.getPackageName(), PackageManager.GET_META_DATA);
			// getInt returns 0 for an absent or non-int key, and 0 becomes "", so init returns
			// early. A null metaData throws, which is caught and also yields "".
			int appid = app.metaData.getInt(mark);
			ptInfo = appid == 0 ? "" : String.valueOf(appid);
		} catch (Exception e) {
			Log.i(TAG, "PT getPTApplicationInfo" + e.getMessage());
		}
		return ptInfo;
	}

	public String getVc(final Context c) {
		String vc = "";
		try {
			PackageInfo app = c.getPackageManager().getPackageInfo(c.getPackageName(),
					0);
			// Sent as the "vc" query value. If the lookup fails, an empty string is sent instead.
			vc = String.valueOf(app.versionCode);
		} catch (Exception e) {
			Log.i(TAG, "PT getPTPackageInfo" + e.getMessage());
		}
		return vc;
	}

}
