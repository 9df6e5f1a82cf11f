package com.jalrebex.yirongyi.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalrebex.yirongyi.MyApplication;

/**
 * 双击 退出 程序
 */
public class DoubleClickExitHelper
{
    /**
    * 是否已按过一次返回键
    */
    private boolean isOnKeyBacking;

    private final MainActivity mActivity;
    private Handler mHandler;
    private Toast mBackToast;

    /**
    * 构造器
    * @param activity
    */
    public DoubleClickExitHelper(MainActivity activity)
    {
        mActivity = activity;
        // Bound to the main looper, so onBackTimeRunnable would run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
    * 处理 onKeyDown事件
    * @param keyCode
    * @param event
    * @return 按键是否 被 CallBack 处理
    */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = false;
    	switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On the second press, this finishes the main activity and every activity in
			// activityTempList, clears the list, then kills the main process.
			if (isOnKeyBacking)
	        {
	            mHandler.removeCallbacks(onBackTimeRunnable);
	            //结束Activity&从栈中移除该Activity
	            mActivity.finish();
	            for(int i=0;i<MyApplication.getApplication().activityTempList.size();i++){
	            	MyApplication.getApplication().activityTempList.get(i).finish();
	            }
	        	MyApplication.getApplication().activityTempList.clear();
	            //kill process
	            android.os.Process.killProcess(MyApplication.getMainPid());
	            result=true;
	        }else{
	            // The first press only sets the flag, for two seconds. It still returns true, so the
	            // back event is consumed and nothing closes.
	            isOnKeyBacking = true;
	            mHandler.postDelayed(onBackTimeRunnable, 2000);
	            result=true;
	        }     
			break;

		default:
			break;
		}
       
        // True only for the back key. Other keys return false so the caller can handle them.
        return result;
    }

    /**
     * Clearing the flag makes the next back press count as a first press again.
     */
    private Runnable onBackTimeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            isOnKeyBacking = false;
        }
    };

}
