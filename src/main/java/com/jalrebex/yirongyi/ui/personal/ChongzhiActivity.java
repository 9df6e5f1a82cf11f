/*
 * Lets the user recharge their account. init shows the stored available balance and reads the
 * recharge type from the launching intent's "isband" extra. onClick validates the amount and posts
 * it with that type. The network callback either shows the server's error message or starts
 * OrderService with the returned order id. The payment outcome comes back through
 * onActivityResult, which opens TouziResultActivity with result 1 for success or 2 otherwise and
 * then closes this screen; PopAdapter separately renders bank-card rows and marks the one at
 * selectIndex.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.BankListBean;
import com.jalrebex.yirongyi.bean.ChongZhiBean2;
import com.jalrebex.yirongyi.service.OrderService;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.touzi.TouziResultActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.imgUtls.NormalImageLoader;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Recharge screen for a user with a bound card. It checks the typed amount, posts the recharge
 * request and hands the returned order id to OrderService. onActivityResult handles only request
 * code OrderService.REQUEST_CODE_BAOFOO_SDK.
 */
public class ChongzhiActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView chongzhi_yue;
    private EditText chongzhi_jine;
    private Button chongzhi;

    private NormalImageLoader mImageLoader;
    /**
     * Index of the row PopAdapter marks as selected; it starts at the first row.
     */
    private int selectIndex = 0;

    /**
     * Recharge type from the "isband" extra, sent unchanged as rechargeType; it is null when the
     * extra is absent.
     */
    private String isBand;

    /**
     * Shared by onMyStart and onMyFinish, so the dialog is shown when the request starts and
     * dismissed when it finishes.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected int mSetContentView() {

        return R.layout.activity_chongzhi;

    }

    @Override
    protected void init() {

        setTitleText("充值");

        MyApplication.getApplication().addActivity(this);

        loadingDialog = new LoadingDialog(this);

        mImageLoader = new NormalImageLoader(context);

        chongzhi_yue = (TextView) findViewById(R.id.chongzhi_yue);
        chongzhi_jine = (EditText) findViewById(R.id.chongzhi_jine);
        chongzhi = (Button) findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(this);


        isBand = getIntent().getStringExtra("isband");

        System.out.println("isBand = " + isBand);


        // Shows whatever string was last stored under "useablesum"; this screen does not fetch the
        // balance from the server.
        chongzhi_yue.setText("可用余额：¥"
                + (String) SharedPreferencesUtil.getData(context,"useablesum","useablesum"));

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chongzhi:
                // The checks below stop at the first failure, in this order: empty, not numeric
                // per Util.isDigitD, then below 100. For example "50" passes the first two and is
                // rejected by the minimum, while "100" goes through to the request.
                String chongjine = chongzhi_jine.getText().toString().trim();

                if (chongjine.isEmpty()) {

                    showNotice("充值金额不能为空");

                } else if (!Util.isDigitD(chongjine)) {

                    showNotice("投资金额不合法");

                } else if (Double.parseDouble(chongjine) < 100) {

                    showNotice("投资金额不能小于100元");
                } else {

                    try {
                        JSONObject object = new JSONObject();

                        // The amount goes out as the trimmed text rather than a parsed number, so
                        // "100.50" is sent exactly as typed.
                        object.put("rechargeAmount", chongjine);
                        object.put("rechargeType", isBand);

                        // The URL is Config.CHONGZHI with the stored token appended, and the
                        // stored user id is passed as a separate argument.
                        RequestUtils
                                .clientPost(
                                        this,
                                        Config.CHONGZHI
                                                + (String) SharedPreferencesUtil.getData(
                                                context, "token", "token"),
                                        String.valueOf(SharedPreferencesUtil
                                                .getData(context, "userid",
                                                        "userid")), object,
                                        new NetCallBack(this) {

                                            @Override
                                            public void onMySuccess(String JSON,
                                                                    Gson gson) {

                                                System.out.println("ChongZhiActivity line 118 JSON = " + JSON);

                                                // A parse error or a missing data object ends up in
                                                // the catch below, which tells the user the recharge
                                                // request failed.
                                                try {
                                                    ChongZhiBean2 bean = gson.fromJson(JSON,
                                                            ChongZhiBean2.class);
                                                    int code = bean.getErrcode();
                                                    String msg = bean.getErrmsg();
                                                    if (code == 0) {
                                                        //充值请求成功，交给订单服务处理

                                                        String ordId = bean.getData().getOrdId();

                                                        // The service receives this activity. The result is
                                                        // read in onActivityResult under REQUEST_CODE_BAOFOO_SDK.
                                                        OrderService mService = new OrderService(ChongzhiActivity.this);
                                                        mService.execute(ordId);

                                                    } else {
                                                        //异常信息提示
                                                        showNotice(msg);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    showNotice("充值请求失败");
                                                }
                                            }

                                            // Network failures produce no notice from this screen.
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
                    } catch (Exception e) {
                        // If building the JSON body throws, clientPost is never reached and the
                        // error is only logged.
                        e.printStackTrace();
                    }
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the payment flow started through OrderService are handled; other
        // request codes go to the superclass only.
        if (requestCode == OrderService.REQUEST_CODE_BAOFOO_SDK) {

            if (data != null && data.getExtras() != null) {

                // Any PAY_RESULT other than "1" is treated as a failure and reported to the result
                // screen as 2.
                if (data.getExtras().getString("PAY_RESULT").equals("1")) {

                    Intent intent = new Intent(ChongzhiActivity.this, TouziResultActivity.class);
                    intent.putExtra("result", 1);
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(ChongzhiActivity.this, TouziResultActivity.class);
                    intent.putExtra("result", 2);
                    startActivity(intent);
                }
                // Closes the recharge screen once the result screen has been started, so going
                // back does not return here.
                finish();

            } else {
                // No extras means the payment flow returned without a result; the user stays on
                // this screen and sees a dialog saying payment was cancelled.
                String msg = "支付已被取消";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(msg);
                builder.show();
            }
        }
    }

    /**
     * Adapter for bank-card rows from BankListBean. Each row shows the bank icon, the last four
     * digits of the card and a mark on the row at selectIndex.
     */
    class PopAdapter extends BaseAdapter {

        Context context;
        List<BankListBean.DataEntity> list;

        public PopAdapter(Context context, List<BankListBean.DataEntity> list) {

            this.context = context;
            this.list = list;

        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row when one is given, but its child views are looked up again on
            // every call.
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_banklist_pop);
            }

            View kuaijie = convertView.findViewById(R.id.iskuaijie);
            final ImageView bank_ico = (ImageView) convertView
                    .findViewById(R.id.bank_ico);

            TextView num = (TextView) convertView.findViewById(R.id.num);
            ImageView is_select = (ImageView) convertView
                    .findViewById(R.id.is_select);

            mImageLoader.displayImage(list.get(position).getImageUrl(),
                    bank_ico);

            // Shows the last four characters of bankNo, for example "6222020200112233" becomes
            // "尾号：2233". bankNo must have at least four characters for substring to succeed.
            num.setText("尾号："
                    + list.get(position)
                    .getBankNo()
                    .substring(
                            list.get(position).getBankNo().length() - 4));

            // The quick-pay badge is shown on every row, whichever card it is.
            kuaijie.setVisibility(View.VISIBLE);

            // Only the row at selectIndex shows its mark. INVISIBLE keeps the mark's space, so
            // rows stay aligned.
            if (position == selectIndex) {
                is_select.setVisibility(View.VISIBLE);
            } else {
                is_select.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
