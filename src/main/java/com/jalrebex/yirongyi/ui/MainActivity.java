/*
 * Main tabbed screen. Four radio buttons choose which fragment FragmentFactory puts into
 * R.id.fragment. The "my" tab is gated on the stored islogin preference: when the user is logged
 * out, it opens LoginActivity for request 201 and restores the previous tab if login did not
 * happen. A zhuce extra of 3 makes init show MyFragment directly with the issync2 and useId2
 * extras, and onResume later checks the my button. Key presses go to DoubleClickExitHelper first.
 */
package com.jalrebex.yirongyi.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.main.FragmentFactory;
import com.jalrebex.yirongyi.ui.main.HomeFragment;
import com.jalrebex.yirongyi.ui.main.MyFragment;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页面, 通过FragmentFactory
 * 实现不同Fragment的切换
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private FragmentManager fragmentManager;
	private String from;
	/**
	 * A value of 3 is set by init in the zhuce flow, consumed once by onResume, and then reset to
	 * -1.
	 */
	public static int stutas=-1;
	public static int elapsedSeconds;
	private RadioGroup rg;
	private RadioButton home;
	private RadioButton touzi;
	private RadioButton my;
	private RadioButton about;
	private int beforeId;
	private int isZhuce;
	
	public static Map<Integer ,Long> DJSMap=new HashMap<Integer, Long>();
	HomeFragment fragment = null;
	private DoubleClickExitHelper doubleClickExitHelper = new DoubleClickExitHelper(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The helper consumes every back key, so only other keys reach super.onKeyDown.
		return doubleClickExitHelper.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
	@Override
	protected int mSetContentView() {
		return R.layout.activity_main;
	}
	protected void init(){
		System.out.println("MainActivity init line 49---------------");
		fragmentManager = getFragmentManager();
		rg = (RadioGroup) findViewById(R.id.radioGroup);
		home=(RadioButton) findViewById(R.id.btn_home);
		touzi=(RadioButton) findViewById(R.id.btn_touzi);
		my=(RadioButton) findViewById(R.id.btn_my);
		about=(RadioButton) findViewById(R.id.btn_about);
		
		Intent intent = getIntent();
		// Defaults to 0 when absent; only 3 changes the startup path.
		isZhuce = intent.getIntExtra("zhuce",0);
		String isSync = intent.getStringExtra("issync2");
		String useId = intent.getStringExtra("useId2");
    	from = getIntent().getStringExtra("from");

		//绑定成功返回到我的页面
		if(isZhuce == 3){
			 // Replaces the fragment directly without checking a radio button, so no listener
			 // fires here; onResume checks "my" later through stutas.
			 FragmentTransaction transaction = getFragmentManager()
			    		.beginTransaction();
			  MyFragment fragment=(MyFragment)FragmentFactory.createFragment(R.id.btn_my,true);
			    Bundle bundle = new Bundle();
			    bundle.putString("issync2", isSync);
			    bundle.putString("useId2", useId);
			    fragment.setArguments(bundle);
			    transaction.replace(R.id.fragment,
			    		fragment);
			    transaction.commit();
			    stutas=3;
				}
		//点击按钮切换fragment
		rg.setOnCheckedChangeListener(this);
		
		// The listener is attached first, so checking home runs onCheckedChanged and loads the
		// home fragment. In the zhuce case no button is checked until onResume.
		if (isZhuce != 3) {
            home.setChecked(true);
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A missing islogin preference defaults to "false" and counts as logged out.
		if (checkedId == R.id.btn_my && SharedPreferencesUtil.getData(this, "islogin", "false").equals("false")) {
			// 验证 未登录 状态
			Intent intent = new Intent(this, LoginActivity.class);
			// The "my" button stays checked while login is shown; onActivityResult puts the
			// previous tab back if login fails. beforeId is left unchanged on this path.
			startActivityForResult(intent, 201);
		} else if (checkedId == R.id.btn_my && !SharedPreferencesUtil.getData(this, "islogin", "false").equals("false")) {
			System.out.println("4444444444444444444");
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment,
	        		FragmentFactory.createFragment(checkedId,true));
            transaction.commit();
            // Records the last tab actually displayed, so a cancelled login can return to it.
            beforeId = checkedId;
		} else if(checkedId == R.id.btn_home){
			System.out.println("1111111111111111111111111");
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment,
            		FragmentFactory.createFragment(checkedId,true,true));
            transaction.commit();
            beforeId = checkedId;
		} else if(checkedId == R.id.btn_touzi){
			System.out.println("222222222222222222222");
			FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment,
            		FragmentFactory.createFragment(checkedId,true,true,true));
            transaction.commit();
            beforeId = checkedId;
        } else {
        	System.out.println("3333333333333333333333");
            FragmentTransaction transaction = getFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.fragment,
            		FragmentFactory.createFragment(checkedId));
            transaction.commit();
            beforeId = checkedId;
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 201:
			// Treated as not logged in only when both LoginUtils and the preference agree. For
			// example, a user on touzi who taps my and cancels login gets touzi checked again,
			// which reloads that fragment. If beforeId was never set, no button is rechecked.
			if (!loginUtils.getisLogined(context) && SharedPreferencesUtil.getData(this, "islogin", "false").equals("false")) {
				switch (beforeId) {
				case R.id.btn_home:
					home.setChecked(true);
					break;
				case R.id.btn_touzi:
					touzi.setChecked(true);
					break;
				case R.id.btn_about:
					about.setChecked(true);
					break;
				}
				
			} else {
				// After a successful login, shows the my fragment directly without going through
				// the radio listener.
				FragmentTransaction transaction = fragmentManager
                .beginTransaction();
				transaction.replace(R.id.fragment, FragmentFactory.createFragment(R.id.btn_my));
				transaction.commit();
			}
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(stutas==3){
			System.out.println("ONResume   status = 3---------------");
			// Checking the button runs onCheckedChanged for btn_my, which applies the login check;
			// resetting stutas keeps this to a single time.
			my.setChecked(true);
		    stutas=-1;
		}
	}

	/**
	 * 1 to 4 select home, touzi, my and about; checking the button loads that fragment through the
	 * listener, and other values do nothing.
	 */
	public void setFragmentIndex(int index) {
		switch (index) {
			case 1 :
				home.setChecked(true);
				break;
			case 2 :
				touzi.setChecked(true);
				break;
			case 3 :
				my.setChecked(true);
				break;
			case 4 :
				about.setChecked(true);
				break;
		}
	}
}
