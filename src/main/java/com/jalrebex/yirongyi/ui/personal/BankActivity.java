/*
 * Shows the user's bound bank card and lets them sync it or start binding one. loadBank posts to
 * the card endpoint and keeps the parsed reply in bean2. Depending on errcode, it either shows the
 * card's bank name and number with the sync button hidden, or shows the other image with the sync
 * button visible. It runs from init and again on every onResume. The sync button posts to a second
 * endpoint and reloads the card whatever the outcome. Tapping the card image opens
 * BingCardActivity only when the last load reported a nonzero errcode.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.BankBean2;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.bean.SameStepBankCard;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;

public class BankActivity extends BaseActivity implements View.OnClickListener {
    private Button samestep;
    private ImageView back_ico;
    private String useId;
    /**
     * Refreshed from loginUtils on each request; when it is null, the access token stays an empty
     * string.
     */
    private LoginBean.DataEntity loginBean;
    /**
     * Shown when a loadBank request starts and dismissed when it finishes; the sync request does
     * not use it.
     */
    public LoadingDialog loadingDialog;
    /**
     * Last parsed card reply, written by loadBank's success callback and read by the card image
     * click.
     */
    BankBean2 bean2;
    private ImageView image_bank;
    private TextView bank_name;
    private TextView bank_card;
    @Override
    protected int mSetContentView() {
        return R.layout.activity_bank;
    }
    @Override
    protected void init() {
        loadBank();
        MyApplication.getApplication().addActivity(this);
        setTitleText("我的银行卡");
        loadingDialog = new LoadingDialog(this);
        back_ico = (ImageView) findViewById(R.id.back_ico);
        samestep = (Button) findViewById(R.id.samestep_bankcard);
        image_bank = (ImageView) findViewById(R.id.image_ofbank);
        bank_name = (TextView) findViewById(R.id.name_bank);
        bank_card = (TextView) findViewById(R.id.number_card);
        samestep.setOnClickListener(this);
        back_ico.setOnClickListener(this);
        image_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.samestep_bankcard:
                System.out.println("samestep_bankcard----------------");
                loginBean = loginUtils.getLoginBean();
                String access_token = "";
                if (loginBean != null) {
                    useId = loginBean.getId();
                    // The sync request reads its token from shared preferences under "token",
                    // whereas loadBank takes it from the login bean.
                    access_token =(String) SharedPreferencesUtil.getData(context, "token", "token");
                }
                // The token is appended directly to the endpoint, so without a login the URL is
                // Config.SAMESTEP_CARD alone.
                String url = Config.SAMESTEP_CARD +access_token;
                Object userId = SharedPreferencesUtil.getData(context, "userid", "userid");
                RequestUtils.clientPost(url, String.valueOf(userId),
                        new NetCallBack(BankActivity.this) {
                            @Override
                            public void onMySuccess(String result, Gson mGson) {
                                System.out.println("bankactivity result = "+result);
                                SameStepBankCard bean = mGson
                                        .fromJson(result,SameStepBankCard.class);
                                if (bean.getErrcode()==0) {
                                    // Only a result of "1" counts as success; either way the card
                                    // is reloaded so the screen matches the server's current
                                    // state.
                                    if (bean.getData().getResult().equals("1")) {
                                        loadBank();
                                        showNotice("同步成功！");
                                    }else{
                                        loadBank();
                                        showNotice("同步失败！");
                                    }
                                } else {
                                    // A nonzero errcode shows the server's message and does not
                                    // reload the card.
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
                break;
            case R.id.back_ico:
                finish();
                break;
            case R.id.image_ofbank:
                // The image opens the binding screen only after a load that returned a nonzero
                // errcode; when a card was loaded, the tap does nothing.
                if (bean2.getErrcode() != 0) {
                    Intent intent = new Intent(BankActivity.this,
                            BingCardActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void loadBank() {
        System.out.println("loadBank----------------");
        String access_token = "";
        loginBean = loginUtils.getLoginBean();
        if (loginBean != null) {
            useId = loginBean.getId();
            access_token = loginBean.getAccessToken();
        }
        DecimalFormat df = new DecimalFormat("######0.00");
        String url = Config.QUICK_CARD + access_token;
        Object userId = SharedPreferencesUtil.getData(context, "userid", "userid");
        RequestUtils.clientPost(url, String.valueOf(userId),
                new NetCallBack(BankActivity.this) {
                    @Override
                    public void onMySuccess(String result, Gson mGson) {
                        System.out.println("MyFragment bank result = " + result);
                        bean2 = mGson
                                .fromJson(result, BankBean2.class);
                        // errcode 0 means a card is bound: its bank name and card number are shown
                        // and the sync button is hidden. Any other code keeps the image visible
                        // with a different drawable and shows the sync button, leaving the name
                        // and number text as they were.
                        if (bean2.getErrcode() == 0) {
                            image_bank.setImageResource(R.drawable.wodeyinhangka);
                            bank_name.setText(bean2.getData().getBankName());
                            bank_card.setText(bean2.getData().getCardNo());
                            samestep.setVisibility(View.GONE);
                            image_bank.setVisibility(View.VISIBLE);
                        } else {
                            image_bank.setImageResource(R.drawable.tianjiayinhangka);
                            samestep.setVisibility(View.VISIBLE);
                            image_bank.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable error) {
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the card after the user returns from another screen,
        // such as the one opened from the card image.
        loadBank();
    }
}
