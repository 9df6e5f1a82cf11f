/*
 * Drives a registration form where a username, password, confirmation and referrer are checked
 * locally and posted to Config.ZHUCE together with a phone number taken from the "phone" extra.
 * The finish listener stops at the first failing check and shows a notice; only when every check
 * passes does it build the JSON body and send it. On errcode 0 the response data becomes the
 * logged-in bean, the username and encrypted password are saved to preferences, and MainActivity
 * opens with extra zhuce set to 3. onActivityResult forwards result code 201 to the caller and
 * closes the screen.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ZhuceTwoActivity extends BaseActivity {
    private EditText username, password, confirm_password, tuijianren;
    private TextView agreement;
    private Button finish;
    /**
     * Null when the starting intent has no "phone" extra; it is put into the request as is.
     */
    private String phone;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_zhuce_two;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("注册");
        phone = getIntent().getStringExtra("phone");
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        tuijianren = (EditText) findViewById(R.id.tuijianren);
        password.requestFocus();
        confirm_password.requestFocus();
        tuijianren.requestFocus();
        // username is focused last, so it holds focus when the screen opens.
        username.requestFocus();
        agreement = (TextView) findViewById(R.id.agreement);
        finish = (Button) findViewById(R.id.finish);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TurnUrlActivity.class);
                intent.putExtra("url",Config.ZHUCE_XIEYI);
                intent.putExtra("title","网站服务协议");
                context.startActivity(intent);
            }
        });
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = username.getText().toString();
                String pass = password.getText().toString();
                String pass_confirm = confirm_password.getText().toString();
                String tuijian = tuijianren.getText().toString();
                if(TextUtils.isEmpty(user)){
                    showNotice("用户名不能为空");
                    return;
                }
                boolean result = user.matches("[0-9]+");
                // A username passes only if it is not all digits and is 6 to 20 characters long;
                // for example "12345678" fails the digit check and "abc" fails the length check.
                if(!(!result&&user.length()>=6&&user.length()<=20)){
                    showNotice("用户名必须为6-20位数字和字母组合");
                    return;
                }
                // Checked after the length rule, so a long username still fails here if
                // Util.isZimu accepts it.
                if(Util.isZimu(user)){
                    showNotice("用户名不能为纯字母");
                    return;
                }
                if(TextUtils.isEmpty(pass)){
                    showNotice("密码不能为空");
                    return;
                }

                // True when the password is all digits or Util.isZimu accepts it; the same 6 to 20
                // length bound as the username then applies.
                boolean result_pass = pass.matches("[0-9]+") || Util.isZimu(pass);
                if(!(!result_pass&&pass.length()>=6&&pass.length()<=20)){
                    showNotice("密码必须为6-20位数字和字母组合");
                    return;
                }
                if(pass_confirm.isEmpty()){
                    showNotice("确认密码不能为空");
                    return;
                }
                // The two passwords are compared exactly as typed, with no trimming.
                if(!pass.equals(pass_confirm))
                {
                    showNotice("密码与确认密码输入不一致");
                    return;
                }

                try {
                    JSONObject object = new JSONObject();
                    object.put("mobilePhone",phone);
                    object.put("username",user);
                    object.put("password",pass);
                    object.put("confirmPassword",pass_confirm);
                    object.put("refferee",tuijian);
                    // The user id preference falls back to 0 when absent.
                    RequestUtils.clientPost(ZhuceTwoActivity.this, Config.ZHUCE, String.valueOf(SharedPreferencesUtil.getData(context,"userid",0)), object,new NetCallBack(ZhuceTwoActivity.this) {
                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            LoginBean bean = gson.fromJson(result,LoginBean.class);
                            if(bean.getErrcode()==0){
                                loginUtils.setLoginBean(bean.getData());
                                loginUtils.setisLogined(ZhuceTwoActivity.this,true);

                                // The password is passed to AES.encrypt with the username as its
                                // second argument, whereas ZhuceActivity uses the phone number.
                                String password_aes = AES.encrypt(pass,user);
                                SharedPreferencesUtil.saveData(context, "username",user);
                                SharedPreferencesUtil.saveData(context,"password",password_aes);

                                Intent intent = new Intent(ZhuceTwoActivity.this,MainActivity.class);
                                intent.putExtra("zhuce",3);
                                startActivity(intent);
                            }else {
                                showNotice(bean.getErrmsg());
                            }
                        }

                        @Override
                        public void onMyFailure(Throwable e) {

                        }

                        @Override
                        public void onMyStart() {
                            loadingDialog.show();
                        }

                        @Override
                        public void onMyFinish() {
                            loadingDialog.dismiss();
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 201 is passed back to this screen's caller, and the form closes.
        if(resultCode ==201){
            setResult(201);
            finish();
        }
    }
}
