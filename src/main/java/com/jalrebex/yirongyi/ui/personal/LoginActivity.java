/*
 * Handles normal sign-in. The username is prefilled and locked when one is saved, and a login
 * click posts the entered username and password to the login endpoint while a LoadingDialog is
 * shown. On errcode 0 it records the session in loginUtils and writes name, encrypted password,
 * phone, usable sum, token and id to SharedPreferences. It then finishes each activity in the
 * application's activityTempList and routes on the stored "guesture" value: "a" opens
 * GestureEditActivity, and any other value opens MainActivity and finishes this screen. Password
 * reset and registration are started for a result, and onActivityResult maps their result codes.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.google.gson.Gson;
import com.nornevel.fund.GestureEditActivity;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText username;
    private EditText password;
    private TextView wangji_pass;
    private TextView zhuce;
    private Button login;


    private ImageView back_ico;
   /**
    * Shown by onMyStart and dismissed by onMyFinish, so it stays visible for the length of each
    * request.
    */
   public LoadingDialog loadingDialog;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("登录");
        loadingDialog=new LoadingDialog(this);
        wangji_pass = (TextView) findViewById(R.id.wangji_pass);
        zhuce = (TextView) findViewById(R.id.zhuce);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        login = (Button) findViewById(R.id.login);
        back_ico = (ImageView) findViewById(R.id.back_ico);
        password.requestFocus();
        // "A" is the default returned when no username is saved; any other value is filled in and
        // locked by removing the key listener.
        if (!SharedPreferencesUtil.getData(context, "username", "A").equals("A")) {
            username.setText(String.valueOf(SharedPreferencesUtil.getData(context, "username", "A")));
            username.setKeyListener(null);
        } else {
            username.requestFocus();
        }

        zhuce.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        zhuce.getPaint().setAntiAlias(true);
        zhuce.setOnClickListener(this);
        wangji_pass.setOnClickListener(this);
        login.setOnClickListener(this);
        back_ico.setOnClickListener(this);

    }

    @ Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ico:
                finish();
                break;
            case R.id.login:
                System.out.println("ggggggggggggggggggggggggg");
                System.out.println("eeeeeeeeeeeeeeeeeeeeeeeeeeee");
                final String user = username.getText().toString();
                final String pass = password.getText().toString();

                // Empty fields stop here with a notice and no request is sent; break leaves the
                // switch like the other cases.
                if (TextUtils.isEmpty(user)) {
                    showNotice("用户名不能为空");
                    break;
                }
                if (TextUtils.isEmpty(pass)) {
                    showNotice("密码不能为空");
                    break;
                }
                // The 20-character limit applies to later edits; the username already read is sent
                // as typed.
                username.setFilters(new InputFilter[]{
                       new InputFilter.LengthFilter(20)
                });

                try {

                    JSONObject object = new JSONObject();
                    object.put("username", user);
                    object.put("password", pass);

                    // Passes a fixed "0" as the user id argument, where the other screens pass the
                    // stored "userid" preference.
                    RequestUtils.clientPost(this, Config.LOGIN, "0",
                            object, new NetCallBack(this) {

                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            LoginBean bean = gson.fromJson(result, LoginBean.class);
                            // Order matters here: loginUtils gets the bean first, because the
                            // preference writes below read phone, usable sum, token and id back
                            // from loginUtils.getLoginBean().
                            if (bean.getErrcode() == 0) {
                                loginUtils.setisLogined(LoginActivity.this.context, true);
                                loginUtils.setLoginBean(bean.getData());
                                // The password is stored only in the form AES.encrypt returns from
                                // the password and the username.
                                String password_aes = AES.encrypt(pass, user);

                                SharedPreferencesUtil.saveData(LoginActivity.this.context, "username", user);
                                SharedPreferencesUtil.saveData(LoginActivity.this.context, "password", password_aes);
                                SharedPreferencesUtil.saveData(LoginActivity.this.context, "phone",
                                        loginUtils.getLoginBean().getMobilePhone());
                                // Writes "a", the value the routing check below treats as no
                                // gesture set.
                                SharedPreferencesUtil.saveData(LoginActivity.this.context, "guesture","a");
                                SharedPreferencesUtil.saveData(LoginActivity.this.context, "useablesum",
                                        loginUtils.getLoginBean().getUsableSum());
                                SharedPreferencesUtil.saveData(LoginActivity.this.context,"islogin","true");
                                SharedPreferencesUtil.saveData(LoginActivity.this.context, "token",
                                        loginUtils.getLoginBean().getAccessToken());
                                System.out.println("id = " + loginUtils.getLoginBean().getId());
                                // ForgetLoginActivity and the reset screens read this "userid"
                                // preference and pass it to RequestUtils.clientPost.
                                SharedPreferencesUtil.saveData(LoginActivity.this.context,"userid",
                                        loginUtils.getLoginBean().getId());
                                System.out.println("chuquliadezhi = "+SharedPreferencesUtil.getData(LoginActivity.this.context,"userid","userid"));





                                // Finishes each tracked activity, then empties the list so no
                                // finished activity stays referenced in it.
                                for (int i = 0; i < MyApplication.getApplication().activityTempList.size(); i++) {
                                    MyApplication.getApplication().activityTempList.get(i).finish();
                                }
                                MyApplication.getApplication().activityTempList.clear();

                                loginUtils.getLoginBean().setIsSync(bean.getData().getIsSync());

                                System.out.println("SharedPreferencesUtil.getData(LoginActivity.this,SharedPreferencesUtil.GUESTURE,\"a\") = "+SharedPreferencesUtil.getData(LoginActivity.this,"guesture","a"));
                                // "a" is also the default when the key is missing, so an unset
                                // value and the value written above both lead to the gesture
                                // editor, which learns its caller from "from".
                                if (SharedPreferencesUtil.getData(LoginActivity.this,"guesture","a").equals("a")) {
                                    Intent intent = new Intent(LoginActivity.this, GestureEditActivity.class);
                                    intent.putExtra("from", "LoginActivity");
                                    startActivity(intent);
                                }
                                else {
                                    // This branch turns off MyApplication.isNeedCheck before
                                    // opening MainActivity and passes zhuce=3, the sync flag as
                                    // issync2 and the user id as useId2.
                                    MyApplication.isNeedCheck = false;
                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("zhuce", 3);
                                    intent.putExtra("issync2", bean.getData().getIsSync());

                                    String useId = bean.getData().getId();
                                    intent.putExtra("useId2", useId);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                // On a server error only the message is shown; the fields keep
                                // their text for another try.
                                showNotice(bean.getErrmsg());
                            }

                        }

                        // A failed request shows nothing here.
                        @Override
                        public void onMyFailure(Throwable throwable) {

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
                } catch (Exception e) {
                    e.printStackTrace();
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

        // Result 201 or 202 from either child ends this screen with result 201. Result 204 reloads
        // the saved username and keeps the screen open.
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
