/*
 * List adapter for choosing coupons to apply to an investment: getView draws each coupon from
 * datas, while the checked state lives in mDaojuDatas keyed by list position, which
 * HongbaoActivity supplies with the investment amount. setSelect enforces the combination rules,
 * showing a notice through the activity when a choice is refused, then refreshes the list and
 * publishes the map through getmDaojuDatas. Cash (10) and bonus (20) coupons may be combined
 * within the investment amount, while any other type is only checked on its own.
 */
package com.jalrebex.yirongyi.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.DaojuBeanItem;
import com.jalrebex.yirongyi.bean.HongbaoInfo;
import com.jalrebex.yirongyi.ui.touzi.HongbaoActivity;
import com.jalrebex.yirongyi.util.UIUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设定投资红包页面的适配器
 */

public class DaojuAdapter extends BaseAdapter {

    onItemCheckedListener listener;
    private Map<Integer,DaojuBeanItem> mDaojuDatas;
    /**
     * Receives the same map reference as mDaojuDatas after each accepted setSelect; it stays null
     * until then.
     */
    private Map<Integer,DaojuBeanItem> mDaojuDatas2;

    private List<HongbaoInfo.DataEntity> datas;
    private HongbaoActivity context;

    /**
     * Records the last tapped position even when the selection is refused; -1 means nothing has
     * been tapped yet.
     */
    private int selectPosition = -1;

    /**
     * Investment amount as text; it is parsed with Double.valueOf when sums are checked, so
     * non-numeric text throws NumberFormatException.
     */
    String money = "";

