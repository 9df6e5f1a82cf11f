/*
 * Lets the user choose reward items for an investment amount. init reads "money" and requests the
 * items usable for that amount. setData builds one DaojuBeanItem per entry, keyed by list index,
 * and hands both collections to DaojuAdapter, which tracks the selection. Submit walks the checked
 * entries and returns them to the caller through setResult. It returns code 201 with a total
 * "amount" and comma-joined "cashId" for cash and red-packet items, or code 202 with "raiseAmount"
 * and one id when a type "30" item is checked. Index i in mBeans always lines up with index i in
 * datas, which is how ids are found.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.adapter.DaojuAdapter;
import com.jalrebex.yirongyi.bean.DaojuBeanItem;
import com.jalrebex.yirongyi.bean.HongbaoInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用红包
 */
public class HongbaoActivity extends BaseActivity implements View.OnClickListener {

    private String money;
    private ListView listview;
    private TextView submit;
    private List<HongbaoInfo.DataEntity> datas;
    /**
     * Keys run 0..n-1 in list order, so the submit loop can use get(i) for every i below size().
     */
    private Map<Integer, DaojuBeanItem> mDaojuDatas;
    private DaojuAdapter adapter;
    private Map<Integer, DaojuBeanItem> mBeans;
    private String redLId;
    private String raiseId;
    private String xianjinId;
    /**
     * Collects the chosen ids with a trailing comma, for example "12,15,".
     */
    StringBuilder sb = new StringBuilder();

    @Override
    protected int mSetContentView() {
        return R.layout.activity_hongbao_touzi;
    }

    @Override
    protected void init() {
        money = getIntent().getStringExtra("money");
        setTitleText("活动奖励");
        listview = (ListView) findViewById(R.id.listview);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection state lives in the adapter; submit reads it back through
                // getSelectPosition and getmDaojuDatas.
                adapter.setSelect(position);
            }
        });
        requestData(money);
    }

    private void requestData(String money) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("investAmount", money);
            // The stored token is appended to the URL, and the stored user id is sent with the
            // request.
            RequestUtils.clientPost(context, Config.TOUZI_HONGBAO+(String) SharedPreferencesUtil.getData(context,"token","token"),
                    String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid")), jsonObject,
                    new NetCallBack(context) {
                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            HongbaoInfo hongbaoInfo = gson.fromJson(result, HongbaoInfo.class);
                            // Only errcode 0 with a non-null list builds the screen. Any other
                            // reply leaves the list empty and the adapter null.
                            if (hongbaoInfo.getErrcode() == 0) {
                                datas = hongbaoInfo.getData();
                                if (datas != null) {
                                    setData();
                                }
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

    private void setData() {
        mDaojuDatas = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            String type = datas.get(i).getType();
            DaojuBeanItem bean = new DaojuBeanItem();
            bean.setType(type);
            bean.setChecked(false);
            bean.setUseAmount(datas.get(i).getUseAmount());
            bean.setAmount(datas.get(i).getAmount());
            mDaojuDatas.put(i, bean);
        }

        adapter = new DaojuAdapter(datas, this, mDaojuDatas,money);
        // For an empty list, a placeholder TextView is inserted at the ListView's position in its
        // parent and registered as its empty view.
        if (datas.size() < 1) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setText("暂无数据!");
            tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.DKGRAY);
            ViewGroup parent = (ViewGroup) listview.getParent();
            parent.addView(tv, parent.indexOfChild(listview));
            listview.setEmptyView(tv);
        }
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                double raiseAmount = 0;
                double titleSum = 0;
                // Before the response arrives the adapter is null, so submit does nothing.
                if(adapter==null){
                    return;
                }
                List<Boolean> mIscheck = new ArrayList<>();
                mBeans = adapter.getmDaojuDatas();
                if (mBeans == null) {
                    return;
                }

                // A position of -1 means nothing has been selected yet.
                if (adapter.getSelectPosition() == -1) {
                    showNotice2("请选择可用道具");
                    return;
                }

                for (int i = 0; i < mBeans.size(); i++) {
                    boolean checked = mBeans.get(i).isChecked();//得到每一个CheckBox的选中状态
                    // Unchecked entries are counted. If every entry is unchecked, the notice below
                    // is shown instead of a result.
                    if (!checked) {
                        mIscheck.add(checked);
                        continue;
                    }

                    //如果是加息券
                    if (mBeans.get(i).getType().equals("30")) {
                        raiseAmount = Double.valueOf(mBeans.get(i).getAmount());
                        raiseId = datas.get(i).getId();
                    } else if(mBeans.get(i).getType().equals("20")){//现金券
                        double cashAmount = Double.valueOf(mBeans.get(i).getAmount());
                        titleSum = titleSum + cashAmount;
                        xianjinId = datas.get(i).getId();
                        sb.append(xianjinId).append(",");
                    }else{//红包
                        double redLAmount = Double.valueOf(mBeans.get(i).getAmount());
                        titleSum = titleSum+redLAmount;
                        redLId = datas.get(i).getId();
                        sb.append(redLId).append(",");
                    }
                }
                if (mIscheck.size() == mBeans.size()) {
                    showNotice2("请选择可用道具");
                } else {
                    Intent data = new Intent();
                    // Any non-zero raise amount wins: code 202 returns only the raise id, and the
                    // summed cash and red-packet totals are not sent.
                    if(raiseAmount==0){
                        data.putExtra("amount",titleSum);
                        data.putExtra("cashId",sb.toString());
                        setResult(201, data);
                    }else {
                        data.putExtra("raiseAmount",raiseAmount);
                        data.putExtra("cashId", raiseId);
                        setResult(202, data);
                    }
                    finish();
                }

                break;
        }
    }
}
