/*
 * Shows the user's fund records as a paged pull-to-refresh list: init fires the first request, a
 * pull-down reloads page 1 and a pull-up asks for the next page. getData posts the page number,
 * and its success callback replaces or extends mMingxiDatas. That is the same list object the
 * adapter reads, so the callback then notifies the adapter, or creates it the first time. The page
 * field moves forward before a pull-up request and moves back when that page fails or brings no
 * rows, so the next pull-up asks for the same page again. The finish callback closes both the
 * refresh header and the loading dialog.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.MingxiBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import library.PullToRefreshBase;
import library.PullToRefreshListView;

import org.json.JSONObject;

/**
 * 我的资金明细页面
 */
public class MingxiActivity extends BaseActivity {

    private PullToRefreshListView mingxi_list;
    /**
     * Number of the last page asked for; starts at 1, is raised by pull-up and is lowered again by
     * the callbacks when that page brings nothing.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter by reference, so changing it and then calling
     * notifyDataSetChanged is how the rows on screen are updated.
     */
    private List<MingxiBean.DataEntity> mMingxiDatas = new ArrayList<MingxiBean.DataEntity>();
    /**
     * Stays null until the first response that carries rows, which is why the empty-page branch
     * checks it before notifying.
     */
    private MingxiAdapter adapter;


    @Override
    protected int mSetContentView() {
        return R.layout.activity_mingxi;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("资金明细");
        mingxi_list = (PullToRefreshListView) findViewById(R.id.mingxi_list);
        setRefreshText(mingxi_list);
        // The loading dialog shown at the end of init is dismissed in this request's onMyFinish.
        getData(page);
        mingxi_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                MainActivity.elapsedSeconds = 0;
                // Resetting the field as well as passing 1 makes a later pull-up continue from
                // page 2.
                page = 1;
                getData(1);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request, e.g. from 2 to 3, and set back to 2 if page 3 fails
                // or has no rows.
                page++;
                getData(page);
            }
        });
        loadingDialog.show();
    }

    /**
     * The parameter shadows the field: callbacks use the parameter to know which page this
     * response belongs to, and write the field through MingxiActivity.this.page. The login token
     * read from shared preferences is appended to the endpoint URL, and the user id is passed as a
     * separate argument.
     */
    private void getData(final int page) {
        try {
            JSONObject object = new JSONObject();
            object.put("curPage", page);
            RequestUtils.clientPost(this, Config.ZIJINMINGXI + (String) SharedPreferencesUtil.getData(context,
                    "token", "token"), String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object, new NetCallBack(this) {
                @Override
                public void onMyStart() {
                }

                @Override
                public void onMySuccess(String result, Gson gson) {
                    MingxiBean bean = gson.fromJson(result, MingxiBean.class);
                    // A pull-up that brings no rows gives its page back.
                    if ((bean.getErrcode() != 0 || bean.getData() == null) && page > 1)
                        MingxiActivity.this.page = page - 1;
                    // A non-zero errcode leaves the list as it is; only the page rollback above
                    // applies.
                    if (bean.getErrcode() == 0) {
                        if(bean.getData()==null){
                            // A first page with no rows drops the records shown before.
                            if (page == 1 && adapter != null) {
                                mMingxiDatas.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The empty view is shown only when no records remain, so an empty
                            // later page keeps the rows already loaded.
                            if (mMingxiDatas.isEmpty()) {
                                setEmptyListView(mingxi_list);
                            }
                        }else {
                            List<MingxiBean.DataEntity> datas = bean.getData();
                            // Page 1 replaces the records and any other page appends to them, e.g.
                            // 10 rows followed by a page 2 of 10 gives 20.
                            if (page == 1) {
                                mMingxiDatas.clear();
                                mMingxiDatas.addAll(datas);
                            } else {
                                mMingxiDatas.addAll(datas);
                            }
                            // The adapter is built on the first page that has rows and is reused
                            // afterwards, since it already holds mMingxiDatas.
                            if (adapter == null) {
                                adapter = new MingxiAdapter(MingxiActivity.this, mMingxiDatas);
                                mingxi_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onMyFailure(Throwable e) {
                    // A failed pull-up gives its page back, e.g. a field of 3 returns to 2; page 1
                    // needs no rollback.
                    if (page > 1)
                        MingxiActivity.this.page = page - 1;
                }

                @Override
                public void onMyFinish() {
                    // Ends the pull animation started by either gesture, so the list can take the
                    // next pull.
                    mingxi_list.onRefreshComplete();
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器
     */
    class MingxiAdapter extends BaseAdapter {

        Context context;
        List<MingxiBean.DataEntity> list;

        /**
         * Keeps the caller's list itself rather than a copy, so rows the activity adds appear
         * after notifyDataSetChanged.
         */
        public MingxiAdapter(Context context, List<MingxiBean.DataEntity> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored as the view's tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MingxiAdapter.ViewHolder holder=null;
            if(convertView==null){
                holder=new MingxiAdapter.ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.item_mingxi_list,null);
                holder.mingxi_status= (TextView) convertView.findViewById(R.id.mingxi_status);
                holder.mingxi_name= (TextView) convertView.findViewById(R.id.mingxi_name);
                holder.mingxi_time= (TextView) convertView.findViewById(R.id.mingxi_time);
                holder.mingxi_money= (TextView) convertView.findViewById(R.id.mingxi_money);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }

            holder.mingxi_name.setText(list.get(position).getFundMode());
            holder.mingxi_time.setText(list.get(position).getRecordTime());
            // fundType must be a numeric string or parseInt throws. Values 1 to 4 pick the badge
            // background, its letter (冻 frozen, 解 unfrozen, 收 income, 支 expense) and the amount
            // colour, going from dark grey through light grey and green to red.
            switch (Integer.parseInt(list.get(position).getFundType())){
                case 1:
                    holder.mingxi_status.setBackgroundResource(R.drawable.shape_mingxi_lan);
                    holder.mingxi_status.setText("冻");
                    holder.mingxi_money.setText(list.get(position).getAmount());
                    holder.mingxi_money.setTextColor(Color.parseColor("#5e5e5e"));
                    break;
                case 2:
                    holder.mingxi_status.setBackgroundResource(R.drawable.shape_mingxi_zi);
                    holder.mingxi_status.setText("解");
                    holder.mingxi_money.setText(list.get(position).getAmount());
                    holder.mingxi_money.setTextColor(Color.parseColor("#9b9b9b"));
                    break;
                case 3:
                    holder.mingxi_status.setBackgroundResource(R.drawable.shape_mingxi_lv);
                    holder.mingxi_status.setText("收");
                    holder.mingxi_money.setText(list.get(position).getAmount());
                    holder.mingxi_money.setTextColor(Color.parseColor("#66cc00"));
                    break;
                case 4:
                    holder.mingxi_status.setBackgroundResource(R.drawable.shape_mingxi_red);
                    holder.mingxi_status.setText("支");
                    holder.mingxi_money.setText(list.get(position).getAmount());
                    holder.mingxi_money.setTextColor(Color.parseColor("#ff4a57"));
                    break;
            }
            return convertView;
        }


        /**
         * Caches the four text views of one row so that rebinding it skips the lookups.
         */
        class ViewHolder{
            TextView mingxi_status;
            TextView mingxi_name;
            TextView mingxi_time;
            TextView mingxi_money;
        }
    }
}
