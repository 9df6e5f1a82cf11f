/*
 * Runs the launch screen. On first run it shows a three-image ViewPager whose button, visible only
 * on the last page, opens MainActivity and saves the first-run flag as false. On later runs it
 * waits 2000 ms, then loads account data and opens MainActivity or GestureVerifyActivity,
 * depending on whether a gesture value is stored. If the user was marked logged in, it clears that
 * mark, posts the saved credentials again, and sets the mark back to true only after a response
 * with errcode 0. A receiver registered in init and unregistered in onDestroy calls loadAccount
 * when a broadcast with ACTION_NAME arrives.
 */
package com.jalrebex.yirongyi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornevel.fund.GestureVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    /**
     * Preference key for the first-run flag: read in init with a default of true, and written
     * false when the intro button is tapped.
     */
    private String ISFIRST = "isFirst";

    /**
     * Built once in startViewPager, one view per drawable in imgIdArray, and handed out by
     * MyAdapter as the pages themselves.
     */
    private ImageView[] mImageViews;

    private int[] imgIdArray;

    /**
     * The only action the receiver's filter accepts; any broadcast carrying it triggers
     * loadAccount.
     */
    private final String ACTION_NAME = "发送广播";

    @Override
    protected int mSetContentView() {
        return R.layout.layout_welcome;
    }

    @Override
    protected void init() {
        // A missing key yields true, so a fresh install always takes the intro branch.
        boolean isfirst = (boolean) SharedPreferencesUtil.getData(this, ISFIRST, true);

        imgIdArray = new int[]{R.drawable.wel1, R.drawable.wel2, R.drawable.wel3};
        //注册广播,收到后加载账户
        registerBoradcastReceiver();

        if (isfirst) {
            startViewPager();
        } else if (!loginUtils.getisLogined(context)) {
            goMain();
        } else {
            // The flag is cleared before the asynchronous request, so it reads true again only
            // after a successful response; if the login fails, the next launch takes the
            // goMain-only branch.
            loginUtils.setisLogined(context, false);//设置数据没读完
            // login returns as soon as the request is queued, so goMain's delay runs without
            // waiting for the response.
            login();
            goMain();
        }

    }

    private void startViewPager() {
        RelativeLayout rl = new RelativeLayout(this);

        final TextView textView = new TextView(this);
        textView.setText("立即体验");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(20);
        textView.setBackgroundResource(R.drawable.like_btn);
        textView.setGravity(Gravity.CENTER);
        // A 210 x 35 dp button, centred horizontally, 150 dp above the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UIUtils.dip2px(210),
                UIUtils.dip2px(35));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = UIUtils.dip2px(150);
        textView.setLayoutParams(params);

        ViewPager viewPager = new ViewPager(this);

        rl.addView(viewPager);
        rl.addView(textView);

        // Replaces the layout supplied by mSetContentView with the pager and button overlay.
        setContentView(rl);
        // Stays hidden until onPageSelected reports the last page.
        textView.setVisibility(View.GONE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // Once this is saved as false, init skips the intro on every later launch.
                SharedPreferencesUtil.saveData(WelcomeActivity.this, ISFIRST, false);
            }
        });


        // The page count follows imgIdArray, so adding a drawable there adds a page.
        mImageViews = new ImageView[imgIdArray.length];

        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
            imageView.setBackgroundResource(imgIdArray[i]);
        }

        viewPager.setAdapter(new MyAdapter());


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images only index 2 shows the button; swiping back to index 1 hides
                // it again.
                if (position == mImageViews.length - 1) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Each page object is the ImageView itself, which is why isViewFromObject can compare by
     * identity.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mImageViews[position], 0);
            // The same view is returned and later removed by destroyItem, so each prebuilt view is
            // attached to the pager only while its page is live.
            return mImageViews[position];
        }
    }

    /**
     * Reads the stored username and encrypted password (each defaulting to "-1"), decrypts the
     * password with the username as key, and posts both to the login endpoint.
     */
    private void login() {
        try {
            String username = (String) SharedPreferencesUtil.getData(context, "username", "-1");
            String psw = (String) SharedPreferencesUtil.getData(context, "password", "-1");
            String password = AES.decrypt(psw, username);

            JSONObject object = new JSONObject();
            object.put("username",username);
            object.put("password",password);
            RequestUtils.clientPost(context, Config.LOGIN, object, new NetCallBack(context) {
                @Override
                public void onMySuccess(String result, Gson gson) {
                    LoginBean bean = gson.fromJson(result, LoginBean.class);
                    // Only errcode 0 stores the login data and restores the logged-in flag; any
                    // other code leaves it false.
                    if (bean.getErrcode() == 0) {
                        loginUtils.setLoginBean(bean.getData());
                        loginUtils.setisLogined(context, true);//数据读完

                    }
                }

                @Override
                public void onMyFailure(Throwable e) {
                }

                @Override
                public void onMyStart() {
                }

                @Override
                public void onMyFinish() {
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * After 2000 ms it loads the account, picks the next screen and finishes this activity.
     */
    private void goMain() {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAccount();
                System.out.println("String.valueOf(SharedPreferencesUtil.getData(WelcomeActivity.this,SharedPreferencesUtil.GUESTURE,\"a\") = "+String.valueOf(SharedPreferencesUtil.getData(WelcomeActivity.this, "guesture", "a")));
                System.out.println("MyApplication.isNeedCheck = " + MyApplication.isNeedCheck);

                // The default "a" comes back only when no gesture value is stored, which means no
                // gesture check is needed.
                if (SharedPreferencesUtil.getData(WelcomeActivity.this, "guesture", "a").equals("a")) {
                    //没有设置手势密码,直接进入主页
                    MyApplication.isNeedCheck = false;
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    intent.putExtra("from", "in");
                    // The same explicit intent is sent as a broadcast and then used to start
                    // MainActivity, with the extra "from" set to "in".
                    sendBroadcast(intent);
                    startActivity(intent);
                } else {
                    //设置了手势密码,不需要检测时跳到手势密码
                    if(MyApplication.isNeedCheck){
                        
                    }else{
                        Intent intent = new Intent(WelcomeActivity.this, GestureVerifyActivity.class);
                        sendBroadcast(intent);
                        startActivity(intent);
                    }
                }
                // Runs on every branch, so the welcome screen leaves the back stack after the
                // delay.
                finish();
            }
        }, 2000);
    }

    /**
     * Called from init before any branch, so the receiver exists on every launch path.
     */
    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播后加载账户
            if(intent.getAction().equals(ACTION_NAME)){
                loadAccount();
            }
        }
    };


    /**
     * Posts the device id and sysType "1" to the account endpoint, together with the stored user
     * id, which is the literal "userid" when none is saved; the response is only printed and
     * parsed.
     */
    private void loadAccount(){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("divceToken", MyApplication.getPhoneDeviceId());
            jsonObject.put("sysType","1");
            RequestUtils.clientPost(WelcomeActivity.this, Config.ACCOUNT, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), jsonObject, new NetCallBack(WelcomeActivity.this) {
                @Override
                public void onMySuccess(String result, Gson gson) {
                    System.out.println("~~~~~~~~~~~~~~~~~Welcome result = "+result);
                    JsonObject object=new Gson().fromJson(result,JsonObject.class);
                }
                @Override
                public void onMyFailure(Throwable e) {
                    System.out.println("111111111111onMyFailure");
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
            System.out.println("2222222222222222222catch");
        }


    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in init; that registration must have run before this
        // unregister.
        unregisterReceiver(mBroadcastReceiver);
    }
}
