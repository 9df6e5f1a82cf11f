/*
 * Shows the signed-in user's account page. It has a pull-to-refresh summary of balance, earnings,
 * total assets and pending returns, recharge and withdraw buttons, and a fixed six-row menu. Each
 * summary load posts the saved token and user id to the personal-info endpoint. On success it
 * fills the text views; on a non-zero errcode it opens the login screen. The recharge and withdraw
 * buttons fetch the same info again and route to a real-name prompt, a bind-card prompt, a notice
 * or the target screen. loadData also shows the real-name prompt after a 3-second delay, gated by
 * a per-user marker and an end-of-day time kept in SharedPreferences.
 */
package com.jalrebex.yirongyi.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.BankBean2;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.bean.PersonalBean2;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.personal.BankActivity;
import com.jalrebex.yirongyi.ui.personal.ChongzhiActivity;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.ui.personal.MingxiActivity;
import com.jalrebex.yirongyi.ui.personal.MyHongbaoActivity;
import com.jalrebex.yirongyi.ui.personal.SettingActivity;
import com.jalrebex.yirongyi.ui.personal.TixianActivity;
import com.jalrebex.yirongyi.ui.personal.YitouActivity;
import com.jalrebex.yirongyi.util.NoticeDialogUtil;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import library.NoScrollListView;
import library.PullToRefreshBase;
import library.PullToRefreshScrollView;

public class MyFragment extends BaseFragment  implements View.OnClickListener{
    public LoadingDialog loadingDialog;
    private  PullToRefreshScrollView scrollView;
    private TextView login_name,shouyi,user_yue,user_zonge,user_huishou_zonge;
    private Button chongzhi,tixian;
    private NoScrollListView my_list;
    /**
     * "0" means the user has not passed real-name verification. It starts as "1", so no prompt
     * appears until the arguments or a server response say otherwise, and every personal-info
     * response overwrites it.
     */
    private String isSync = "1";
    /**
     * Comes from the "useId2" argument (default "0") and is replaced by the login bean's id in
     * initDatas and loadBank. It is also used as the SharedPreferences key recording that the
     * prompt was shown for this user.
     */
    private String useId;
    /**
     * Balance parsed in goTixian and compared against the 2-yuan withdrawal minimum.
     */
    private double usableSum;
    private LoginBean.DataEntity loginBean;
    private Handler mHandler = MyApplication.getMainHandler();
    private static boolean isNotice = false;
    /**
     * Persisted under "tempTime": the real-name prompt is suppressed until the clock passes this
     * value; it is 0 until one is saved.
     */
    private long  tempTime = 0;
    /**
     * Set by initTime to 23:59:59 of the previous day.
     */
    private long  beforeTime = 0;
    /**
     * Milliseconds in one day, 24*60*60*1000 = 86,400,000, added to beforeTime to reach 23:59:59
     * today.
     */
    private static long  dayTime =24*60*60*1000;
    /**
     * Value stored under the key equal to useId. It reads "0" by default and equals useId once the
     * prompt has been shown for that user.
     */
    private String spUseId;
    @Override
    public View creatView(LayoutInflater inflater) {
       View view = inflater.inflate(R.layout.fragment_my, null, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are optional; without them isSync stays "1" and useId stays unset until
            // initDatas reads the login bean.
            isSync = bundle.getString("issync2", "1");
            useId = bundle.getString("useId2", "0");
            System.out.println("isSync = "+isSync);
            System.out.println("useId = "+useId);
        }

        initDatas();
        initView(view);
        return view;
    }

    private void initView(View view) {
        loadingDialog = new LoadingDialog(context);
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView);
        setRefreshScrollViewText(scrollView);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down re-runs the whole summary request; its onMyFinish calls
                // onRefreshComplete to end the pull animation.
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        login_name = (TextView) view.findViewById(R.id.login_name);
        shouyi = (TextView) view.findViewById(R.id.shouyi);
        user_yue = (TextView) view.findViewById(R.id.user_yue);
        user_zonge = (TextView) view.findViewById(R.id.user_zonge);
        user_huishou_zonge = (TextView) view.findViewById(R.id.user_huishou_zonge);
        chongzhi = (Button) view.findViewById(R.id.chongzhi);
        tixian = (Button) view.findViewById(R.id.tixian);
        my_list = (NoScrollListView) view.findViewById(R.id.my_list);

        chongzhi.setOnClickListener(this);
        tixian.setOnClickListener(this);

