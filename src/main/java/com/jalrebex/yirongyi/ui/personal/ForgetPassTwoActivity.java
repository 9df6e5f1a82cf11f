/*
 * Second step of password reset. It takes the phone number passed by the code step as the
 * "phone_num" extra and checks that the new password and its confirmation are both filled in and
 * equal. It then posts both with the number to the reset endpoint. Only a reply with errcode 0 and
 * result 1 counts as done, which opens LoginActivity and finishes this screen.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ResultBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ForgetPassTwoActivity extends BaseActivity {
    private Button confirm;
    private EditText password;
    private EditText confirm_password;
    private String mobile;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_forgetpass_two;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("重置密码");
        // This is null if the screen is started without the extra; the value is sent as
        // mobilePhone unchanged.
        mobile = getIntent().getStringExtra("phone_num");
        password = (EditText) findViewById(R.id.password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        confirm_password.requestFocus();
        // The password field requests focus last, so it is focused when the screen opens.
        password.requestFocus();
        confirm = (Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = password.getText().toString();
                final String confirm_pass = confirm_password.getText().toString();
                // The passwords are checked and compared without trimming, so "abc " and "abc"
                // count as different.
                if (TextUtils.isEmpty(pass)) {
                    showNotice("密码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirm_pass)) {
                    showNotice("确认密码不能为空");
                    return;
                }

                if (!pass.equals(confirm_pass)) {
                    showNotice("密码与确认密码不一致");
                    return;
                }
                try {

                    JSONObject object = new JSONObject();
                    object.put("mobilePhone", mobile);
                    // Both fields are sent even though they are equal at this point; the server
                    // receives them as separate values.
                    object.put("newpassword", pass);
                    object.put("confirmpassword", confirm_pass);

                    RequestUtils.clientPost(ForgetPassTwoActivity.this, Config.RESET_PASS,
                            String.valueOf(SharedPreferencesUtil.getData(ForgetPassTwoActivity.this.context, "userid", "userid")), object, new NetCallBack(ForgetPassTwoActivity.this) {

                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            ResultBean bean = gson.fromJson(result, ResultBean.class);
                            if (bean.getErrcode() == 0) {
                                // With errcode 0, any result other than 1 shows nothing and leaves
                                // the screen open for another try.
                                if (bean.getData().getResult() == 1) {
                                    showNotice("重置密码成功");
                                    Intent intent = new Intent(ForgetPassTwoActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                // Server errors show the server's message; request failures show
                                // nothing here.
                                showNotice(bean.getErrmsg());
                            }
                        }

                        @Override
                        public void onMyFailure(Throwable throwable) {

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
        });


    }
}
