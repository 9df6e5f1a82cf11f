/*
 * Saves and reads single values by key in one private preferences file. Each value keeps its own
 * type, so a reader must cast back to the type it was saved with.
 */
package com.jalrebex.yirongyi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具，所有数据存在同一个文件里
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "yirongyi";

	/**
	 * 按值的实际类型保存 (String, Integer, Boolean, Long, Float)
	 */
	public static void saveData(Context context, String key, Object data) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// Any value that is not one of these four types and not a String throws ClassCastException
		// at the String cast.
		if (data instanceof Integer) {
			editor.putInt(key, (Integer) data);
		} else if (data instanceof Boolean) {
			editor.putBoolean(key, (Boolean) data);
		} else if (data instanceof Long) {
			editor.putLong(key, (Long) data);
		} else if (data instanceof Float) {
			editor.putFloat(key, (Float) data);
		} else {
			// String; a null value removes the key
			editor.putString(key, (String) data);
		}
		// commit writes to disk before it returns, and its success flag is ignored.
		editor.commit();
	}

	/**
	 * 返回保存的值(保存时的类型)，没有这个键时返回 defValue
	 */
	public static Object getData(Context context, String key, Object defValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// getAll returns the value as it was stored, so an Integer comes back as an Integer
		// whatever type defValue has.
		Object value = sharedPreferences.getAll().get(key);
		if (value == null) {
			return defValue;
		}
		return value;
	}
}
