/*
 * Android application class that, when the process starts, stores the application instance, a
 * main-thread Handler, thread and process ids, device and version details and the pool from
 * ThreadManager.createLongPool() in static fields. The static getters then hand these to the rest
 * of the app, so they return null or zero until onCreate has run.
 */
package com.jalrebex.yirongyi;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Process;

import com.jalrebex.yirongyi.util.LoginUtils;
import com.jalrebex.yirongyi.util.ThreadManager;
import com.jalrebex.yirongyi.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * 全局变量加载
 */
public class MyApplication extends Application{
	
	public List<Activity> activityTempList = new LinkedList<>();

	public static String TAG = "yirongyi";
	private static MyApplication mMainThreadContext;
	private static Handler mMainThreadHandler = null;

	// 主线程ID
	private static int mMainThreadId;
	// 线程池

	public static ThreadManager.ThreadPoolProxy threadPool;

	// 主进程ID
	private static int mMainPid;

	private static String deviceId;
	private static int versionCode;
	private static String hversion;

	private static LoginUtils loginUtils;

	private static String sysType = "ANDROID";

	// 创建线程池
	@Override
	public void onCreate()
	{
		super.onCreate();
		mMainThreadContext = this;
		// Created inside onCreate, which runs on the main thread, so the no-argument Handler binds
		// to the main looper and anything posted to it runs there.
		mMainThreadHandler = new Handler();
		mMainThreadId = Process.myTid();
		// 主进程ID
		mMainPid = getMainPid();
		deviceId = Util.getDeviceId(this);
		versionCode = Util.getVersionCode(this);
		hversion = Util.getVersionName(this);
		threadPool = ThreadManager.getInstance().createLongPool();

	}

	// 获取到线程池
	public static ThreadManager.ThreadPoolProxy getThreadPoolProxy()
	{

		return threadPool;
	}

	public static LoginUtils getLoginUtils() {
		if (null == loginUtils) {
			// Created lazily on the first call and then reused for the life of the process.
			loginUtils = new LoginUtils();
		}
		return loginUtils;
	}

	public static MyApplication getApplication()
	{
		return mMainThreadContext;
	}



	public void addActivity(Activity activity) {

		activityTempList.add(activity);
	}

	public static Handler getMainHandler()
	{
		return mMainThreadHandler;
	}

	public static int getMainThreadId()
	{
		return mMainThreadId;
	}

	public static int getMainPid()
	{
		// Queries the process id on every call rather than returning the mMainPid stored in
		// onCreate.
		return Process.myPid();
	}
	public static String getPhoneDeviceId()
	{
		return deviceId;
	}
	public static int getVersionCode()
	{
		return versionCode;
	}

	public static String getSysType()
	{
		return sysType;
	}
	public static String getHversion()
	{
		return hversion;
	}

	/**
	 * 是否需要检测后台,默认需要检查
	 */
	public static boolean isNeedCheck = true;

}
