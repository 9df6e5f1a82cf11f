/*
 * Binds a list of product entries to list rows, filling each row's title, amount, repayment mode,
 * term, status, progress and rate from one entry. getView reuses rows through a ViewHolder kept as
 * the row tag. It picks what to show from the entry's borrow type, borrow status and add rate. For
 * entries not yet open it reads a countdown map shared through MainActivity and hands new entries
 * to the callback. When a countdown runs out it sets the entry to status 2 and asks the list to
 * redraw.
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

/**
 * The list calls getCount, getItem, getItemId and getView here, and each of them reads straight
 * from the list held below.
 */
public class ProductsMainAdapter extends BaseAdapter {

    /**
     * Held by reference: getView sets an expired entry's borrow status to 2 on these same objects,
     * so the caller's list sees the change.
     */
    private List<ProductInfo.DataEntity> lists;
    /**
     * Told about each not-yet-open row that has no countdown entry yet, with its position and
     * start-invest value.
     */
    private DJSCallBack callBack;

    public ProductsMainAdapter(List<ProductInfo.DataEntity> lists, DJSCallBack callBack) {
        this.lists = lists;
        this.callBack = callBack;
        // lists.size() is called at once, so a null list throws here; each entry's deadline is
        // printed to standard output.
        for (int a = 0; a < lists.size(); a++) {
            System.out.println("lists.get(a).getDeadline() = " + lists.get(a).getDeadline());
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself; an out-of-range position throws from the list.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids follow list order rather than the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are inflated and looked up only when there is no recycled row; a recycled
        // row brings its holder back through the tag set below.
        if (convertView == null) {
            convertView = UIUtils.inflate(R.layout.item_product_main);
            viewHolder = new ViewHolder();
            viewHolder.rl = (RelativeLayout) convertView.findViewById(R.id.pro_bg);
            viewHolder.img_xinshou = (ImageView) convertView
                    .findViewById(R.id.img_xinshou);
            viewHolder.name = (TextView) convertView.findViewById(R.id.pro_name);
            viewHolder.value = (TextView) convertView.findViewById(R.id.pro_value);
            viewHolder.add = (TextView) convertView.findViewById(R.id.add_value);
            viewHolder.total = (TextView) convertView.findViewById(R.id.pro_total);
            viewHolder.type = (TextView) convertView.findViewById(R.id.pro_type);
            viewHolder.status = (TextView) convertView.findViewById(R.id.pro_status);
            viewHolder.ri = (TextView) convertView.findViewById(R.id.pro_ri);
            viewHolder.date = (TextView) convertView.findViewById(R.id.pro_date);
            viewHolder.progressView = (ProgressView) convertView.findViewById(R.id.pro_progress);
            viewHolder.img_jiaxi = (ImageView) convertView
                    .findViewById(R.id.img_jiaxi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProductInfo.DataEntity data = lists.get(position);
        viewHolder.name.setText(data.getBorrowTitle());
        viewHolder.total.setText(data.getBorrowAmount() + "元");
        int payType = data.getPaymentMode();
        viewHolder.type.setText(getType(payType));
        int borrowType = data.getBorrowType();
        int isDay = data.getIsDayThe();
        // Every branch sets the visibility of both the new-borrower image and the ri label,
        // because a recycled row keeps whatever a previous entry left.
        if (borrowType == 4) {
            viewHolder.ri.setVisibility(View.VISIBLE);
            // Type 4 shows the credit time as the term, with no unit text added.
            viewHolder.date.setText("" + data.getCreditTime());
            viewHolder.img_xinshou
                    .setVisibility(View.GONE);
        } else if (borrowType == 2) {
            // Type 2 replaces the title with a fixed label. The unit is days when isDayThe is 1
            // and months for any other value, e.g. deadline 3 with isDayThe 0 gets the month
            // suffix.
            viewHolder.name.setText("新手标");
            viewHolder.img_xinshou
                    .setVisibility(View.VISIBLE);
            viewHolder.ri.setVisibility(View.INVISIBLE);
            if (isDay == 1) {
                viewHolder.date.setText("项目期限：" + data.getDeadline() + "天");
            } else {
                viewHolder.date.setText("项目期限：" + data.getDeadline() + "月");
            }
        } else {
            // Any other type uses the same term rule as type 2 but keeps the entry's own title and
            // hides the image.
            viewHolder.img_xinshou.setVisibility(View.GONE);
            System.out.println("info.getDeadline() = " + data.getDeadline());
            viewHolder.ri.setVisibility(View.INVISIBLE);
            if (isDay == 1) {
                viewHolder.date.setText("项目期限：" + data.getDeadline() + "天");
            } else {
                viewHolder.date.setText("项目期限：" + data.getDeadline() + "月");
            }
        }
        int status = data.getBorrowStatus();
        // Only status 1 shows a countdown; setdegree gets 0 and 100 here, versus 1 and the entry's
        // own progress in the other branch.
        if (status == 1) {
            // not yet open: show the countdown until investing starts
            viewHolder.progressView.setdegree(0, 100);
            // DJSMap is keyed by row position and shared through MainActivity; a missing key means
            // no countdown is stored for this row yet.
            Long time = MainActivity.DJSMap.get(position);
            if (time == null) {
                viewHolder.status.setText("即将上标：" + Util.format(data.getStartInvest()));
                // On a miss the row shows the entry's own start time through Util.format and
                // passes position and start time to the callback; this branch runs on every draw
                // until the map holds the position.
                callBack.addItem(position, data.getStartInvest());
            } else {
                // Subtracts MainActivity.elapsedSeconds from the stored value. For example, 5000 − 6000 =
                // −1000 is below zero, so the entry is dropped, the item becomes status 2 and the
                // list redraws. The row then renders through the progress branch.
                time = time - MainActivity.elapsedSeconds;
                if (time < 0) {
                    MainActivity.DJSMap.remove(position);
                    lists.get(position).setBorrowStatus(2);
                    // This pass sets no status text, so the row keeps whatever text its recycled
                    // view held until the redraw binds it again.
                    notifyDataSetChanged();
                } else {
                    // A result of zero or more is shown, e.g. 6000 − 2000 = 4000 is passed to
                    // Util.format; exactly zero is still shown, because only negative values
                    // expire.
                    viewHolder.status.setText("即将上标：" + Util.format(time));
                }
            }
        } else {
            // Every status other than 1 shows the entry's progress and a status text from
            // Util.getStautsText.
            viewHolder.progressView.setdegree(1, data.getJindu());
            viewHolder.status.setText("产品状态：" + Util.getStautsText(status));
        }
        String addRate = data.getAddRate();


        // addRate must be non-null. Only the exact string "0" hides the bonus text and its image;
        // any other text is shown, e.g. "1.5" gives "+1.5%".
        if (addRate.equals("0")) {
            viewHolder.value.setText(Util.formatDouble(data.getAnnualRate()));
            viewHolder.add.setVisibility(View.GONE);
            viewHolder.img_jiaxi.setVisibility(View.GONE);
        } else {
            viewHolder.value.setText(Util.formatDouble(data.getAnnualRate()));
            viewHolder.add.setText("+"+addRate+"%");
            viewHolder.add.setVisibility(View.VISIBLE);
            viewHolder.img_jiaxi.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Builds the repayment label as a fixed prefix plus the text for codes 1 to 6; any other code,
     * such as 0, returns the prefix alone.
     */
    private String getType(int payType) {
        String s = "还款方式：";
        switch (payType) {
            case 1:
                s = s + "按月等额本息还款";
                break;
            case 2:
                s = s + "先息后本还款";
                break;
            case 3:
                s = s + "一次性还本息";
                break;
            case 4:
                s = s + "按月等额本金";
                break;
            case 5:
                s = s + "按月付息到期还本";
                break;
            case 6:
                s = s + "按月付息到期还本月头付息";
                break;
        }
        return s;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById; status and progressView are
     * public and the rest package-private.
     */
    public class ViewHolder {
        RelativeLayout rl;
        ImageView img_xinshou;
        TextView name;
        TextView value;
        TextView add;
        TextView total;
        TextView type;
        public TextView status;
        TextView ri;
        TextView date;
        public ProgressView progressView;
        ImageView img_jiaxi;

    }
}
