/*
 * List adapter for the user's own coupons: each row shows a coupon from datas with its value,
 * validity period, minimum investment and usage status, on a background picked by coupon type.
 * setSelect records tapped positions, while getView draws rows from datas alone.
 */
package com.jalrebex.yirongyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.HongbaoInfo;
import com.jalrebex.yirongyi.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包页面的列表
 */

public class HongbaoAdapter extends BaseAdapter {

    private List<HongbaoInfo.DataEntity> datas;
    private Context context;

    /**
     * Positions passed to setSelect, each stored once, in first-tap order.
     */
    private List<Integer> mPositions = new ArrayList<>();

    private int selectPosition = -1;

    public HongbaoAdapter(List<HongbaoInfo.DataEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null) {
            holder = new ViewHolder();
            // Inflated only when no recycled row is offered; the ViewHolder tag saves the
            // findViewById lookups on reuse.
            convertView=UIUtils.inflate(R.layout.item_hongbao);
            holder.moneyView= (TextView) convertView.findViewById(R.id.money);
            holder.dateView= (TextView) convertView.findViewById(R.id.date);
            holder.tiaojianView= (TextView) convertView.findViewById(R.id.tiaojian);
            holder.isUsedView= (TextView) convertView.findViewById(R.id.is_used);
            holder.rlBg= (RelativeLayout) convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }

        HongbaoInfo.DataEntity entity = datas.get(position);
        // Type 30 is shown as a rate increase in percent, every other type as an amount in yuan.
        if(entity.getType().equals("30")){
            holder.moneyView.setText("加息："+entity.getAmount()+"%");
        } else {
            holder.moneyView.setText("金额："+entity.getAmount()+"元");
        }

        holder.dateView.setText("有效期："+entity.getStartTime()+"~"+entity.getEndTime());
        holder.tiaojianView.setText("使用条件：投资额>="+entity.getUseAmount()+"元");
        setIsUsed(entity.getStatus(),holder.isUsedView);

        String type = entity.getType();
        // Parsing throws NumberFormatException for a non-numeric type; a number other than 10, 20
        // or 30 leaves whatever background the recycled row already had.
        switch (Integer.valueOf(type)) {
            case 10:
                holder.rlBg.setBackgroundResource(R.drawable.xianjinjuan_bg);
                break;
            case 20:
                holder.rlBg.setBackgroundResource(R.drawable.hongli_bg);
                break;
            case 30:
                holder.rlBg.setBackgroundResource(R.drawable.jiaxijuan_bg);
                break;
        }

        return convertView;
    }

    class ViewHolder {
        TextView moneyView;
        TextView tiaojianView;
        TextView dateView;
        TextView isUsedView;
        RelativeLayout rlBg;
    }

    // 判断是否使用
    private void setIsUsed(String status,TextView isUsedView) {
        String str = "";
        // Status codes differ from DaojuAdapter: both 1 and 2 read as used and 3 as expired; any
        // other value leaves empty text with the previous colour.
        switch (status) {
            // 未使用
            case "0":
                str = "未使用";
                isUsedView.setTextColor(Color.parseColor("#2dbb9f"));
                break;
            // 已使用
            case "1":
            case "2":
                str = "已使用";
                isUsedView.setTextColor(Color.parseColor("#ff0000"));
                break;
            // 已逾期
            case "3":
                str = "已过期";
                isUsedView.setTextColor(Color.parseColor("#909493"));
                break;

        }
        isUsedView.setText(str);
    }

    //高亮显示
    public void setSelect(int position) {
        // Always updates selectPosition, but a position is added to mPositions and the list
        // redrawn only on its first selection, so repeat taps cause no refresh.
        selectPosition = position;

        if(!mPositions.contains(position)) {
            mPositions.add(position);
            notifyDataSetChanged();
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

}
