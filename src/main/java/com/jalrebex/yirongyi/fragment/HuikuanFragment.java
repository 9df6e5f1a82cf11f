/*
 * Shows paged rows from Config.HUIKUAN_JIESHU in a pull-to-refresh list. creatView builds the view
 * and resets the state the callbacks share: the row list, the adapter and the page counter. The
 * refresh listener moves page (back to 1 on pull-down, up by one on pull-up) and then calls
 * loadData. loadData posts curPage and repayStatus 0, with the login access token appended to the
 * address. Its success callback replaces the rows on page 1 or appends them on later pages, then
 * creates the adapter once or notifies it, and onMyFinish closes the pull header.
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
import com.jalrebex.yirongyi.bean.YitouHuikuanBean;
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

public class HuikuanFragment extends BaseYitouFragment {
    private PullToRefreshListView listview;
    private List<YitouHuikuanBean.DataEntity> huikuan_data;
    private HuikuanAdapter adapter;
    int page = 1;
    /**
     * Must run before loadData, because the callback there uses listview, huikuan_data and adapter
     * as set here. The layout is inflated against container with attachToRoot false, so the view
     * is returned unattached.
     */
    @Override
    public View creatView(LayoutInflater inflater){
        View view = inflater.inflate(R.layout.fragment_yitou_huikuan, container, false);
        // Created before any request can answer, because every success callback reads and changes
        // it. A new view starts again from page 1 with its own adapter.
        huikuan_data = new ArrayList<YitouHuikuanBean.DataEntity>();
        adapter = null;
        page = 1;
        // The cast throws ClassCastException if the view with this id in the layout is not a
        // PullToRefreshListView.
        listview = (PullToRefreshListView) view
                .findViewById(R.id.id_huikuan_pulllistview);

        // These texts appear in the list's header while the user pulls, while a refresh runs, and
        // once releasing would start one.
        ILoadingLayout proxy = listview.getLoadingLayoutProxy();
        proxy.setPullLabel("下拉可以刷新");
        proxy.setRefreshingLabel("正在刷新数据中");
        proxy.setReleaseLabel("松开立即刷新");

        // OnRefreshListener2 gives pulling down and pulling up separate callbacks, so the two
        // directions can move page differently before the same loadData.
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1; the success callback then clears the old
                // rows before adding the new ones.
                page = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Raised before the request, so the request asks for the next page; the callbacks
                // step it back if that page brings nothing. Example: with page 2 on screen, a
                // pull-up asks for 3, and a reply with null data sets page back to 2.
                page++;
                loadData();
            }
        });

        return view;
    }
    /**
     * Sends one request for the current value of page. The result arrives later in the callback,
     * which changes huikuan_data, adapter and page.
     */
    @Override
    protected void loadData() {

        try {
            // curPage carries page. repayStatus is fixed at 0 here; JieshuFragment sends 1 to the
            // same address and builds the same body otherwise.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("curPage", page);
            jsonObject.put("repayStatus", 0);
            // The access token is joined onto the address by string concatenation rather than sent
            // in the body.
            RequestUtils
                    .clientPost(
                            this.getActivity(),
                            Config.HUIKUAN_JIESHU+loginUtils.getLoginBean().getAccessToken(),
                            jsonObject, new NetCallBack(getActivity()) {
                                @Override
                                public void onMySuccess(String result, Gson gson) {
                                    // Gson maps the reply text onto YitouHuikuanBean; errcode and
                                    // data then decide which branch below runs.
                                    YitouHuikuanBean bean = gson.fromJson(result, YitouHuikuanBean.class);
                                            // A pull-up that brings no rows gives its page back, so
                                            // the next pull-up asks for it again.
                                            if ((bean.getErrcode() != 0 || bean.getData() == null) && page > 1)
                                                page--;
                                            // A non-zero errcode leaves the current rows untouched
                                            // and shows errmsg.
                                            if (bean.getErrcode() == 0) {
                                                // With null data on success, the empty view appears
                                                // only if no rows exist yet. A pull-up past the last
                                                // page therefore keeps the rows already shown.
                                                // Example: 20 rows on screen and a null reply leaves
                                                // all 20 in place.
                                                if(bean.getData()==null){
                                                    if (huikuan_data.isEmpty())
                                                    ((YiTouActivity2)mContext).setEmptyListView(listview);
                                                }else {
                                                    List<YitouHuikuanBean.DataEntity> data=bean.getData();
                                                    // The step back above runs only when data is null or
                                                    // errcode is non-zero, so here page still names the
                                                    // page just fetched. A non-empty list is appended on
                                                    // later pages. A non-null but empty list also counts
                                                    // as a result: it adds nothing and leaves page
                                                    // advanced.
                                                    if (page > 1) {
                                                        huikuan_data.addAll(data);
                                                    } else {
                                                        huikuan_data.clear();
                                                        huikuan_data.addAll(data);
                                                    }
                                                    // The adapter holds the huikuan_data reference
                                                    // itself, so refilling that list and calling
                                                    // notifyDataSetChanged is enough. A new adapter is
                                                    // made only after creatView has set adapter back to
                                                    // null.
                                                    if (adapter == null) {
                                                        adapter = new HuikuanAdapter(inflater, mContext,huikuan_data);
                                                        listview.setAdapter(adapter);
                                                    } else {
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }

                                            } else {
                                                ((YiTouActivity2)mContext).showNotice(bean.getErrmsg());
                                            }
                                }

                                // Rows stay as they were; a failed pull-up gives its page back.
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
                                    // Closes the pull header opened by the refresh that started
                                    // this request; a header left open would keep the list in its
                                    // refreshing state.
                                    listview.onRefreshComplete();
                                }
                            });
        } catch (Exception e) {
            // An exception here is only printed, and page keeps any change the refresh listener
            // already made.
            e.printStackTrace();
        }

    }

    /**
     * Inner adapter that shows one row per element of the list it was given, in list order,
     * reading the list live on every call.
     */
    class HuikuanAdapter extends BaseAdapter{
        Context context;
        private LayoutInflater inflater;
        private List<YitouHuikuanBean.DataEntity> list;

        public HuikuanAdapter(LayoutInflater inflater,Context context,List<YitouHuikuanBean.DataEntity> list){
            this.context=context;
            this.list=list;
            this.inflater=inflater;
        }
        @Override
        public int getCount() {
            // Reads the current size of the shared list, so the count follows huikuan_data after
            // each notify.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids don't stay with a record when a refresh
            // replaces or reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                holder=new ViewHolder();
                // Inflated with a null parent, so the item root's layout_ attributes are not
                // turned into layout parameters at this point.
                convertView=inflater.inflate(R.layout.item_yitou_huikuan, null);
                holder.item_huikuan_name=(TextView)convertView.findViewById(R.id.item_huikuan_name);
                holder.item_benjin=(TextView)convertView.findViewById(R.id.item_benjin);
                holder.item_lixi=(TextView)convertView.findViewById(R.id.item_lixi);
                holder.item_qishu=(TextView)convertView.findViewById(R.id.item_qishu);
                holder.item_date=(TextView)convertView.findViewById(R.id.item_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // All five texts are set on every call, so a recycled row shows no value left over
            // from its previous position.
            holder.item_huikuan_name.setText(list.get(position).getBorrowTitle());
            holder.item_benjin.setText(list.get(position).getStillPrincipal());
            holder.item_lixi.setText(list.get(position).getRecievedInterest());
            holder.item_qishu.setText(list.get(position).getRepayPeriod());
            holder.item_date.setText(list.get(position).getRepayDate());

            return convertView;
        }

        class ViewHolder{
            TextView item_huikuan_name,item_benjin,item_lixi,item_qishu,item_date;
        }
    }
}