    public DaojuAdapter(List<HongbaoInfo.DataEntity> datas, HongbaoActivity context, Map<Integer, DaojuBeanItem> mDaojuDatas, String money) {
        this.datas = datas;
        this.context = context;
        this.mDaojuDatas = mDaojuDatas;
        this.money = money;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers read data through the list and map they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views cached in a ViewHolder tag only when no recycled row is
        // offered.
        if(convertView==null) {
            holder = new ViewHolder();
            convertView=UIUtils.inflate(R.layout.item_daoju);
            holder.moneyView= (TextView) convertView.findViewById(R.id.money);
            holder.dateView= (TextView) convertView.findViewById(R.id.date);
            holder.tiaojianView= (TextView) convertView.findViewById(R.id.tiaojian);
            holder.isUsedView= (TextView) convertView.findViewById(R.id.is_used);
            holder.checkBox= (CheckBox) convertView.findViewById(R.id.cb_img);
            holder.rlBg= (RelativeLayout) convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Every field is set again on each call because a recycled row still shows the previous
        // coupon; mDaojuDatas needs an entry for every position, since the check box state is read
        // from it by index.
        HongbaoInfo.DataEntity entity = datas.get(position);
        String strType = entity.getType();
        holder.dateView.setText("有效期："+entity.getStartTime()+"~"+entity.getEndTime());
        holder.tiaojianView.setText("使用条件：投资额>="+entity.getUseAmount()+"元");
        setIsUsed(entity.getStatus(),holder.isUsedView);

        // 金额道具
        if(strType.equals("10")) {
            holder.moneyView.setText("金额：" + entity.getAmount() + "元");
            holder.rlBg.setBackgroundResource(R.drawable.xianjinjuan_bg);
        } else if(strType.equals("20")) {
            // 红利券
            holder.moneyView.setText("金额：" + entity.getAmount() + "元");
            holder.rlBg.setBackgroundResource(R.drawable.hongli_bg);
        } else {
            // 加息红包
            holder.moneyView.setText("加息：" + entity.getAmount() + "%");
            // Any type other than 10 or 20 is drawn as a rate-boost coupon with a percent value.
            holder.rlBg.setBackgroundResource(R.drawable.jiaxijuan_bg);
        }

        // 是否选中
        holder.checkBox.setChecked(mDaojuDatas.get(position).isChecked());

        return convertView;
    }


    //高亮显示
    public void setSelect(int position) {

        //设定指针
        selectPosition = position;

        String type = mDaojuDatas.get(position).getType();

        String currAmount = mDaojuDatas.get(position).getUseAmount();

        // 选中项是   现金券或红利券
        if(type.equals("10") || type.equals("20")) {

            // 若无此item已选中，选中；否则取消选中
            if(!mDaojuDatas.get(position).isChecked()) {

                // 遍历已选中list，加息券只能单独使用
                double useSum = Double.valueOf(currAmount);
                // Example: money "1000", tapped coupon useAmount "500" and one checked cash coupon
                // with useAmount "600" give useSum 1100, above 1000, so the notice shows and
                // nothing changes. A checked type-30 entry anywhere in the map also blocks the
                // choice.
                Set<Integer> keys = mDaojuDatas.keySet();
                for (Integer key : keys) {
                    DaojuBeanItem bean = mDaojuDatas.get(key);
                    String keyType = bean.getType();

                    // 含有加息券，return
                    if (keyType.equals("30") && bean.isChecked()) {
                        context.showNotice2("加息劵只能单独使用");
                        return;
                    }

                    // 现金券或红利券总金额大于投资额，return
                    if (keyType.equals("10") || keyType.equals("20")) {

                        if(bean.isChecked()) {
                            String amount = bean.getUseAmount();
                            // The running sum adds the useAmount of each checked cash or bonus
                            // coupon, not its face amount.
                            useSum = useSum + Double.valueOf(amount);
                            if (useSum > Double.valueOf(money)) {
                                context.showNotice2("道具金额大于投资额");
                                return;
                            }
                        }
                    }
                }

                // Reached only when no checked entry broke a rule; the new state is stored in the
                // shared map entry.
                mDaojuDatas.get(position).setChecked(true);

            } else {
                // 取消选中
                mDaojuDatas.get(position).setChecked(false);
            }

        } else { // 选中项是   加息券

            // 若无此item已选中，选中；否则取消选中
            if(mDaojuDatas.get(position).isChecked()) {
                mDaojuDatas.get(position).setChecked(false);
            } else {
                // 遍历list元素，将同类型中已选中的取消
                Set<Integer> keys = mDaojuDatas.keySet();
                // Both branches clear the flag, so every entry of every type ends up unchecked
                // before the tapped one is checked, leaving exactly one selection.
                for(Integer key:keys){
                    String arrType = mDaojuDatas.get(key).getType();
                    if(type.equals(arrType)) {
                        mDaojuDatas.get(key).setChecked(false);
                    } else {
                        mDaojuDatas.get(key).setChecked(false);
                    }
                }

                mDaojuDatas.get(position).setChecked(true);
            }
        }

        // Redraws the rows so check boxes match the map; refused choices return earlier and skip
        // both this refresh and setmDaojuDatas.
        notifyDataSetChanged();

        setmDaojuDatas(mDaojuDatas);
    }

    public void setmDaojuDatas(Map<Integer,DaojuBeanItem> mDaojuDatas2){
        this.mDaojuDatas2=mDaojuDatas2;
    }

    public Map<Integer,DaojuBeanItem> getmDaojuDatas(){
        return this.mDaojuDatas2;
    }

    class ViewHolder {
        TextView moneyView;
        TextView tiaojianView;
        TextView dateView;
        TextView isUsedView;
        RelativeLayout rlBg;
        CheckBox checkBox;
    }

    // 判断是否使用
    private void setIsUsed(String status,TextView isUsedView) {
        String str = "";
        // Statuses other than 0, 1 and 2 give empty text and keep the colour last set on the
        // recycled view; a null status throws NullPointerException.
        switch (status) {
            // 未使用
            case "0":
                str = "未使用";
                isUsedView.setTextColor(Color.parseColor("#2dbb9f"));
                break;
            // 已使用
            case "1":
                str = "已使用";
                isUsedView.setTextColor(Color.parseColor("#ff0000"));
                break;
            // 已逾期
            case "2":
                str = "已过期";
                isUsedView.setTextColor(Color.parseColor("#909493"));
                break;

        }
        isUsedView.setText(str);
    }

    public interface onItemCheckedListener {
        void checkedAfter();
    }

    public void setOnItemCheckedListener(onItemCheckedListener listener) {
        this.listener=listener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
