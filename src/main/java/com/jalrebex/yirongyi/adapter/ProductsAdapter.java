/*
 * List adapter for investment products that also drives a countdown for products not yet open. For
 * status 1 it looks up the row position in MainActivity.DJSMap: a missing entry is registered
 * through DJSCallBack.addItem, while an existing one is reduced by MainActivity.elapsedSeconds and
 * shown, and once it falls below zero the row leaves the map, becomes status 2 and the list is
 * redrawn. Other rows show progress and a status label, and every row shows rates, repayment mode
 * and a term or credit time chosen by borrow type.
 */
package com.jalrebex.yirongyi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.ProductInfo;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.main.DJSCallBack;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.view.ProgressView;

import java.util.List;

public class ProductsAdapter extends BaseAdapter {

    private List<ProductInfo.DataEntity> lists;
    /**
     * Receives each upcoming product's position and start value the first time its row is drawn
     * without a countdown entry.
     */
    private DJSCallBack callBack;

    public ProductsAdapter(List<ProductInfo.DataEntity> lists, DJSCallBack callback) {
        this.lists = lists;
        this.callBack = callback;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView==null) {
            convertView= UIUtils.inflate(R.layout.item_product);
            holder=new ViewHolder();
            holder.rl= (RelativeLayout) convertView.findViewById(R.id.pro_bg);
            holder.name= (TextView) convertView.findViewById(R.id.pro_name);
            holder.value= (TextView) convertView.findViewById(R.id.pro_value);
            holder.add= (TextView) convertView.findViewById(R.id.add_value);
            holder.total= (TextView) convertView.findViewById(R.id.pro_total);
            holder.type= (TextView) convertView.findViewById(R.id.pro_type);
            holder.status= (TextView) convertView.findViewById(R.id.pro_status);
            holder.ri= (TextView) convertView.findViewById(R.id.pro_ri);
            holder.date= (TextView) convertView.findViewById(R.id.pro_date);
            holder.progressView = (ProgressView) convertView.findViewById(R.id.pro_progress);
            holder.img_jiaxi= (ImageView) convertView.findViewById(R.id.img_jiaxi);
            convertView.setTag(holder);
        } else {
            holder= (ViewHolder) convertView.getTag();
        }
        ProductInfo.DataEntity info=lists.get(position);

        holder.name.setText(info.getBorrowTitle());
        System.out.println("》》》》》》》》》》》标题："+info.getBorrowTitle());
        holder.total.setText(info.getBorrowAmount()+"元");

        int paymentMode=info.getPaymentMode();
        holder.type.setText(getType(paymentMode));

        //金服单没有日息和期限字段
        int borrowType=info.getBorrowType();//getBorrowType()  = 4 优先    =3      =2金服单
        // Reset to visible first because a recycled row may come from a type-2 product, which
        // hides this area.
        holder.rl.setVisibility(View.VISIBLE);
        // Type 4 shows the ri label and the credit time in the date field; type 2 hides the area;
        // every other type hides ri while keeping its space and shows the term.
        if(borrowType==4) {
            System.out.println("qqqqqqqqqqqqqqqqqqqqqq");
            holder.ri.setVisibility(View.VISIBLE);
            holder.date.setText(info.getCreditTime()+"");
            //优先项目背景设置
            holder.rl.setBackgroundResource(R.drawable.product1);
        } else if(borrowType==2) {
            //金服单隐藏背景区域
            holder.rl.setVisibility(View.GONE);
        } else {
            System.out.println("wwwwwwwwwwwwwwwwwwwww"+borrowType);
            int isDay=info.getIsDayThe();
            holder.ri.setVisibility(View.INVISIBLE);
            // isDayThe of 1 gives a term in days; any other value is shown in months.
            if(isDay==1){
                //天标
                holder.date.setText("项目期限："+info.getDeadline()+"天");
            }else{
                //月标
                holder.date.setText("项目期限："+info.getDeadline()+"月");
            }
            //日息项目背景设置
            holder.rl.setBackgroundResource(R.drawable.product2);
        }

        int status=info.getBorrowStatus();
        if(status==1) {
            holder.progressView.setdegree(0,100.0);

            // DJSMap is keyed by list position, not by product, so an entry belongs to whichever
            // product sits at that index.
            Long times=MainActivity.DJSMap.get(position);//每条数据的截止上标时间
            //如果没有添加到map集合中，添加并显示时间
            if(null==times) {
                holder.status.setText("即将上标："+Util.format(info.getStartInvest()));
                //填入回调
                callBack.addItem(position,info.getStartInvest());
            }else{
                // Example: a stored value of 120 with elapsedSeconds 130 gives -10, so the entry
                // is removed and the row turns to status 2; a result of exactly 0 is still shown.
                times=times-MainActivity.elapsedSeconds;
                if(times<0){
                    //时间到了从集合内拿掉该条数据
                    MainActivity.DJSMap.remove(position);
                    //设置状态
                    lists.get(position).setBorrowStatus(2);
                    // Redraws the list so the changed item takes the non-countdown branch on its
                    // next getView.
                    notifyDataSetChanged();
                }else{
                    //在集合中改了日期，修改TextView
                    holder.status.setText("即将上标："+Util.format(times));
                }
            }
            }else{
                holder.progressView.setdegree(1,info.getJindu());
                holder.status.setText("产品状态："+ Util.getStautsText(status));
            }

        String addRate=info.getAddRate();
        // The add-on rate string is compared with exactly "0"; any other text, such as "0.0", is
        // shown as an extra rate with the img_jiaxi marker.
        if(addRate.equals("0")){
            holder.value.setText(Util.formatDouble(info.getAnnualRate()));
            holder.add.setVisibility(View.GONE);
            holder.img_jiaxi.setVisibility(View.GONE);
        }else{
            holder.value.setText(Util.formatDouble(info.getAnnualRate()));
            holder.add.setText("+"+addRate+"%");
            //加息率显示+匹配；产品上加息标识显示
            holder.add.setVisibility(View.VISIBLE);
            holder.img_jiaxi.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private String getType(int paymentMode) {

        String mode="还款方式：";
        // Modes other than 1 to 6 return only the label prefix with nothing after it.
        switch (paymentMode) {
            case 1:
                mode+="按月等额本息还款";
                break;
            case 2:
                mode+="先息后本还款";
                break;
            case 3:
                mode+="一次性还本息";
                break;
            case 4:
                mode+="按月等额本金";
                break;
            case 5:
                mode+="按月付息到期还本";
                break;
            case 6:
                mode+="按月付息到期还本月头付息";
                break;
        }
        return mode;
    }

    public class ViewHolder {
        RelativeLayout rl;
        TextView name;
        TextView value;
        TextView add;
        TextView total;
        TextView type;
        public TextView status;
        TextView ri;
        TextView date;
        ImageView img_jiaxi;
        public ProgressView progressView;
    }
}
