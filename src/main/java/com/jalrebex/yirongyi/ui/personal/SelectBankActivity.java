/*
 * Loads the bank list from the server, shows the bank names in a plain list, and on a tap returns
 * the chosen bank to the caller and closes. bankList and the adapter's names share one order, so a
 * tapped position indexes bankList directly.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.BankBean;
import com.jalrebex.yirongyi.bean.ChongzhiBankBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行(ChongzhiNewCardActivity 用 startActivityForResult 打开)。
 * 银行列表来自 QUICK_BANK；点选一项后返回 resultCode 200，
 * extra "json" 是 ChongzhiBankBean.DataEntity 的 JSON。
 */
public class SelectBankActivity extends BaseActivity {

    private ListView listView;
    /**
     * Starts empty and is replaced whole by the server list. Rows exist only after that, so a tap
     * never reads the empty list.
     */
    private List<BankBean.DataEntity> bankList = new ArrayList<BankBean.DataEntity>();

    @Override
    protected int mSetContentView() {
        return R.layout.activity_select_bank;
    }

    @Override
    protected void init() {
        setTitleText("选择银行");
        listView = (ListView) findViewById(R.id.bank_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectBank(bankList.get(position));
            }
        });
        loadBankList();
    }

    private void loadBankList() {
        // The saved token is appended to the URL. With no token saved, the default text "token" is
        // appended instead. The cast holds only while the token is saved as a String.
        String url = Config.QUICK_BANK + (String) SharedPreferencesUtil.getData(context, "token", "token");
        // The body is the saved user id as text, or "userid" when none is saved.
        RequestUtils.clientPost(url, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), new NetCallBack(this) {
            @Override
            public void onMySuccess(String result, Gson gson) {
                BankBean bean = gson.fromJson(result, BankBean.class);
                // With no data or no bankList, the list stays empty and no adapter is set.
                if (bean.getData() != null && bean.getData().getBankList() != null) {
                    bankList = bean.getData().getBankList();
                    List<String> names = new ArrayList<String>();
                    for (BankBean.DataEntity bank : bankList) {
                        names.add(bank.getBankName());
                    }
                    listView.setAdapter(new ArrayAdapter<String>(SelectBankActivity.this,
                            android.R.layout.simple_list_item_1, names));
                }
            }

            // A failed request leaves the list empty, and this screen shows no message.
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
    }

    /**
     * 单笔限额 singleBank -> perAmount，单日限额 dayBank -> dayAmount
     */
    private void selectBank(BankBean.DataEntity bank) {
        ChongzhiBankBean.DataEntity entity = new ChongzhiBankBean.DataEntity();
        entity.setBankCode(bank.getBankCode());
        entity.setBankName(bank.getBankName());
        entity.setPerAmount(bank.getSingleBank());
        entity.setDayAmount(bank.getDayBank());
        Intent data = new Intent();
        data.putExtra("json", new Gson().toJson(entity));
        // 200 marks a picked bank. Leaving with the back key sets no result, so the caller gets
        // the default cancel code.
        setResult(200, data);
        finish();
    }
}
