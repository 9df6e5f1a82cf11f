/*
 * Second step of setting the trading password. It reads the phone and code passed by
 * SettingJiaoyiActivity and, on confirm, posts them with the two entered passwords to
 * Config.UPDATE_JIAOYI_PASS. Both passwords are trimmed and must be non-empty. On errcode 0 with
 * result 1 it opens UpdateSuccessActivity and closes itself; any other errcode shows the server's
 * errmsg.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ResultBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class SettingJiaoyiTwoActivity extends BaseActivity {
	private EditText jiaoyi;
	private EditText confirm_jiaoyi;
	private Button confirm;
	private String phone;
	private String code;
	@Override
	protected int mSetContentView() {
		return R.layout.activity_setting_jiaoyi_pass_two;
	}

	@Override
	protected void init() {
		setTitleText("设置交易密码");
		// Phone and code arrive as extras from the previous step and are sent unchanged with the
		// new password.
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		jiaoyi = (EditText) findViewById(R.id.jiaoyi);
		confirm_jiaoyi = (EditText) findViewById(R.id.confirm_jiaoyi);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String jiaoyi_pass = jiaoyi.getText().toString().trim();
				String confirm_jiaoyi_pass = confirm_jiaoyi.getText().toString().trim(); 
				// Only emptiness is checked, first the password and then its confirmation; the two
				// are not compared here but both go to the server.
				if (jiaoyi_pass.isEmpty()) {
					showNotice("交易密码不能为空");
				} else {
					if (confirm_jiaoyi_pass.isEmpty()) {
						showNotice("确认交易密码不能为空");
					} else {
						try {
							JSONObject object;
							object = new JSONObject();
							object.put("mobilePhone", phone);
							object.put("code", code);
							object.put("payPassword", jiaoyi_pass);
							object.put("confirmPayPassword", confirm_jiaoyi_pass);
							RequestUtils.clientPost(SettingJiaoyiTwoActivity.this, Config.UPDATE_JIAOYI_PASS,
									String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(SettingJiaoyiTwoActivity.this) {

										@Override
										public void onMySuccess(String result, Gson gson) {
											ResultBean bean = gson.fromJson(result, ResultBean.class);
											// Moving on needs errcode 0 and a result of 1; errcode
											// 0 with any other result leaves the screen as it is
											// with no notice.
											if (bean.getErrcode() == 0){
												if (bean.getData().getResult() == 1){
													startActivity(new Intent(SettingJiaoyiTwoActivity.this, UpdateSuccessActivity.class));
													finish();
												}
											}else{
												showNotice(bean.getErrmsg());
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
			}
		});
	}
}
