/*
 * Stores online parameters as strings in the private SharedPreferences file "pt_params" and reads
 * them back by key. The singleton holds no state, so each call passes its own Context.
 */
package com.galvivia.ptparams.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 
 * @类名称: PTPreferenceUtil
 * @类描述: PT在线参数的本地存储
 */
public class PTPreferenceUtil {
	private static final PTPreferenceUtil INSTANCE = new PTPreferenceUtil();

	public static PTPreferenceUtil getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("pt_params", Context.MODE_PRIVATE);
	}

	/**
	 * @方法名: saveParams
	 * @描述: 保存JSON对象中的每个参数，非JSON对象时抛出异常且不保存
	 */
	public void saveParams(Context context, String body) throws JSONException {
		// Parsing comes first, so a body that is not a JSON object, such as an array, throws
		// before any key is written.
		JSONObject json = new JSONObject(body);
		SharedPreferences.Editor editor = prefs(context).edit();
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			// getString turns non-string values into text, so 1 is stored as "1". Keys absent from
			// the body keep their old stored values.
			editor.putString(key, json.getString(key));
		}
		// commit writes synchronously, so the values can be read as soon as saveParams returns.
		editor.commit();
	}

	public String getParam(Context context, String key, String defaultValue) {
		return prefs(context).getString(key, defaultValue);
	}
}
