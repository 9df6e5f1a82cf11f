/*
 * Drives a registration screen where the user enters a phone number, requests a verification code,
 * then submits a password and a referrer. The code button posts the phone number to
 * Config.YANZHENGMA and keeps the parsed reply in the bean field. On errcode 0 it starts a
 * ClassCut thread that locks the button for a 60-second countdown. The finish button validates the
 * inputs, compares the typed code with the code held in bean, and posts the registration to
 * Config.ZHUCENEW. On success it records login state and preferences, finishes every activity in
 * activityTempList and opens GestureEditActivity.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.bean.YanzhengBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.google.gson.Gson;
import com.nornevel.fund.GestureEditActivity;

import org.json.JSONObject;

public class ZhuceActivity extends BaseActivity implements View.OnClickListener {

    private Button yanzhengma_button;
    private EditText yanzhengma;
    private Button finished;
    private EditText phone;
    private EditText tuijianren;
    private EditText password;
    private TextView agreement;
    /**
     * Shown by each request's onMyStart and dismissed in its onMyFinish, so it covers both the
     * code request and the registration request.
     */
    public LoadingDialog loadingDialog;
    /**
     * Created along with the activity on the main thread, so ClassCut can post its button updates
     * to the UI thread through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Reply to the last successful code request; the finish branch refuses to register while it is
     * null and takes the expected code from its data.
     */
    private YanzhengBean bean;
    /**
     * Read again from the field on every click; the registration callback saves it as the username
     * and passes it to AES.encrypt.
     */
    private String phone_num;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_zhuce;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("注册");

        loadingDialog = new LoadingDialog(this);

        phone = (EditText) findViewById(R.id.phone);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        // Each requestFocus call moves focus, so of the calls in init the last one, on tuijianren,
        // decides which field is focused when the screen opens.
        yanzhengma.requestFocus();
        phone.requestFocus();
        yanzhengma_button = (Button) findViewById(R.id.yanzhengma_button);
        finished = (Button) findViewById(R.id.finish);
        yanzhengma_button.setOnClickListener(this);
        finished.setOnClickListener(this);
        password = (EditText)findViewById(R.id.password);
        tuijianren = (EditText) findViewById(R.id.tuijianren);
        password.requestFocus();
        tuijianren.requestFocus();
        agreement = (TextView) findViewById(R.id.agreement);
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TurnUrlActivity.class);
                intent.putExtra("url",Config.ZHUCE_XIEYI);
                intent.putExtra("title","网站服务协议");
                context.startActivity(intent);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yanzhengma_button://发送验证码
                phone_num = phone.getText().toString();
                // The request is only sent when Util.isMobileNO accepts the number; otherwise a
                // notice is shown and nothing goes out.
                if(Util.isMobileNO(phone_num)){
                    try {
                        JSONObject object = new JSONObject();
                        object.put("mobilePhone",phone_num);
                        object.put("codeType","reg");
                        // The user id is read from preferences with the string "userid" as
                        // fallback, while the registration request below falls back to 0.
                        RequestUtils.clientPost(this, Config.YANZHENGMA, String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid")),object, new NetCallBack(this) {
                            @Override
                            public void onMySuccess(String result, Gson gson) {
                                // bean is replaced before errcode is checked, so later finish
                                // clicks use whatever reply came last, whatever its errcode.
                                bean = gson.fromJson(result,YanzhengBean.class);
                                if(bean.getErrcode()==0){
                                    // The countdown runs on its own thread so its one-second
                                    // sleeps do not block the UI.
                                    new Thread(new ClassCut()).start();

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
                }else {
                    showNotice("您输入的手机号码不正确");
                }
                break;
            case R.id.finish://完成注册
                phone_num = phone.getText().toString();
                // Only the code is trimmed; phone, password and referrer are used exactly as
                // typed.
                String yanzheng = yanzhengma.getText().toString().trim();
                String pass = password.getText().toString();
                String tuijian = tuijianren.getText().toString();
                System.out.println("aaaaaaaaaaaaa = "+phone_num + "     " + yanzheng + "     " + tuijian);
                if(TextUtils.isEmpty(phone_num)){
                    System.out.println("1111111111111");
                    showNotice("手机号码不能为空");
                    return;
                }

                System.out.println("Util.isMobileNO(phone_num) = "+Util.isMobileNO(phone_num));
                if(!Util.isMobileNO(phone_num)){//验证手机号码
                    System.out.println("1111111111111111111111111111111111111");
                    showNotice("您输入的手机号码不正确");
                    return;
                }

                if(TextUtils.isEmpty(pass)){
                    System.out.println("3333333333333");
                    showNotice("密码不能为空");
                    return;
                }
                // The password is accepted only if it is not all digits, Util.isZimu rejects it,
                // and its length is 6 to 20; for example "123456" fails the digit check and "a1b2"
                // fails the length check. The code checks run only inside this branch.
                if(!pass.matches("[0-9]+")&&!Util.isZimu(pass)&&pass.length()>=6&&pass.length()<=20)
                {    if(TextUtils.isEmpty(yanzheng)){
                    System.out.println("2222222222222");
                    showNotice("验证码不能为空");
                    return;
                }
                    // Still null when no code request has succeeded yet on this screen.
                    if(bean==null){
                        showNotice("请获取正确验证码");
                        return;
                    }
                    // Concatenating "" turns whatever getRandomCode returns into a string, so the
                    // comparison is between the typed text and that string form.
                    if(yanzheng.equals(bean.getData().getRandomCode()+"")){
                        try {
                            JSONObject object = new JSONObject();
                            object.put("password",pass);
                            // The same value goes into both fields because this screen has a
                            // single password input.
                            object.put("confirmPassword",pass);
                            object.put("mobilePhone",phone_num);
                            object.put("refferee",tuijian);
                            object.put("code",yanzheng);
                            RequestUtils.clientPost(this, Config.ZHUCENEW, String.valueOf(SharedPreferencesUtil.getData(context,"userid",0)),object, new NetCallBack(this) {
                                @Override
                                public void onMySuccess(String result, Gson gson) {
                                    // This local LoginBean shadows the bean field, so the stored
                                    // code reply is left untouched.
                                    LoginBean bean = gson.fromJson(result,LoginBean.class);
                                    if(bean.getErrcode()==0){
                                        loginUtils.setLoginBean(bean.getData());
                                        loginUtils.setisLogined(ZhuceActivity.this,true);

                                        SharedPreferencesUtil.saveData(context,"username",phone_num);
                                        // The stored password is the output of AES.encrypt with
                                        // the phone number as its second argument.
                                        SharedPreferencesUtil.saveData(context,"password",AES.encrypt(pass,phone_num));
                                        SharedPreferencesUtil.saveData(context,"phone",loginUtils.getLoginBean().getMobilePhone());
                                        SharedPreferencesUtil.saveData(context,"guesture","a");
                                        SharedPreferencesUtil.saveData(context,"useablesum",loginUtils.getLoginBean().getUsableSum());
                                        SharedPreferencesUtil.saveData(context,"islogin","true");
                                        SharedPreferencesUtil.saveData(context,"token", loginUtils.getLoginBean().getAccessToken());
                                        // Finishes each activity held in activityTempList and then
                                        // clears the list, so those screens are closed before the
                                        // gesture screen opens.
                                        for(int i=0;i<MyApplication.getApplication().activityTempList.size();i++){
                                            MyApplication.getApplication().activityTempList.get(i).finish();
                                        }
                                        MyApplication.getApplication().activityTempList.clear();
                                        // isSync is copied onto the login bean after the
                                        // preference writes.
                                        loginUtils.getLoginBean().setIsSync(bean.getData().getIsSync());
                                        System.out.println("SharedPreferencesUtil.getData(LoginActivity.this,SharedPreferencesUtil.GUESTURE,\"a\") = "+SharedPreferencesUtil.getData(ZhuceActivity.this,"guesture","a"));
                                        Intent intent = new Intent(ZhuceActivity.this, GestureEditActivity.class);
                                        // The from extra is "LoginActivity" even though this
                                        // launch comes from registration.
                                        intent.putExtra("from","LoginActivity");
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
                    }else {
                        // The typed code does not match the code from the last reply.
                        showNotice("您输入的验证码不正确");
                    }

                }else {
                    // Reached when the password rule fails, before the verification code is looked
                    // at.
                    showNotice("密码必须为6-20位数字和字母组合");
                }



                break;
        }
    }

    // Counts down 60 seconds on the button before another code can be requested
    class ClassCut implements Runnable {
        /**
         * Shared by the loop and the posted runnables; each runnable reads i when it runs on the
         * main thread, not when it is posted.
         */
        int i = 60;

        @Override
        public void run() {

            // Trace: i drops from 60 to 59 before the first post, and the last pass posts 0 and
            // sleeps. That gives about sixty one-second ticks before the button is restored.
            while (i>0){
                i--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        yanzhengma_button.setText(i+"秒后重发");
                        yanzhengma_button.setClickable(false);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep only logs, and the countdown goes on with the next
                    // tick.
                    e.printStackTrace();
                }
            }
            // Runs once after the loop ends, restoring the button text and making it clickable
            // again.
            mHandler.post( new Runnable() {
                @Override
                public void run() {
                    yanzhengma_button.setText("获取验证码");
                    yanzhengma_button.setClickable(true);
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 201 from an activity started for result is passed on to this screen's
        // caller, and this screen closes.
        if(resultCode ==201){
            setResult(201);
            finish();
        }
    }
}
