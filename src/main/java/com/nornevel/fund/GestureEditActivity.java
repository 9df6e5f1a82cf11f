/*
 * Lets the user set a gesture code by drawing it twice. The first valid draw is kept in
 * mFirstPassword, and the next draw must match it. On a match, the code is saved in shared
 * preferences under "guesture", MyApplication.isNeedCheck is cleared and MainActivity is opened
 * with from="in". mIsFirstInput tracks which of the two draws is expected, and every rejected draw
 * sends the flow back to the first step.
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
import android.widget.TextView;
import android.widget.Toast;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.nornevel.fund.widget.GestureContentView;
import com.nornevel.fund.widget.GestureDrawline;
import com.nornevel.fund.widget.LockIndicator;

/**
 * GestureContentView : 手势设置视图
 * 创建密码或修改密码
 */
public class GestureEditActivity extends Activity implements View.OnClickListener {
	public static final String PARAM_PHONE_NUMBER = "PARAM_PHONE_NUMBER";
	public static final String PARAM_INTENT_CODE = "PARAM_INTENT_CODE";
	public static final String PARAM_IS_FIRST_ADVICE = "PARAM_IS_FIRST_ADVICE";

	private LockIndicator mLockIndicator;
	private TextView mTextTitle;
	private TextView mTextCancel;
	private TextView mTextReset;
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;

	private String mParamSetUpcode = null;
	private int mParamIntentCode;
	private String mParamPhoneNumber;
	/**
	 * True while the first draw is awaited. It becomes false only after a valid first draw, and it
	 * returns to true after a too-short or non-matching draw.
	 */
	private boolean mIsFirstInput = true;
	/* 第一次输入的密码 */
	private String mFirstPassword = null;
	/* 确认密码的第输入密码 */
	private String mConfirmPassword = null;
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		// An absent extra gives null, which leaves the cancel button visible, because
		// "ForgetLoginActivity".equals(null) is false.
		from = getIntent().getStringExtra("from");
		System.out.println("from = " + from);
		setUpViews();
		setUpListeners();
	}

	private void setUpViews() {
		mTextTitle = (TextView) findViewById(R.id.text_title);
		mTextCancel = (TextView) findViewById(R.id.text_cancel);
		if ("ForgetLoginActivity".equals(from)) {
			mTextCancel.setVisibility(View.INVISIBLE);
		} else {
			mTextCancel.setVisibility(View.VISIBLE);
		}
		mTextTip = (TextView) findViewById(R.id.text_tip);
		mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

		// 初始化一个显示各个点的viewGroup
		mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {

			@Override
			public void onGestureCodeInput(String inputCode) {
				// A short draw resets the flow even when it is the confirming draw, so an accepted
				// first draw is thrown away and must be drawn again.
				if (!isInputPassValidate(inputCode)) {
					mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>" + "设置密码小于4位，请重新设置！" + "</font>"));
					mGestureContentView.clearDrawlineState(0L);
					mIsFirstInput = true;
				} else {
					if (mIsFirstInput) {
						System.out.println("111111111111111111111");
						mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>" + "" + "</font>"));
						mFirstPassword = inputCode;
						mGestureContentView.clearDrawlineState(0L);
					} else {
						// Example: a first draw of "1235" followed by "1235" saves the code and
						// leaves; a first draw of "1235" followed by "1236" shakes the tip and
						// starts over.
						if (inputCode.equals(mFirstPassword)) {
							System.out.println("222222222222222222");
							Toast.makeText(GestureEditActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
							mGestureContentView.clearDrawlineState(0L);
							// GestureVerifyActivity reads this same key and falls back to "a" when
							// it is absent.
							SharedPreferencesUtil.saveData(GestureEditActivity.this, "guesture", inputCode);
							MyApplication.isNeedCheck = false;
							Intent intent = new Intent(GestureEditActivity.this, MainActivity.class);
							intent.putExtra("from", "in");
							startActivity(intent);
							GestureEditActivity.this.finish();

						} else {
							System.out.println("3333333333333333333");
							mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>" + "手势不同，请重新设置！" + "</font>"));
							// 左右移动动画
							Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this,
									R.anim.shake);
							mTextTip.startAnimation(shakeAnimation);
							mGestureContentView.clearDrawlineState(0L);
							mIsFirstInput = true;
							// Returning here skips the mIsFirstInput = false below, so the next
							// draw is treated as a new first draw.
							return;
						}
					}
					// Reached after an accepted first draw, which moves the flow to the confirm
					// step.
					mIsFirstInput = false;
				}
			}

			@Override
			public void checkedSuccess() {
			}

			@Override
			public void checkedFail() {
			}
		});
		// 设置手势解锁显示到哪个布局里面
		mGestureContentView.setParentView(mGestureContainer);
	}

	private void setUpListeners() {
		mTextCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_cancel:
			finish();
			break;
		}
	}

	/**
	 * 验证输入的密码是否合法，这里要求最少连接4个点
	 * 
	 * @param inputPassword
	 * @return 是否合法
	 */
	private boolean isInputPassValidate(String inputPassword) {
		// Null and empty input are rejected before the length test. For example, "123" fails and
		// "1234" passes.
		return !TextUtils.isEmpty(inputPassword) && inputPassword.length() >= 4;
	}
}
