/*
 * Checks a drawn gesture against the code stored under "guesture" and reacts to the result. On
 * success it posts a login using the stored username and the decrypted stored password, calls
 * loadAccount, resets the failure counter and opens MainActivity with from="out". On failure it
 * counts attempts in the "count" preference, where the literal string "count" means no failures
 * are recorded. Past the limit it overwrites the gesture, login flag and username preferences and
 * opens LoginActivity. The stored counter persists across launches of this screen, while the field
 * count lives only as long as this instance.
 */
package com.nornevel.fund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.personal.ForgetLoginActivity;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.LoginUtils;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornevel.fund.widget.GestureContentView;
import com.nornevel.fund.widget.GestureDrawline;

import org.json.JSONObject;

/**
 * GestureContentView : 手势设置视图
 *
 * 手势密码校验
 */
public class GestureVerifyActivity extends Activity implements View.OnClickListener {

	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";

	private TextView mTextTitle;
	private TextView mTextCancel;
	private TextView mTextForget;
	private ImageView mImgUserLogo;
	private TextView mTextPhoneNumber;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private TextView mTextOther;
	private RelativeLayout mTopLayout;

	private int mParamIntentCode;
	private String mParamPhoneNumber;
	private long mExitTime = 0;
	/**
	 * Used only while the stored "count" preference holds the sentinel "count", which means no
	 * failures are recorded.
	 */
	private int count = 0;


