/*
 * Changes the login password: the same ordered local checks as the pay-password screen, then
 * oldLogPwd, newLogPwd and confirmLogPassword are posted to Config.UPDATE_LOGIN_PASS with the
 * stored token appended to the URL. On success the locally saved password is replaced and the flow
 * moves to TouziResultActivity. Network failure, start and finish callbacks do nothing.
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
import com.jalrebex.yirongyi.ui.touzi.TouziResultActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 类说明	修改密码
 */
public class UpdatePassActivity extends BaseActivity {
	private Button update_pass_submit;		//确认修改
	private EditText confirm_new_pass;
	private EditText new_pass;
	private EditText old_pass;
	@Override
	protected int mSetContentView() {
		return R.layout.activity_update_pass;
	}

	protected void init() {
		setTitleText("修改登录密码");
		old_pass = (EditText) findViewById(R.id.old_pass);
		new_pass = (EditText) findViewById(R.id.new_pass);
		confirm_new_pass = (EditText) findViewById(R.id.confirm_new_pass);

		// Each requestFocus moves focus, so only the last call takes effect and old_pass ends up
		// focused when the screen opens.
		confirm_new_pass.requestFocus();
		new_pass.requestFocus();
		old_pass.requestFocus();
		
		update_pass_submit = (Button) findViewById(R.id.update_pass_submit);
		update_pass_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Trimmed values are both validated and sent, so "abc " and "abc" are treated as
				// the same password.
				String old_pass_txt = old_pass.getText().toString().trim();
				String new_pass_txt = new_pass.getText().toString().trim();
				String confirm_new_pass_txt = confirm_new_pass.getText().toString().trim();

				// Only the first failing check shows a notice, and nothing is sent unless new and
				// confirm are non-empty and equal.
				if(old_pass_txt.isEmpty()){
					showNotice("原登录密码不能为空");
				}else if(new_pass_txt.isEmpty()){
					showNotice("新登录密码不能为空");
				}else if(confirm_new_pass_txt.isEmpty()){
					showNotice("确认新登录密码不能为空");
				}else if(!new_pass_txt.equals(confirm_new_pass_txt)){
					showNotice("新登录密码与确认新登录密码不一致");
				}else {

					JSONObject object = null;
					try {
						object = new JSONObject();
						object.put("oldLogPwd", old_pass_txt);
						object.put("newLogPwd", new_pass_txt);
						object.put("confirmLogPassword", confirm_new_pass_txt);
						RequestUtils.clientPost(UpdatePassActivity.this, Config.UPDATE_LOGIN_PASS
								+ SharedPreferencesUtil.getData(context, "token", "token"),
								String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(UpdatePassActivity.this) {
							@Override
							public void onMySuccess(String result, Gson gson) {
								ResultBean bean = gson.fromJson(result,ResultBean.class);
								// With errcode 0, only result 1 acts: it saves the new password, opens TouziResultActivity
								// with result=1 and finishes this screen. Any other result is
								// silent, while a nonzero errcode shows the server's errmsg.
								if (bean.getErrcode() == 0) {
									if (bean.getData().getResult() == 1) {
										// Keeps the saved "password" entry matching the password
										// the server just accepted, encrypted with the stored
										// username passed as the second argument to AES.encrypt.
										SharedPreferencesUtil.saveData(context, "password", AES.encrypt(new_pass_txt, String.valueOf(SharedPreferencesUtil.getData(context, "username", ""))));
										Intent in = new Intent(UpdatePassActivity.this, TouziResultActivity.class);
										in.putExtra("result", 1);
										startActivity(in);
										// Finishing removes the form from the back stack, so back
										// from the result screen does not return to it.
										finish();
									}
								} else {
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
		});

	}

}
