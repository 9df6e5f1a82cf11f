/*
 * Keeps the logged-in user's data in memory and a logged-in flag that is mirrored to
 * `SharedPreferences` under the key "islogined", so the flag survives when the in-memory value is
 * lost.
 */
package com.jalrebex.yirongyi.util;

import android.content.Context;

import com.jalrebex.yirongyi.bean.LoginBean;

/**
 * 登陆操作管理类
 *
 */
public class LoginUtils {

	private LoginBean.DataEntity loginInfo;

	public LoginBean.DataEntity getLoginBean() {
		return loginInfo;
	}

	public void setLoginBean(LoginBean.DataEntity loginInfo) {
		this.loginInfo = loginInfo;
	}

	/**
	 * 登录状态在SharedPreferences中的存储键
	 */
	private final String LOGINED = "islogined";

	/**
	 * While this flag is false, `getisLogined` re-reads the stored value on each call; once it is
	 * true, the stored value is no longer consulted.
	 */
	private boolean isLogined = false;

	public void setisLogined(Context context, boolean isLogined) {
		SharedPreferencesUtil.saveData(context, LOGINED, isLogined);
		this.isLogined = isLogined;
	}

	public boolean getisLogined(Context context) {
		if(!isLogined) {
			isLogined = (Boolean) SharedPreferencesUtil.getData(context, LOGINED, false);
		}
		return isLogined;
	}

	/**
	 * Stores false and drops the cached user data, so both the flag and `getLoginBean` read as
	 * logged out afterwards.
	 */
	public void clearKey(Context context) {
		setisLogined(context, false);
		loginInfo = null;
	}


}
