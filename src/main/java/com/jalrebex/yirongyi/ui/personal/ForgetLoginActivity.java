/*
 * Re-checks identity by password. The user enters a username and password, or sees a saved
 * username already filled in, and onClick posts them to the login endpoint. A successful reply
 * stores the session in loginUtils and SharedPreferences, finishes each activity in the
 * application's activityTempList and opens GestureEditActivity tagged as coming from here. The
 * login button doubles as a busy flag. It is disabled while a request runs and re-enabled when
 * validation fails, the server returns an error code or the request fails. Password reset and
 * registration are started for a result, and onActivityResult maps their codes onto this screen's
 * own result.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.graphics.Paint;
import android.text.InputFilter;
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
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;
import com.nornevel.fund.GestureEditActivity;

import org.json.JSONObject;

public class ForgetLoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView wangji_pass;
    private TextView zhuce;
    private EditText username;
    private EditText password;
    private Button login;
    private TextView back_ico;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_login_forget;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("身份校验");
        wangji_pass = (TextView) findViewById(R.id.wangji_pass);
        zhuce = (TextView) findViewById(R.id.zhuce);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        back_ico = (TextView) findViewById(R.id.back_ico);
        // Focus goes to the password field by default; the username field takes it back only when
        // no username is saved.
        password.requestFocus();
        // "A" is the default returned when no username is saved, so any other value means one was
        // stored earlier. In that case the field is filled and its key listener is removed so it
        // can't be typed into; a saved "user01", for example, shows as fixed text.
        if (!SharedPreferencesUtil.getData(context, "username", "A").equals("A")) {
            username.setText(String.valueOf(SharedPreferencesUtil.getData(context, "username", "A")));
            username.setKeyListener(null);
        } else {
            username.requestFocus();
        }

        // Underlines the registration link text, with anti-aliasing so the underline is drawn
        // smoothly.
        zhuce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zhuce.getPaint().setAntiAlias(true);

        zhuce.setOnClickListener(this);
        wangji_pass.setOnClickListener(this);
        login.setOnClickListener(this);
        back_ico.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ico:
                finish();
                break;
            case R.id.login:
                // The enabled state guards against a double submit: a second tap while a request
                // is running finds the button disabled and does nothing.
                if (login.isEnabled()) {
                    login.setEnabled(false);
                    final String user = username.getText().toString();
                    final String pass = password.getText().toString();

                    // Each validation failure re-enables the button before leaving, because no
                    // request is sent that could re-enable it later.
                    if (TextUtils.isEmpty(user)) {
                        showNotice("用户名不能为空");
                        login.setEnabled(true);
                        break;
                    }
                    if (TextUtils.isEmpty(pass)) {
                        showNotice("密码不能为空");
                        login.setEnabled(true);
                        break;
                    }
                    // The 20-character limit applies to later edits of the username field; the
                    // text already read into user is sent as typed.
                    username.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(20)
                    });

                    try {

                        JSONObject object = new JSONObject();
                        object.put("username", user);
                        object.put("password", pass);

                        // The third argument is the stored user id, or the literal "userid" when
                        // none has been saved.
                        RequestUtils.clientPost(this, Config.LOGIN,
                                String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(this) {

                            @Override
                            public void onMySuccess(String result, Gson gson) {
                                LoginBean bean = gson.fromJson(result, LoginBean.class);
                                // Only errcode 0 counts as success. The session flag, the bean and
                                // the preferences are written before any activity is closed or
                                // started, so the next screen finds them.
                                if (bean.getErrcode() == 0) {
                                    loginUtils.setisLogined(ForgetLoginActivity.this.context, true);
                                    loginUtils.setLoginBean(bean.getData());
                                    // The password is stored only in the form AES.encrypt returns
                                    // from the password and the username.
                                    String password_aes = AES.encrypt(pass, user);

                                    SharedPreferencesUtil.saveData(ForgetLoginActivity.this.context, "username", user);
                                    SharedPreferencesUtil.saveData(ForgetLoginActivity.this.context, "password", password_aes);
                                    SharedPreferencesUtil.saveData(ForgetLoginActivity.this.context, "phone",
                                            loginUtils.getLoginBean().getMobilePhone());
                                    SharedPreferencesUtil.saveData(ForgetLoginActivity.this.context, "useablesum",
                                            loginUtils.getLoginBean().getUsableSum());
                                    SharedPreferencesUtil.saveData(ForgetLoginActivity.this.context, "islogin", "true");

                                    // Finishes each tracked activity, then empties the list so no
                                    // finished activity stays referenced in it.
                                    for (int i = 0; i < MyApplication.getApplication().activityTempList.size(); i++) {
                                        MyApplication.getApplication().activityTempList.get(i).finish();
                                    }
                                    MyApplication.getApplication().activityTempList.clear();

                                    loginUtils.getLoginBean().setIsSync(bean.getData().getIsSync());

                                    System.out.println("SharedPreferencesUtil.getData(LoginActivity.this,SharedPreferencesUtil.GUESTURE,\"a\") = "+SharedPreferencesUtil.getData(ForgetLoginActivity.this,"guesture","a"));
                                    // The gesture editor learns its caller from the "from" extra;
                                    // this screen sets no result on this path.
                                    Intent intent = new Intent(ForgetLoginActivity.this, GestureEditActivity.class);
                                    intent.putExtra("from", "ForgetLoginActivity");
                                    startActivity(intent);

                                } else {
                                    // Shows the server's message and re-enables the button for
                                    // another try.
                                    showNotice(bean.getErrmsg());
                                    login.setEnabled(true);
                                }

                            }

                            @Override
                            public void onMyFailure(Throwable throwable) {
                                // A failed request only re-enables the button and shows nothing
                                // here.
                                login.setEnabled(true);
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


                break;
            // Request codes 102 and 101 are passed to the child screens, but onActivityResult acts
            // only on the result code.
            case R.id.wangji_pass:
                Intent intent = new Intent(this, ForgetPassActivity.class);
                startActivityForResult(intent, 102);
                break;

            case R.id.zhuce:
                Intent intent1 = new Intent(this, ZhuceActivity.class);
                startActivityForResult(intent1, 101);

                break;


            default:
                break;


        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result 201 or 202 from either child ends this screen with result 201, so the caller sees
        // a single outcome. Result 204 only reloads the saved username and keeps the screen open.
        if (resultCode == 201) {
            setResult(201);
            finish();

        } else if (resultCode == 202) {
            setResult(201);
            finish();
        } else if (resultCode == 204) {
            username.setText(String.valueOf(SharedPreferencesUtil.getData(this, "username", "A")));


        }

    }

}
