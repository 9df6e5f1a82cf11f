/*
 * Runs the first step of password reset: the user enters a phone number, requests a verification
 * code and types the code back. Requesting a code validates the number, posts it with codeType
 * "pwd", and on success keeps the returned randomCode and starts a 60-second countdown on the
 * request button. The next step compares the typed code with that stored randomCode on the device.
 * On a match it passes the phone number to ForgetPassTwoActivity and finishes this screen.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.YanzhengBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Description: 忘记密码
 */

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

    private Button forget_yanzheng;
    private Button next;
    private EditText yanzhengma;
    private EditText phone;
    /**
     * The phone number captured when a code was last requested. The next step uses this value, not
     * the current field text, so editing the field afterwards does not change which number goes
     * on.
     */
    private String phone_num;
    private Handler mHandler = new Handler();
    /**
     * The code returned by the server. It stays null until a request succeeds, so before that
     * every typed code fails the comparison.
     */
    private String randomCode;
    private YanzhengBean bean;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_forgetpass;
    }
    @Override
    protected void init() {
        setTitleText("忘记密码");
        phone = (EditText) findViewById(R.id.phone);

        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        // The phone field requests focus last, so it ends up focused.
        yanzhengma.requestFocus();
        phone.requestFocus();
        forget_yanzheng = (Button) findViewById(R.id.forget_yanzheng);
        next = (Button) findViewById(R.id.next);




        forget_yanzheng.setOnClickListener(this);
        next.setOnClickListener(this);


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String yanzheng = yanzhengma.getText().toString().trim();
                // This is empty only if no code was ever requested, because phone_num is set only
                // by the request button.
                if (TextUtils.isEmpty(phone_num)) {
                    showNotice("手机号码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(yanzheng)) {
                    showNotice("验证码不能为空");
                    return;
                }
                // The comparison is exact after trimming: a typed " 1234 " matches a stored
                // "1234", but any other difference fails.
                if (!yanzheng.equals(randomCode)) {
                    showNotice("您输入的验证码不正确");
                    return;
                }
                Intent intent = new Intent(this, ForgetPassTwoActivity.class);
                intent.putExtra("phone_num", phone_num);
                startActivity(intent);
                // Finishing here means a back press from the next screen skips this one.
                finish();

                break;
            case R.id.forget_yanzheng:
                phone_num = phone.getText().toString().trim();
                // Util.isMobileNO decides validity. A rejected number has still overwritten
                // phone_num before the method returns.
                if (!Util.isMobileNO(phone_num)) {
                    showNotice("您输入的手机号码不合格");
                    return;
                }

                try {

                    JSONObject object = new JSONObject();
                    object.put("mobilePhone", phone_num);
                    object.put("codeType", "pwd");

                    RequestUtils.clientPost(this, Config.YANZHENGMA,
                            String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(this) {

                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            bean = gson.fromJson(result, YanzhengBean.class);
                            // The countdown starts only on errcode 0, so after a server error or a
                            // network failure the button can be pressed again at once.
                            if (bean.getErrcode() == 0) {
                                new Thread(new ClassCut()).start();
                                randomCode = bean.getData().getRandomCode();
                            } else {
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


                break;


            default:
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 202 from a child is passed up unchanged and closes this screen.
        if (resultCode == 202) {
            setResult(202);
            finish();
        }
    }
    // Counts down 60 seconds on the code button before it can be pressed again
    class ClassCut implements Runnable{
        /**
         * The countdown value, read by each posted UI update when that update runs.
         */
        int i = 60;
        @Override
        public void run() {
            // Each pass decrements, posts and then sleeps one second, so the label runs from 59
            // down to 0 over about 60 seconds. After that the text is reset and clicks are allowed
            // again.
            while (i > 0){
                i--;
                // Updates go through mHandler, which was created with the activity, so the views
                // are changed on the UI thread and not on the countdown thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        forget_yanzheng.setText(i+"秒后重发");
                        forget_yanzheng.setClickable(false);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    forget_yanzheng.setText("获取验证码");
                    forget_yanzheng.setClickable(true);
                }
            });
        }
    }
}
