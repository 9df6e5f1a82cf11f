/*
 * Base for the app's screens. onCreate wraps the subclass layout from mSetContentView in a
 * FrameLayout with a hidden notice bar on top, then calls init, so subclasses can find their views
 * there. Every creation also stores the instance in the static ForegroundActivity and registers
 * HomeReceiver. HomeReceiver sets MyApplication.isNeedCheck from the reason for closing system
 * dialogs, and onResume reads that flag to decide whether to open GestureVerifyActivity. Helpers
 * show timed notices, wire the title bar, and set pull-to-refresh labels and delayed empty views.
 */
package com.jalrebex.yirongyi.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.util.LoginUtils;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.ThreadManager;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.nornevel.fund.GestureVerifyActivity;

import library.ILoadingLayout;
import library.PullToRefreshListView;

/**
 * 基类
 *
 */
public abstract class BaseActivity extends Activity {
	public LoginUtils loginUtils;//登录辅助类
	public ThreadManager.ThreadPoolProxy threadPool;//线程池
	public LoadingDialog loadingDialog;//加载的对话框
	/**
	 * Assigned in each onCreate, so it holds the most recently created subclass instance, which is
	 * not necessarily the one currently shown.
	 */
	public static BaseActivity ForegroundActivity = null;
	public HomeReceiver receiverHome=new HomeReceiver(); 
	public IntentFilter filterHome=new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);   
    private RelativeLayout noticeView;  
    private TextView noticeTextView;
    public Context context;
    /**
     * Created once in onCreate and reused by every setYiTouEmptyView call.
     */
    public TextView tv ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tv = new TextView(this);
		context = this;
		loadingDialog=new LoadingDialog(this);
		loginUtils=MyApplication.getLoginUtils();
		threadPool=MyApplication.getThreadPoolProxy();
		ForegroundActivity=this;
		// Must run before init, because init in subclasses looks up views that exist only after
		// setContentView here.
		setmainView();
		init();
		// Paired with unregisterReceiver in onDestroy; each instance registers its own receiver.
		registerReceiver(receiverHome, filterHome);
		
    }
	
	/**
	 * 监听Home键和最近任务键, 决定返回时是否需要手势验证
	 */
	public class HomeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // The reason extra may be absent. Reasons other than homekey and recentapps leave
                // isNeedCheck unchanged.
                if (reason != null ) {
                    if (reason.equals("homekey")) {
                    	System.out.println("homekey----------------------");
                    	MyApplication.isNeedCheck=true;
                    }else if(reason.equals("recentapps")) {
                    	System.out.println("recentapps----------------------");
                    	MyApplication.isNeedCheck=false;
                    }
                }
            }
        }
    }
	private void  setmainView(){
		FrameLayout baseView = (FrameLayout) UIUtils.inflate(R.layout.activity_base);
		
		noticeView = (RelativeLayout) UIUtils.inflate(R.layout.layout_notice);
		noticeTextView = (TextView) noticeView.findViewById(R.id.notice_view);
		
		// The subclass's layout id; its inflated view is added beneath the notice bar.
		int mainviewId=mSetContentView();
		View mainView = UIUtils.inflate(mainviewId);
		
		baseView.addView(mainView);
		// Added after the main view, so the FrameLayout draws the notice above the content.
		baseView.addView(noticeView);
		//通知栏默认隐藏
		noticeView.setVisibility(View.GONE);
		setContentView(baseView);
	}
	protected abstract void init();

	protected abstract int mSetContentView() ;
	
	/**
	 * Shows msg in the overlay bar and hides it again 5000 ms later; there is no manual close.
	 */
	public void showNotice(String msg){  
        noticeTextView.setText(msg);  
        noticeView.setVisibility(View.VISIBLE);  
        UIUtils.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
                noticeView.setVisibility(View.GONE);  
            }  
        }, 5000);  
    }
	
	public void showNotice2(String msg){
        // The gray background is never reset, so later showNotice calls keep it too. This variant
        // hides after 2000 ms.
        noticeTextView.setBackgroundColor(Color.GRAY);
        noticeTextView.setText(msg);  
        noticeView.setVisibility(View.VISIBLE);  
        UIUtils.postDelayed(new Runnable() {  
            @Override  
            public void run() {  
                noticeView.setVisibility(View.GONE);  
            }  
        }, 2000);  
    }
	
	/**
	 * 设置标题
	 */
	public void setTitleText(String title){
		// Requires the current layout to contain R.id.title and R.id.back_ico; tapping the back
		// icon just finishes this activity.
		TextView title_text =(TextView) findViewById(R.id.title);
		View back_ico=findViewById(R.id.back_ico);
		back_ico.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_text.setText(title);
	}
	/**
	 * 返回当前activity
	 */
	public static BaseActivity getForegroundActivity() {
		return ForegroundActivity;
	}
	/**
	 * 设置 pulltorefresh空显示
	 */
	public void setEmptyListView(final PullToRefreshListView listView){
		
		// Sleeps 3 seconds on a pool thread, then attaches a "暂无数据" view on the UI thread. An
		// empty list therefore shows no placeholder until that delay has passed.
		threadPool.execute(new Runnable(){
			@Override
			public void run() {
				SystemClock.sleep(3000);
				BaseActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						TextView tv=new TextView(BaseActivity.this);
						tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
						tv.setText("暂无数据");
						tv.setTextSize(20);
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.DKGRAY);
						listView.setEmptyView(tv);
					}
				});
			}
		});
	}
	
	public void setYiTouEmptyView(final PullToRefreshListView listView){
		threadPool.execute(new Runnable(){
			@Override
			public void run() {
				SystemClock.sleep(3000);
				BaseActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// Reuses the shared tv field instead of making a new TextView as
						// setEmptyListView does, so repeated calls reconfigure one view.
						tv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT));
						tv.setText("暂无数据");
						tv.setTextSize(20);
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.DKGRAY);
						listView.setEmptyView(tv);
					}
				});
			}
		});
		
	}
	
	/**
	 * listview下拉刷新设置文字
	 */
	public void setRefreshText(PullToRefreshListView listView){
		// 加载下拉刷新的效果与文字的设置
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉可以刷新");
		startLabels.setRefreshingLabel("正在刷新数据中");
		startLabels.setReleaseLabel("松开立即刷新");
		// (true, false) selects the pull-down header labels above; (false, true) selects the
		// pull-up footer labels.
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false,  true);
		endLabels.setPullLabel("上拉加载更多");
		endLabels.setRefreshingLabel("正在刷新数据中");
		endLabels.setReleaseLabel("松开立即刷新");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Balances the registerReceiver in onCreate before the framework tears the activity down.
		unregisterReceiver(receiverHome);
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set by HomeReceiver and is not cleared here. "a" is the fallback for a
		// missing "guesture" entry, so verification opens only when a pattern has been saved.
		if(MyApplication.isNeedCheck){
	         System.out.println("aaaaaaaaaaaaaaaa");
	         //获取缓存 用户的图案
			if(!SharedPreferencesUtil.getData(context, "guesture", "a").equals("a")){
				System.out.println("bbbbbbbbbbbb");
				Intent intent=new Intent(context, GestureVerifyActivity.class);
				startActivity(intent);
			}
		}
	}

}