        // Rows come from getMylist, whose order must match the position cases in the click
        // listener below.
        List<HashMap<String, Object>> data = getMylist();
        my_list.setAdapter(new MyAdapter(getActivity(), data));
        my_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // Positions follow getMylist's order: 0 invested projects, 1 fund details, 2 bank
               // cards, 3 activity rewards, 4 settings, 5 log out.
               switch (position){
                   case 0:
                       startActivity(new Intent(getActivity(),YitouActivity.class));
                       break;
                   case 1:
                       startActivity(new Intent(getActivity(),MingxiActivity.class));
                       break;
                   case 2:
                       Intent intent = new Intent(getActivity(), BankActivity.class);
                       startActivity(intent);
                       break;
                   case 3:
                       startActivity(new Intent(getActivity(), MyHongbaoActivity.class));
                       break;
                   case 4:
                       startActivity(new Intent(getActivity(), SettingActivity.class));
                       break;
                   case 5:
                       // Logging out clears the login key and overwrites the saved gesture,
                       // username and login flag with fixed values. It then switches MainActivity
                       // to fragment index 1 and opens the login screen.
                       loginUtils.clearKey(getActivity());
                       SharedPreferencesUtil.saveData(context,"guesture","a");
                       SharedPreferencesUtil.saveData(context,"username","A");
                       SharedPreferencesUtil.saveData(context,"islogin","false");
                      ((MainActivity)getActivity()).setFragmentIndex(1);
                       startActivity(new Intent(getActivity(), LoginActivity.class));
                       break;
               }
            }


        });
    }
    @Override
    protected void loadData() {
        // Refreshes the summary, then loads the times and the stored per-user marker that
        // tishiShimingDialog checks.
        initDatas();
        initTime();
        // After 3 seconds, isSync holds whatever the latest response or the arguments set. "0"
        // leads on to the time and per-user checks in tishiShimingDialog.
        mHandler.postDelayed(new Runnable() {//3秒后执行Runnable中的run方法
            @Override
            public void run() {

                if (isSync.equals("0")) {
                    tishiShimingDialog();
                }

            }
        }, 3000);

    }

    /**
     * Computes yesterday at 23:59:59 and reads the saved tempTime and per-user marker. Example: on
     * 15 March at 10:00, beforeTime becomes 14 March 23:59:59. On the 1st of a month, day - 1 is
     * 0, which the lenient Calendar rolls back to the last day of the previous month.
     */
    private void initTime() {
        Calendar c = Calendar.getInstance();
        int day = c.get(c.DAY_OF_MONTH);
        int year = c.get(c.YEAR);
        int month = c.get(c.MONTH);
        c.set(year, month, day - 1, 23, 59, 59);
        beforeTime = c.getTimeInMillis();
        // The default is the field's current value, which is 0 on the first run.
        tempTime = (long) SharedPreferencesUtil.getData(context,"tempTime",tempTime);
        // Reads the entry keyed by the user id itself; tishiShimingDialog writes useId there once
        // the prompt is shown.
        spUseId = (String) SharedPreferencesUtil.getData(context,useId,"0");
    }

    /**
     * Shows the real-name prompt only when four things hold: this user has no stored marker,
     * isSync is "0", and now is past both beforeTime and tempTime.
     */
    private void tishiShimingDialog() {
        if(!spUseId.equals(useId)&& isSync.equals("0") && beforeTime < System.currentTimeMillis()&& tempTime < System.currentTimeMillis()){
            // beforeTime + one day is 23:59:59 today. Example: a prompt at 15 March 10:00 saves 15
            // March 23:59:59, so no user sees it again before then. The marker saved next makes
            // this user fail the first condition on later checks.
            tempTime = beforeTime+ dayTime;
            SharedPreferencesUtil.saveData(context,"tempTime", tempTime);
            SharedPreferencesUtil.saveData(context,useId,useId);
            NoticeDialogUtil.showShimingDialog(context);
        }

    }

    /**
     * Reads the login bean to refresh useId, then posts to the PERSONAL URL with the saved "token"
     * appended, along with the saved "userid". The literal defaults "token" and "userid" are sent
     * if nothing is saved.
     */
    private void initDatas(){
        System.out.println("MyFragment initDatas line 210----------------");
        loginBean = loginUtils.getLoginBean();
        String accessToken = "";
        System.out.println("String.valueOf(SharedPreferencesUtil.getData(context,SharedPreferencesUtil.USERID,0)) = "+( String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid"))));
        if (loginBean != null) {
            useId=loginBean.getId();
            System.out.println("accessToken = " + accessToken);
        }
        String accessToken1 = (String) SharedPreferencesUtil.getData(context,"token","token");
        // Formats with two decimals, no grouping and at least one integer digit: 1234.5 shows as
        // 1234.50 and 0.5 as 0.50.
        final DecimalFormat df = new DecimalFormat("######0.00");
        RequestUtils.clientPost(Config.PERSONAL+accessToken1,String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid")), new NetCallBack(getActivity()) {
            @Override
            public void onMyStart() {
                loadingDialog.show();
            }

            @Override
            public void onMyFailure(Throwable e) {
            }

            @Override
            public void onMySuccess(String result, Gson gson) {
                System.out.println("MyFragment result = "+result);
                PersonalBean2 bean2 = gson.fromJson(result,PersonalBean2.class);
                // errcode 0 means success; any other code sends the user to the login screen.
                if (bean2.getErrcode() == 0) {
                    PersonalBean2.DataEntity data = bean2.getData();
                    // Overwrites the shared isSync that loadData's delayed check reads.
                    isSync = data.getIsSync();

                    String usableSum =data.getUsableSum();
                    // A missing field blanks its view; a present one must parse as a number, or
                    // parseDouble throws.
                    if (usableSum != null) {
                        user_yue.setText("" + df.format(Double.parseDouble(usableSum)));
                        SharedPreferencesUtil.saveData(context,"useablesum",""+df.format(Double.parseDouble(usableSum)));
                    } else {
                        user_yue.setText("");
                    }
                    // Masks the saved phone to its first three and last four digits, e.g.
                    // 13812345678 becomes 138****5678. The stored value needs at least 11
                    // characters for substring(7,11).
                    String username = ((String) SharedPreferencesUtil.getData(context,"phone","133")).substring(0,3)+"****"+((String) SharedPreferencesUtil.getData(context,"phone","133")).substring(7,11);
                    System.out.println("username 11111111111111= " + username);
                    if (username != null) {
                        login_name.setText(username + "，您好！");
                    } else {
                        login_name.setText("您好！");
                    }
                    String hasInterest = data.getHasInterest();
                    if (hasInterest != null) {
                        shouyi.setText("" + df.format(Double.parseDouble(hasInterest)));
                    } else {
                        shouyi.setText("");
                    }
                    String accountSum =data.getAccountSum();
                    if (accountSum != null) {
                        user_zonge.setText("" + df.format(Double.parseDouble(accountSum)));
                    } else {
                        user_zonge.setText("");
                    }
                    String dueinSum = data.getDueinSum();
                    if (dueinSum != null) {
                        user_huishou_zonge.setText("" + df.format(Double.parseDouble(dueinSum)));
                    } else {
                        user_huishou_zonge.setText("");
                    }
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
            }
            @Override
            public void onMyFinish() {
                // Hides the spinner shown in onMyStart and ends the pull-down animation started by
                // the refresh listener.
                loadingDialog.dismiss();
                scrollView.onRefreshComplete();
            }
        });
    }
    /**
     * Builds the menu rows as maps holding an "image" drawable id and a "text" label, both read by
     * MyAdapter.getView. Their order defines the positions handled in onItemClick.
     */
    private List<HashMap<String, Object>> getMylist() {
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("image", R.drawable.my_yitou);
        map.put("text", "已投项目");
        data.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("image", R.drawable.my_zijin);
        map1.put("text", "资金明细");
        data.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("image", R.drawable.bank);
        map2.put("text", "我的银行卡");
        data.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("image", R.drawable.my_hongbao);
        map3.put("text", "活动奖励");
        data.add(map3);

        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("image", R.drawable.my_setting);
        map4.put("text", "个人设置");
        data.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("image", R.drawable.my_exit);
        map5.put("text", "退出登陆");
        data.add(map5);
        return data;
    }

    /**
     * Posts the saved token and user id to the QUICK_CARD endpoint. On errcode 0 it opens
     * BankActivity with that errcode as the "errcode" extra. It shows no loading dialog and only
     * ends the pull-down refresh when done.
     */
    private void loadBank() {
        System.out.println("loadBank----------------");
        loginBean = loginUtils.getLoginBean();
        String accessToken4 = "";
        if (loginBean != null) {
            useId=loginBean.getId();
            accessToken4 = loginBean.getAccessToken();
        }
        String accessToken = (String) SharedPreferencesUtil.getData(context,"token","token");
        DecimalFormat df = new DecimalFormat("######0.00");
        RequestUtils.clientPost(Config.QUICK_CARD+accessToken,String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid")), new NetCallBack(getActivity()) {
            @Override
            public void onMyStart() {
            }

            @Override
            public void onMyFailure(Throwable e) {
            }

            @Override
            public void onMySuccess(String result, Gson gson) {
                System.out.println("MyFragment bank result = "+result);
                BankBean2 bean2 = gson.fromJson(result,BankBean2.class);
                if (bean2.getErrcode() == 0) {
                    Intent intent = new Intent(getActivity(), BankActivity.class);
                    intent.putExtra("errcode",bean2.getErrcode()) ;
                    startActivity(intent);
                }
            }

            @Override
            public void onMyFinish() {
                scrollView.onRefreshComplete();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Recharge fetches fresh personal info, then branches. isSync "0" shows the real-name
            // dialog; otherwise isHasQuickCard "0" shows the bind-card dialog. Only a verified
            // user with a card reaches ChongzhiActivity.
            case R.id.chongzhi:
                System.out.println("chongzhi==========================");
                LoginBean.DataEntity loginBean = loginUtils.getLoginBean();

                String accessToken = "";
                if (loginBean != null) {
                    accessToken = loginBean.getAccessToken();
                }
                String accessToken1 = (String) SharedPreferencesUtil.getData(context,"token","token");
                RequestUtils.clientPost(Config.PERSONAL+accessToken1, String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid")), new NetCallBack(getActivity()) {
                    @Override
                    public void onMyStart() {
                        loadingDialog.show();
                    }
                    @Override
                    public void onMyFailure(Throwable e) {
                    }
                    @Override
                    public void onMySuccess(String result, Gson gson) {

                        PersonalBean2 bean2 = gson.fromJson(result,PersonalBean2.class);
                        if (bean2.getErrcode() == 0) {
                            isSync = bean2.getData().getIsSync();
                            System.out.println("是否实名认证：0是没有"+isSync);
                            if(isSync.equals("0")){
                                NoticeDialogUtil.showShimingDialog(getActivity());
                            }else{
                                System.out.println("是否绑卡：0是没有"+bean2.getData().getIsHasQuickCard());
                                if(bean2.getData().getIsHasQuickCard().equals("0")){
                                    NoticeDialogUtil.showBindCardDialog(getActivity());
                                    chongzhi.setEnabled(true) ;
                                }else{
                                    Intent intent = new Intent(getActivity(), ChongzhiActivity.class);

                                    // The card flag goes along as the "isband" extra; on this
                                    // branch it is never "0".
                                    intent.putExtra("isband",bean2.getData().getIsHasQuickCard());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    @Override
                    public void onMyFinish() {
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.tixian:
                // Withdraw follows the same fetch-then-check path in goTixian.
                goTixian();

                break;
            default:
                break;
        }
    }

    /**
     * Fetches personal info and shows the real-name dialog when isSync is "0". Otherwise it opens
     * TixianActivity only if the balance is strictly above 2: 2.01 proceeds, while 2.00 shows the
     * notice through MainActivity. The balance must be present and numeric for parseDouble.
     */
    private void goTixian() {
        LoginBean.DataEntity loginBean = loginUtils.getLoginBean();
        String accessToken4 = "";
        if (loginBean != null) {
            accessToken4 = loginBean.getAccessToken();
        }

        String accessToken2 = (String) SharedPreferencesUtil.getData(context,"token","token");
        RequestUtils.clientPost(Config.PERSONAL+accessToken2,String.valueOf(SharedPreferencesUtil.getData(context,"userid","userid")), new NetCallBack(context) {
            @Override
            public void onMyStart() {
            }

            @Override
            public void onMySuccess(String result, Gson gson) {
                PersonalBean2 bean2 = gson.fromJson(result,PersonalBean2.class);
                if (bean2.getErrcode() == 0) {
                    isSync = bean2.getData().getIsSync();
                    usableSum = Double.parseDouble(bean2.getData().getUsableSum());
                    if(isSync.equals("0")){
                        NoticeDialogUtil.showShimingDialog(getActivity());
                    }else {
                        if(usableSum >2){
                            startActivity(new Intent(context, TixianActivity.class));
                        }else{
                            ((MainActivity)getActivity()).showNotice("余额必须大于2元才能提现");
                        }
                    }

                }
            }

            @Override
            public void onMyFailure(Throwable e) {
            }

            @Override
            public void onMyFinish() {
            }
        });
    }


    /**
     * Adapter with one row per getMylist map. It inflates item_my_list and caches the row's image
     * and text views in a ViewHolder tag, so recycled rows skip findViewById.
     */
    class MyAdapter extends BaseAdapter {

        Context context;
        List<HashMap<String, Object>> data;

        public MyAdapter(Context context, List<HashMap<String, Object>> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the map; the click listener only uses positions.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and tagged
            // with its holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_my_list, null);
                holder.my_list_image = (ImageView) convertView.findViewById(R.id.my_list_image);
                holder.my_list_text = (TextView) convertView.findViewById(R.id.my_list_text);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The "image" value must be an Integer resource id for the int cast to succeed.
            holder.my_list_image.setImageResource((int) data.get(position).get("image"));
            holder.my_list_text.setText(data.get(position).get("text").toString());

            return convertView;
        }

        class ViewHolder {
            ImageView my_list_image;
            TextView my_list_text;
        }
    }
}
