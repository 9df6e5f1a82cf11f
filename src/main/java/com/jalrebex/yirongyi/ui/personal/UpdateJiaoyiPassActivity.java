/*
 * Collects the old, new and confirmation pay passwords and checks them locally. It then posts them
 * as oldPayPwd, newPayPwd and confirmPayPassword to Config.UPDATE_JIAOYI_PASS, with the stored
 * token appended to the URL and the stored userid passed alongside. Only errcode 0 with data
 * result 1 gets a reaction, a notice followed by MainActivity. Any other response, including a
 * nonzero errcode, shows nothing.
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
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 类说明	修改交易密码
 */
public class UpdateJiaoyiPassActivity extends BaseActivity {
	private Button update_jiaoyi_submit;
	private EditText confirm_new_jiaoyi;
	private EditText new_jiaoyi;
	private EditText old_jiaoyi;

	@Override
	protected int mSetContentView() {
		return R.layout.activity_update_jiaoyi;
	}

	protected void init() {
		setTitleText("修改交易密码");
		old_jiaoyi = (EditText) findViewById(R.id.old_jiaoyi);
		new_jiaoyi = (EditText) findViewById(R.id.new_jiaoyi);
		confirm_new_jiaoyi = (EditText) findViewById(R.id.confirm_new_jiaoyi);
		update_jiaoyi_submit = (Button) findViewById(R.id.update_jiaoyi_submit);
		update_jiaoyi_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Trimming makes whitespace-only input count as empty and strips outer spaces from
				// the password that is sent.
				String old_jiaoyi_pass = old_jiaoyi.getText().toString().trim();
				String new_jiaoyi_pass = new_jiaoyi.getText().toString().trim();
				String confirm_new_jiaoyi_pass = confirm_new_jiaoyi.getText().toString().trim();

				// Checks run in order and only the first failing one is shown; e.g. an empty old
				// password with mismatched new ones reports just the empty-old message.
				if(old_jiaoyi_pass.isEmpty()){
					showNotice("原交易密码不能为空");
				}else if(new_jiaoyi_pass.isEmpty()){
					showNotice("新交易密码不能为空");
				}else if(confirm_new_jiaoyi_pass.isEmpty()){
					showNotice("确认新交易密码不能为空");
				}else if(!new_jiaoyi_pass.equals(confirm_new_jiaoyi_pass)){
					showNotice("新交易密码与确认新交易密码不一致");
				}else {
					try{
						JSONObject object = new JSONObject();
						object.put("oldPayPwd", old_jiaoyi_pass);
						object.put("newPayPwd", new_jiaoyi_pass);
						object.put("confirmPayPassword", confirm_new_jiaoyi_pass);
						// The token is concatenated straight onto the URL, and String.valueOf
						// turns the stored userid into text whatever type it was saved as.
						RequestUtils.clientPost(UpdateJiaoyiPassActivity.this, Config.UPDATE_JIAOYI_PASS
								+ SharedPreferencesUtil.getData(context, "token", "token"),
								String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")),object, new NetCallBack(UpdateJiaoyiPassActivity.this) {
							@Override
							public void onMySuccess(String result , Gson gson) {
								ResultBean bean = gson.fromJson(result,ResultBean.class);
								if (bean.getErrcode() == 0){
									if(bean.getData().getResult()==1){
										showNotice("修改交易密码成功");
										Intent in = new Intent(UpdateJiaoyiPassActivity.this,MainActivity.class);
										startActivity(in);
									}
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
					}catch (Exception e){
						e.printStackTrace();
					}
				}

			}
		});

	}

}
