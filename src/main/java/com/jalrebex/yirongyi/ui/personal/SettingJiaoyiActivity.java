/*
 * First step of setting the trading password, as the screen title says. The user types a phone
 * number, which must equal the logged-in account's number and pass Util.isMobileNO, then requests
 * a code. The YanzhengBean reply is kept in bean, and a successful one starts a 60-second
 * countdown on a background thread that updates the button through mHandler. Tapping next compares
 * the typed code with the code in that reply, and only on a match posts the phone and code to
 * Config.FORGET_YANZHENG. A result of 1 hands both to SettingJiaoyiTwoActivity and closes this
 * screen, so a code must be requested before next can do anything.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ResultBean;
import com.jalrebex.yirongyi.bean.YanzhengBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SettingJiaoyiActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phone;
	private EditText yanzhengma;
	private Button next;
	private Button get_yanzheng;
	/**
	 * Holds the most recent get-code reply, assigned before its errcode is checked; null until the
	 * first reply arrives, and its data's random code is what next compares against.
	 */
	private YanzhengBean bean;
	/**
	 * Set only by the get-code tap; next sends this stored value rather than the field's current
	 * text, so editing the field afterwards does not change which number is verified.
	 */
	private String mobile;
	private String code;
	
	/**
	 * Created while the activity is constructed, on its main thread, so runnables posted from
	 * ClassCut's background thread touch the button on the thread that owns it.
	 */
	private Handler mHandler = new Handler();
	@Override
	protected int mSetContentView() {
		return R.layout.activity_setting_jiaoyi_pass;
	}

	@Override
	protected void init() {
		setTitleText("设置交易密码");
		phone = (EditText) findViewById(R.id.phone);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		next = (Button) findViewById(R.id.next);
		get_yanzheng = (Button) findViewById(R.id.get_yanzheng);
		next.setOnClickListener(this);
		get_yanzheng.setOnClickListener(this);
	}
	
	// 60-second countdown on the "get code" button
	class ClassCut implements Runnable {
		int i = 60;
		@Override
		public void run() {
			// Each pass decrements before posting, so the label counts 59, 58, down to 0 over
			// about 60 seconds, and the button stays unclickable throughout.
			while (i > 0) {
				i--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						get_yanzheng.setText(i + "秒后重新发送");
						get_yanzheng.setClickable(false);
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Once the loop ends, the original label and clickability are restored, again posted
			// to the handler's thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					get_yanzheng.setText("获取验证码");
					get_yanzheng.setClickable(true);
				}
			});
			
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			code = yanzhengma.getText().toString();
			if (code.isEmpty()) {
				showNotice("请输入验证码");
			} else {
				// The code is checked locally against the one in the server's reply before the
				// server is asked to confirm it; with no reply yet, or a different code, the tap
				// sends nothing.
				if (bean != null && code.equals(bean.getData().getRandomCode())) {
					try {
						JSONObject object=new JSONObject();
						object.put("mobilePhone", mobile);
						object.put("code", code);
						RequestUtils.clientPost(this, Config.FORGET_YANZHENG,
								String.valueOf(SharedPreferencesUtil.getData(
										context, "userid", "userid")),
								object, new NetCallBack(this) {

									@Override
									public void onMySuccess(String result, Gson gson) {
										ResultBean bean = gson.fromJson(result, ResultBean.class);
										// Advancing needs both errcode 0 and a result of 1;
										// failing either shows the same failure notice.
										if (bean.getErrcode() == 0) {
											if (bean.getData().getResult() == 1){
												// Phone and verified code are forwarded so the next
												// step can send them with the new password, and
												// finish drops this step from the back stack.
												Intent intent = new Intent(SettingJiaoyiActivity.this, SettingJiaoyiTwoActivity.class); 
									    		intent.putExtra("phone", mobile);
									    		intent.putExtra("code", code);
									    		startActivity(intent);
									    		finish();
											}else{
												showNotice("验证失败");
											}
										}else{
											showNotice("验证失败");
										}
									}

									@Override
									public void onMyFailure(Throwable error) {
										
									}
									
									@Override
									public void onMyStart() {
									}
									@Override
									public void onMyFinish() {
									}
								}); 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.get_yanzheng:
			mobile = phone.getText().toString();
			// The account match is checked before the format, so a number that differs from the
			// account's gets the mismatch notice whatever its format.
			if (mobile.equals(loginUtils.getLoginBean().getMobilePhone())) {
				if (Util.isMobileNO(mobile)) {
					try {
						JSONObject object = new JSONObject();
						object.put("mobilePhone", mobile);
						object.put("codeType", "pwd");
						RequestUtils.clientPost(this, Config.YANZHENGMA,
								String.valueOf(SharedPreferencesUtil.getData(
										context, "userid", 0)), object,
								new NetCallBack(this) {

									@Override
									public void onMySuccess(String result, Gson gson) {
										bean = gson
												.fromJson(result, YanzhengBean.class);
										if(bean.getErrcode()==0){
											showNotice("获取验证码成功");
											// A countdown starts only after a successful reply,
											// and the button is unclickable while it runs, so no
											// second request can be made from this button
											// meanwhile.
											new Thread(new ClassCut()).start();
										}else{
											showNotice("获取验证码失败");
										}
									}

									@Override
									public void onMyFailure(Throwable error) {

									}

									@Override
									public void onMyStart() {
									}
									@Override
									public void onMyFinish() {
									}
								}); 
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showNotice("您输入的手机号码格式不正确");
				}
			}else{
				showNotice("该手机号与注册手机号不符");
			}
			break;
		}
	}
}
