/*
 * Shows paged rows from Config.TOUBIAO in a pull-to-refresh list with three texts per row.
 * creatView stores the inflater and the host activity, wires the pull listener, and then resets
 * the row list, the adapter and page. The listener sets page (1 on pull-down, one more on pull-up)
 * and calls loadData. loadData posts only curPage with the access token on the address. Its
 * success callback replaces or appends rows and creates or notifies the single adapter, empty or
 * failed pull-ups step page back, and onMyFinish closes the pull header.
 */
package com.jalrebex.yirongyi.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ToubiaoBean;
import com.jalrebex.yirongyi.ui.touzi.YiTouActivity2;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import library.ILoadingLayout;
import library.PullToRefreshBase;
import library.PullToRefreshListView;

import org.json.JSONObject;

public class ToubiaoFragment extends BaseYitouFragment {

    private PullToRefreshListView listview;
    int page = 1;
    List<ToubiaoBean.DataEntity> toubiao_data;
    private ToubiaoAdapter adapter;
    /**
     * Set in creatView and used by loadData's request and callbacks, so creatView must run first.
     */
    public YiTouActivity2 mContext;
    private LayoutInflater inflater;
    @Override
    public View creatView(LayoutInflater inflater){
        this.inflater=inflater;
        // With a null root and attachToRoot false, the view is returned unattached and its root's
        // layout_ attributes are not applied here.
        View view = inflater.inflate(R.layout.fragment_yitou_toubiao, null, false);
        // The cast throws ClassCastException if the host activity is not a YiTouActivity2.
        mContext=(YiTouActivity2)getActivity();
        listview = (PullToRefreshListView) view
                .findViewById(R.id.id_toubiao_pulllistview);

        ILoadingLayout proxy = listview.getLoadingLayoutProxy();
        proxy.setPullLabel("下拉可以刷新");
        proxy.setRefreshingLabel("正在刷新数据中");
        proxy.setReleaseLabel("松开立即刷新");

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1; the success callback clears old rows before adding
                // the new ones.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Raised before the request; the callbacks step it back if the page brings no
                // rows. Example: page 3 becomes 4, and a failure sets it back to 3.
                page++;
                loadData();
            }
        });
        // Made after the listener is registered; it only has to exist before a success callback
        // reads it.
        toubiao_data = new ArrayList<>();
        // A new view starts again from page 1 with its own adapter.
        adapter = null;
        page = 1;
        return view;
    }

    @Override
    protected void loadData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only curPage is sent; unlike the two fragments on Config.HUIKUAN_JIESHU, this
            // request carries no repayStatus.
            jsonObject.put("curPage", page);
            RequestUtils
                    .clientPost(
                            mContext,
                            Config.TOUBIAO+loginUtils.getLoginBean().getAccessToken(),
                            jsonObject, new NetCallBack(mContext) {
                                @Override
                                public void onMySuccess(String result, Gson gson) {
                                    // Gson maps the reply onto ToubiaoBean; errcode and data
                                    // choose the branch below.
                                    ToubiaoBean bean = gson.fromJson(result, ToubiaoBean.class);
                                            // A pull-up that brings no rows gives its page back, so
                                            // the next pull-up asks for it again.
                                            if ((bean.getErrcode() != 0 || bean.getData() == null) && page > 1)
                                                page--;
                                            // A non-zero errcode leaves the current rows
                                            // untouched and shows errmsg.
                                            if (bean.getErrcode() == 0) {
                                                // The empty view is set only if no rows are loaded
                                                // yet, so a null page after earlier pages keeps
                                                // those rows.
                                                if (bean.getData()==null){
                                                    if (toubiao_data.isEmpty())
                                                    mContext.setEmptyListView(listview);
                                                }else{
                                                    List<ToubiaoBean.DataEntity> data=bean.getData();
                                                    // page still names the fetched page here, because
                                                    // the step back above needs null data or an error.
                                                    // Page 1 replaces the rows, and later pages append.
                                                    if (page > 1) {
                                                        toubiao_data.addAll(data);
                                                    } else {
                                                        toubiao_data.clear();
                                                        toubiao_data.addAll(data);
                                                }
                                                    // One adapter wraps the list; later pages only
                                                    // notify it, so the list keeps its place.
                                                    if (adapter == null) {
                                                        adapter = new ToubiaoAdapter(inflater, mContext, toubiao_data);
                                                        listview.setAdapter(adapter);
                                                    } else {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                mContext.showNotice(bean.getErrmsg());
                                            }
                                }

                                // The list keeps its rows; a failed pull-up gives its page back.
                                @Override
                                public void onMyFailure(Throwable error) {
                                    if (page > 1)
                                        page--;
                                }

                                @Override
                                public void onMyStart() {
                                }

                                @Override
                                public void onMyFinish() {
                                    // Ends the refreshing state of the pull header for this
                                    // request.
                                    listview.onRefreshComplete();
                                }
                            });
        } catch (Exception e) {
            // Only printed; any page change made by the listener stays.
            e.printStackTrace();
        }

    }

    /**
     * Inner adapter that reads the shared toubiao_data list live, one row per element in list
     * order.
     */
    class ToubiaoAdapter extends BaseAdapter{
        Context context;
        private LayoutInflater inflater;

        List<ToubiaoBean.DataEntity> data;
        public ToubiaoAdapter(LayoutInflater inflater, Context context, List<ToubiaoBean.DataEntity> data){
            this.context=context;
            this.data=data;
            this.inflater=inflater;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids move whenever a refresh replaces the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag, so lookups run only for newly
            // inflated rows.
            if (convertView == null) {
                holder=new ViewHolder();
                convertView=inflater.inflate(R.layout.item_yitou_toubiao, null);
                holder.item_toubiao_name=(TextView)convertView.findViewById(R.id.item_toubiao_name);
                holder.item_jine=(TextView)convertView.findViewById(R.id.item_jine);
                holder.item_date=(TextView)convertView.findViewById(R.id.item_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // All three texts are set on every call, so reused rows show no leftover values.
            holder.item_toubiao_name.setText(data.get(position).getBorrowTitle());
            holder.item_jine.setText(data.get(position).getInvestAmount());
            holder.item_date.setText(data.get(position).getInvestTime());

            return convertView;
        }

        class ViewHolder{
            TextView item_toubiao_name,item_jine,item_date;
        }
    }
}
