/*
 * Recharge screen for a card that is not yet bound: the user picks a bank in SelectBankActivity,
 * types a card number and an amount, and submits. onActivityResult stores the chosen bank in
 * entity and shows its per-transaction and daily limits. onClick refuses to build the request
 * until entity is set. A successful response carries HTML that is handed to
 * ChongzhiWebViewActivity to continue the payment.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ChongzhiBankBean;
import com.jalrebex.yirongyi.bean.ChongzhiBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ChongzhiNewCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView chongzhi_yue;
    private TextView bank_spin;
    private EditText bank_edit;
    private EditText chongzhi_jine;
    private Button chongzhi;
    /**
     * The bank picked in SelectBankActivity; it stays null until a result arrives, and that blocks
     * submission.
     */
    private ChongzhiBankBean.DataEntity entity = null;
    private TextView bi_xiane;
    private TextView ri_xiane;

    @Override
    protected int mSetContentView() {

        return R.layout.activity_chongzhi_newcard;
    }

    @Override
    protected void init() {
        setTitleText("充值");

        chongzhi_yue= (TextView) findViewById(R.id.chongzhi_yue);
        bi_xiane= (TextView) findViewById(R.id.bi_xiane);
        ri_xiane= (TextView) findViewById(R.id.ri_xiane);
        bank_edit= (EditText) findViewById(R.id.bank_edit);
        chongzhi_jine= (EditText) findViewById(R.id.chongzhi_jine);
        bank_spin= (TextView) findViewById(R.id.bank_spin);
        chongzhi= (Button) findViewById(R.id.chongzhi);
        bank_spin.setOnClickListener(this);
        chongzhi.setOnClickListener(this);


        // The balance comes from the logged-in user's data rather than from a server call.
        chongzhi_yue.setText("可用余额：¥" + loginUtils.getLoginBean().getUsableSum());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 200 is read; the bank is then decoded from the JSON string in the
        // "json" extra.
        if (resultCode == 200) {
            String json = data.getStringExtra("json");
            Gson gson = new Gson();
            entity = gson.fromJson(json, ChongzhiBankBean.DataEntity.class);
            bank_spin.setText(entity.getBankName());
            // Shows the raw limit values followed by the 万 (ten-thousand) suffix.
            bi_xiane.setText(entity.getPerAmount() + "万");
            ri_xiane.setText(entity.getDayAmount() + "万");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongzhi:
                String banknum = bank_edit.getText().toString().trim();
                String jine = chongzhi_jine.getText().toString().trim();

                // Checks stop at the first failure, in this order: bank chosen, card number
                // present, amount present, card number accepted by Util.checkBankCard, then amount
                // format.
                if(entity==null){
                    showNotice("您还没选择银行");
                }else if(banknum.isEmpty()){
                    showNotice("您还没有输入银行卡号");
                }else if(jine.isEmpty()){
                    showNotice("您还没有输入充值金额");
                }else if(!Util.checkBankCard(banknum)){
                    showNotice("您输入的不是正确的银行卡号");
                }else if(jine.isEmpty()||(jine.indexOf(".") != jine.lastIndexOf("."))){
                    showNotice("充值金额不合法");
                }else{
                    try {
                        JSONObject object=new JSONObject();
                        // The body carries the chosen bank's code, the card number and the amount
                        // exactly as typed.
                        object.put("bankCode",entity.getBankCode());
                        object.put("bankNo",banknum);
                        object.put("rechargeAmount",jine);
                        RequestUtils.clientPost(this, Config.CHONGZHI + (String) SharedPreferencesUtil.getData(
                                context, "token", "token"), String.valueOf(SharedPreferencesUtil
                                .getData(context, "userid", "userid")), object, new NetCallBack(this) {
                            @Override
                            public void onMySuccess(String json, Gson gson) {
                                ChongzhiBean bean=gson.fromJson(json,ChongzhiBean.class);
                                      // A non-zero errcode shows errmsg.
                                      if(bean.getErrcode()==0) {
                                          // On success, data holds an HTML page that
                                          // ChongzhiWebViewActivity receives under "html".
                                          String html=bean.getData();
                                          Intent intent=new Intent(ChongzhiNewCardActivity.this,ChongzhiWebViewActivity.class);
                                          intent.putExtra("html",html);
                                          startActivity(intent);
                                      } else {
                                          showNotice(bean.getErrmsg());
                                      }
                            }

                            // Failure, start and finish events show nothing on this screen.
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
                break;
            case R.id.bank_spin:
                Intent intent=new Intent(this,SelectBankActivity.class);
                // Request code 200 is the same value that onActivityResult checks as the result
                // code.
                startActivityForResult(intent,200);
                break;
            default:

                break;
        }
    }

}