	public LoginUtils loginUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		ObtainExtraData();
		setUpViews();
		setUpListeners();
		loginUtils = MyApplication.getLoginUtils();
	}

	private void ObtainExtraData() {
		mParamPhoneNumber = getIntent().getStringExtra(PARAM_PHONE_NUMBER);
		mParamIntentCode = getIntent().getIntExtra(PARAM_INTENT_CODE, 0);
	}

	private void setUpViews() {
		mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextCancel = (TextView) findViewById(R.id.text_cancel);
		mImgUserLogo = (ImageView) findViewById(R.id.user_logo);
		mTextPhoneNumber = (TextView) findViewById(R.id.text_phone_number);
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
		mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
		mTextOther = (TextView) findViewById(R.id.text_other_account);
		System.out.println(
				"String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this,SharedPreferencesUtil.PHONENUMBER,\"\")) = "
						+ SharedPreferencesUtil.getData(GestureVerifyActivity.this, "phone",
								"phonenumber"));
		// 手机号中间四位用 * 遮挡
		String phonenum = getProtectedMobile(String
				.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "phone", "")));

		mTextPhoneNumber.setText(phonenum);

		// Verification mode, compared against the stored gesture. With no stored gesture the
		// default "a" is used instead.
		mGestureContentView = new GestureContentView(this, true,
				String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "guesture", "a")),
				new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
			}

			@Override
			public void checkedSuccess() {

				// The request completes asynchronously, so everything after this try block runs
				// right after the post is sent, before any response arrives.
				try {
					JSONObject object = new JSONObject();
					object.put("username", SharedPreferencesUtil.getData(GestureVerifyActivity.this, "username", "a"));
					// The stored password is decrypted with the stored username as the second
					// argument, so both preferences must hold the pair that was saved together.
					object.put("password", AES.decrypt(String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "password", "12")),
							String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "username", "a"))));
					RequestUtils.clientPost(GestureVerifyActivity.this, Config.LOGIN, String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "userid", 0)),
							object, new NetCallBack(GestureVerifyActivity.this) {

						@Override
						public void onMyStart() {
						}

						@Override
						public void onMySuccess(String result, Gson gson) {
							LoginBean bean = gson.fromJson(result, LoginBean.class);
							// Only errcode 0 marks the user as logged in and closes the tracked
							// activities. Other codes fall through without any action.
							if (bean.getErrcode() == 0) {

								loginUtils.setisLogined(GestureVerifyActivity.this, true);
								loginUtils.setLoginBean(bean.getData());
								AES.encrypt(String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "password", "12")), 
										String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "username", "a")));
								// Every activity in activityTempList is finished, and the list is
								// then cleared so that no entry is finished a second time.
								for(int i = 0 ; i < MyApplication.getApplication().activityTempList.size(); i ++){
									MyApplication.getApplication().activityTempList.get(i).finish();
								}

								MyApplication.getApplication().activityTempList.clear();

								loginUtils.getLoginBean().setIsSync(bean.getData().getIsSync());

							}

						}

						@Override
						public void onMyFailure(Throwable error) {
						}

						@Override
						public void onMyFinish() {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Runs whatever the outcome of the login post, because that post is only queued at
				// this point.
				loadAccount();
				mGestureContentView.clearDrawlineState(0L);
				Toast.makeText(GestureVerifyActivity.this, "校验成功！", Toast.LENGTH_SHORT).show();
				MyApplication.isNeedCheck = false;
				// Resets the counter to the sentinel, so the next failure is counted from zero.
				SharedPreferencesUtil.saveData(GestureVerifyActivity.this, "count", "count");

				Intent intent = new Intent(GestureVerifyActivity.this, MainActivity.class);
				intent.putExtra("from", "out");
				startActivity(intent);
				GestureVerifyActivity.this.finish();
			}

			@Override
			public void checkedFail() {
				mGestureContentView.clearDrawlineState(1300L);
				mTextTip.setVisibility(View.VISIBLE);

				System.out.println("SharedPreferencesUtil.getData(GestureVerifyActivity.this,SharedPreferencesUtil.COUNT,\"count\") 1 = " +
						SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count"));
				// Sentinel branch: the first failure since the last reset. Example: count goes
				// from 0 to 1, "1" is saved and "4" attempts are shown as left. After this, the
				// stored value is numeric, so later failures take the else branch.
				if((SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count")).equals("count")){
					System.out.println("count = "+count);
					count++;
					SharedPreferencesUtil.saveData(GestureVerifyActivity.this,"count", String.valueOf(count));
					int last = 5-count;
					String showString = "校验失败！还可以在输入"+last+"次！";
					mTextTip.setText(Html.fromHtml(showString));
					mTextTip.setTextColor(getResources().getColor(R.color.color_red));
					System.out.println("SharedPreferencesUtil.getData(GestureVerifyActivity.this,SharedPreferencesUtil.COUNT,\"count\") 2 = " +
							SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count"));
				}else{
					System.out.println("SharedPreferencesUtil.COUNT计算之前 = " + SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count"));
					// Reads the numeric counter written by an earlier failure. Example: a stored
					// "3" becomes 4, and "1" attempt is shown as left.
					int savecount = Integer.parseInt((String)SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count"));
					System.out.println("savecount  1 = " +savecount);
					savecount = savecount+1;
					System.out.println("savecount  2  = " + savecount);
					SharedPreferencesUtil.saveData(GestureVerifyActivity.this,"count", String.valueOf(savecount));
					int lastsecond = 5-savecount;
					String showString = "校验失败！还可以在输入"+lastsecond+"次！";
					mTextTip.setText(Html.fromHtml(showString));
					mTextTip.setTextColor(getResources().getColor(R.color.color_red));
				}
				// 左右移动动画
				Animation shakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
				mTextTip.startAnimation(shakeAnimation);

				// 失败超过次数后清除手势与登录状态，返回登录页
				if(Integer.parseInt((String)SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count")) > 4 ||  count> 4) {
					// Restores the sentinel so that the next use of this screen starts counting
					// from zero again.
					SharedPreferencesUtil.saveData(GestureVerifyActivity.this, "count", "count");
					System.out.println("SharedPreferencesUtil.COUNT = " + SharedPreferencesUtil.getData(GestureVerifyActivity.this,"count","count"));

					// Overwrites the gesture with the same "a" default used when reading it, sets
					// the login flag to "false" and overwrites the username.
					SharedPreferencesUtil.saveData(GestureVerifyActivity.this,"guesture","a");
					SharedPreferencesUtil.saveData(GestureVerifyActivity.this,"islogin","false");
					SharedPreferencesUtil.saveData(GestureVerifyActivity.this,"username","A");

					Intent intent=new Intent(GestureVerifyActivity.this, LoginActivity.class);
					startActivityForResult(intent, 204);
					finish();
				}
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void setUpListeners() {
		mTextCancel.setOnClickListener(this);
		mTextForget.setOnClickListener(this);
		mTextOther.setOnClickListener(this);
	}

	private String getProtectedMobile(String phoneNumber) {
		// Needs at least 11 characters. Example: "12345678901" becomes "123****8901". Characters
		// past the eleventh are dropped.
		if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
			return "";
		}
		return new StringBuilder().append(phoneNumber.subSequence(0, 3)).append("****")
				.append(phoneNumber.subSequence(7, 11)).toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			finish();
			break;
		case R.id.text_forget_gesture:
			System.out.println("点击了忘记密码按钮！！！！！！！！！！！！！！");
			// Cleared before opening ForgetLoginActivity, just as on the success paths.
			MyApplication.isNeedCheck = false;
			Intent intent = new Intent(GestureVerifyActivity.this, ForgetLoginActivity.class);
			startActivityForResult(intent, 204);
			break;
		}
	}

	/**
	 * Posts the device token with sysType "1" to Config.ACCOUNT under the stored userid, which
	 * falls back to the string "userid". The reply is parsed and printed, a failure is only
	 * printed, and exceptions raised while building the request are caught and logged.
	 */
	private void loadAccount(){
		try {
			JSONObject object = new JSONObject();
			object.put("divceToken", MyApplication.getPhoneDeviceId());
			object.put("sysType", "1");
			RequestUtils.clientPost(this, Config.ACCOUNT, String.valueOf(SharedPreferencesUtil.getData(GestureVerifyActivity.this, "userid", "userid")), object, new NetCallBack(this) {

				@Override
				public void onMyStart() {
				}

				@Override
				public void onMySuccess(String result, Gson gson) {
					System.out.println("~~~~~~~~~~~~~~~~~Welcome result = " + result);

					JsonObject data = new Gson().fromJson(result,
							JsonObject.class);
				}
				@Override
				public void onMyFailure(Throwable error) {
					System.out.println("111111111111onMyFailure");
				}

				@Override
				public void onMyFinish() {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("2222222222222222222catch");
		}
	}
}
