/*
 * Lists the user's activity rewards in a pull-to-refresh list whose adapter is built once, over an
 * empty list, in init. A pull-down reloads page 1 and a pull-up asks for the next one.
 * requestData's success callback hands the rows to setData, which replaces or appends to that
 * shared list and notifies the adapter. The currpage field is raised before a pull-up request and
 * lowered again when that page fails, has a non-zero errcode, or comes back null or empty.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.widget.ListView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.adapter.HongbaoAdapter;
import com.jalrebex.yirongyi.bean.HongbaoInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import library.ILoadingLayout;
import library.PullToRefreshBase;
import library.PullToRefreshListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包页面
 */
public class MyHongbaoActivity extends BaseActivity {
    private PullToRefreshListView listview;
    private int currpage=1;
    /**
     * Owned by the activity and shared with HongbaoAdapter; setData changes it in place and then
     * notifies the adapter.
     */
    private List<HongbaoInfo.DataEntity> lists;
    private HongbaoAdapter adapter;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_hongbao;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("活动奖励");
        listview=(PullToRefreshListView)findViewById(R.id.listview);
        ILoadingLayout layoutProxy = listview.getLoadingLayoutProxy();
        layoutProxy.setPullLabel("下拉可以刷新");
        layoutProxy.setRefreshingLabel("正在刷新数据中");
        layoutProxy.setReleaseLabel("松开立即刷新");
        lists=new ArrayList<HongbaoInfo.DataEntity>();
        adapter=new HongbaoAdapter(lists,context);
        listview.setAdapter(adapter);
        // The list was just created, so this shows the empty view every time the screen starts.
        if(lists.size()<1){
            setEmptyListView(listview);
        }

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MainActivity.elapsedSeconds=0;
                currpage=1;
                requestData(currpage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request and set back by the callbacks if this page brings
                // nothing.
                currpage=currpage+1;
                requestData(currpage);
            }
        });

        requestData(currpage);

        loadingDialog.show();
    }

    /**
     * Sends the currpage field as curPage; every caller passes currpage, so it equals the page
     * parameter that the callbacks compare against.
     */
    private void requestData(final int page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("curPage", currpage);
            RequestUtils.clientPost(context, Config.MY_HONGBAO + (String) SharedPreferencesUtil.getData(context,
                    "token", "token"), String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), jsonObject,
                    new NetCallBack(context) {
                        @Override
                        public void onMyStart() {

                        }

                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            HongbaoInfo hongbaoInfo = gson.fromJson(result, HongbaoInfo.class);
                            // A pull-up that brings no rows gives its page back.
                            if ((hongbaoInfo.getErrcode() != 0 || hongbaoInfo.getData() == null
                                    || hongbaoInfo.getData().isEmpty()) && page > 1)
                                currpage = page - 1;
                            if (hongbaoInfo.getErrcode() == 0) {
                                List<HongbaoInfo.DataEntity> data = hongbaoInfo.getData();
                                // The data may be null here; setData handles that case differently
                                // for the first page and for later ones.
                                setData(page, data);
                            }
                        }

                        @Override
                        public void onMyFailure(Throwable e) {
                            if (page > 1)
                                currpage = page - 1;
                        }

                        @Override
                        public void onMyFinish() {
                            listview.onRefreshComplete();
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page 1 clears the list and refills it only when data is non-null, so a null first page
     * leaves the list empty. Later pages show a last-page toast when data is null or empty and
     * otherwise append. The adapter is notified on every path.
     */
    private void setData(int page, List<HongbaoInfo.DataEntity> data) {
        if(page==1){
            lists.clear();
            if(data!=null){
                lists.addAll(data);
            }
        }else{
            if(data==null){
                UIUtils.showToastSafe("当前已经是最后一页");
            }else if(data.size()==0){
                UIUtils.showToastSafe("当前已经是最后一页");
            }else{
                lists.addAll(data);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
