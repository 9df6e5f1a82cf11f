/*
 * Activity screen for binding a bank card to the logged-in user. Three HTTP requests drive it:
 * loading the bank list, sending a verification code, and confirming the binding. Each request
 * appends an access token to a `Config` URL and sends the user id stored in shared preferences
 * under "userid". Bank-list results become spinner items, and picking one stores the bank's code
 * and limits in fields that the confirmation request later reads. A successful code request starts
 * a 60-second button countdown on a background thread, posted back through a `Handler`. A
 * successful confirmation opens `FinalActivity`. Two further methods build and show an expandable
 * two-level bank tree that also writes the selected `code` and `name`.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.BankBean;
import com.jalrebex.yirongyi.bean.BankMessageBean;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.imgUtls.DisplayImageOptionsCfg;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.telsatix.spiner.demo.widget.AbstractSpinerAdapter;
import com.telsatix.spiner.demo.widget.CustemObject;
import com.telsatix.spiner.demo.widget.CustemSpinerAdapter;
import com.telsatix.spiner.demo.widget.SpinerPopWindow;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONObject;

/**
 * Listens to clicks on its own views and to item selection from the spinner adapter, routing both
 * into the card-binding flow.
 */
public class BingCardActivity extends BaseActivity implements View.OnClickListener, AbstractSpinerAdapter.IOnItemSelectListener {
    private ArrayAdapter<String> arr_adapter;
    private List<String> data_list;
    private EditText phonenumber, confirmphonenumber, yanzhengma;
    private LoginBean.DataEntity loginBean;
    private String useId;
    /**
     * Created when the activity is constructed, so posted runnables run on the UI thread; the
     * countdown thread relies on this to touch the button.
     */
    private Handler mHandler = new Handler();
    private ImageView back_ico;
    private Button next;
    private List<BankBean.DataEntity> bankInfoData;
    private RelativeLayout mLayout, relativeLayout;
    private TextView mTView, onedaylimit, onetimelimit;
    private ImageButton mBtnDropDown;
    private View mRootView;
    private Button yanzhengma_button;
    /**
     * Hidden in `init` and shown only once a bank is picked, together with `detaillayout`.
     */
    private ImageView markbank;
    private LinearLayout detaillayout;
    /**
     * Shared by the code request and the confirmation request: each shows it in `onMyStart` and
     * dismisses it in `onMyFinish`.
     */
    public LoadingDialog loadingDialog;
    private AbstractSpinerAdapter mAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    /**
     * Spinner items, handed to `mAdapter` in `init` and appended to by the bank-list callback;
     * `setHero` indexes into it by the position the popup reports.
     */
    private List<CustemObject> nameList = new ArrayList<>();
    /**
     * Filled by `setHero` (or by a child click in the category tree); `code` is sent as "bankCode"
     * when the binding is confirmed.
     */
    String code, name, onetime, oneday;
    String url;
    /**
     * Process-wide image loader singleton; `init` configures it before `setHero` can display a
     * bank logo.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected int mSetContentView() {
        return R.layout.activity_bingcard;
    }

    /**
     * Starts the bank-list request first, then looks up views and wires listeners. The request is
     * asynchronous and its callback only touches `nameList`, so this order is workable.
     * `R.id.ll_lowwarn` is looked up twice: `relativeLayout` handles clicks and `mLayout` anchors
     * the popup, and both point at the same view.
     */
    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(this);
        setTitleText("绑定银行卡");
        loadingDialog = new LoadingDialog(this);
        // Must run before any `displayImage` call in `setHero`, or the loader has no configuration
        // to work with.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        loadBankList();

        relativeLayout = (RelativeLayout) findViewById(R.id.ll_lowwarn);
        yanzhengma_button = (Button) findViewById(R.id.yanzhengma_button);
        yanzhengma_button.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        phonenumber = (EditText) findViewById(R.id.phonenumber);
        confirmphonenumber = (EditText) findViewById(R.id.confirmphonenumber);
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);
        markbank = (ImageView) findViewById(R.id.markbank);
        detaillayout = (LinearLayout) findViewById(R.id.detaillayout);
        onetimelimit = (TextView) findViewById(R.id.onetimelimit);
        onedaylimit = (TextView) findViewById(R.id.onedaylimit);

        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
        back_ico = (ImageView) findViewById(R.id.back_ico);
        back_ico.setOnClickListener(this);
        mRootView = this.findViewById(R.id.rootView);
        mTView = (TextView) findViewById(R.id.tv_value);
        mLayout = (RelativeLayout) findViewById(R.id.ll_lowwarn);
        mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(this);
        bankInfoData=new List<BankBean.DataEntity>() {
            @Override
            public int size() {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public boolean contains(Object object) {
                return false;
            }

            @NonNull
            @Override
            public Iterator<BankBean.DataEntity> iterator() {
                return null;
            }

            @NonNull
            @Override
            public Object[] toArray() {
                return new Object[0];
            }

            @NonNull
            @Override
            public <T> T[] toArray(T[] array) {
                return null;
            }

            @Override
            public boolean add(BankBean.DataEntity object) {
                return false;
            }

            @Override
            public boolean remove(Object object) {
                return false;
            }

            @Override
            public boolean containsAll(Collection<?> collection) {
                return false;
            }

            @Override
            public boolean addAll(Collection<? extends BankBean.DataEntity> collection) {
                return false;
            }

            @Override
            public boolean addAll(int location, Collection<? extends BankBean.DataEntity> collection) {
                return false;
            }

            @Override
            public boolean removeAll(Collection<?> collection) {
                return false;
            }

            @Override
            public boolean retainAll(Collection<?> collection) {
                return false;
            }

            @Override
            public void clear() {

            }

            @Override
            public BankBean.DataEntity get(int location) {
                return null;
            }

            @Override
            public BankBean.DataEntity set(int location, BankBean.DataEntity object) {
                return null;
            }

            @Override
            public void add(int location, BankBean.DataEntity object) {

            }

            @Override
            public BankBean.DataEntity remove(int location) {
                return null;
            }

            @Override
            public int indexOf(Object object) {
                return 0;
            }

            @Override
            public int lastIndexOf(Object object) {
                return 0;
            }

            @Override
            public ListIterator<BankBean.DataEntity> listIterator() {
                return null;
            }

            @NonNull
            @Override
            public ListIterator<BankBean.DataEntity> listIterator(int location) {
                return null;
            }

            @NonNull
            @Override
            public List<BankBean.DataEntity> subList(int start, int end) {
                return null;
            }
        };
        for (int i = 0; i < bankInfoData.size(); i++) {
            CustemObject object = new CustemObject();
            object.data = bankInfoData.get(i).getBankName();
            object.code = bankInfoData.get(i).getBankCode();
            object.oneday = bankInfoData.get(i).getDayBank();
            object.onetime = bankInfoData.get(i).getSingleBank();
            nameList.add(object);
        }
        // The popup shares `mAdapter`, which wraps `nameList` with position 0 preselected, and
        // reports picks to this activity through `onItemClick`.
        mAdapter = new CustemSpinerAdapter(this);
        mAdapter.refreshData(nameList, 0);
        mSpinerPopWindow = new SpinerPopWindow(this);
        markbank.setVisibility(View.GONE);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(this);
    }


    /**
     * Tapping the bank row opens the spinner popup, the code button requests a verification code,
     * `next` submits the binding and the back icon closes the screen; any other id is ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_lowwarn:
                System.out.println("ccccccccccccccccccccccc");
                showSpinWindow();
                break;
            case R.id.yanzhengma_button:
                checkMessage();
                break;
            case R.id.next:
                sendBandCardConfirm();
                break;

            case R.id.back_ico:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Out-of-range positions are ignored. For example, with three banks loaded, pos 3 or -1
     * changes nothing. A valid pick fills `name`, `code`, `onetime` and `oneday` for the later
     * confirmation request. It also loads the item's logo URL into `markbank` and reveals the
     * limits panel with the single-transaction and daily limits.
     */
    private void setHero(int pos) {
        if (pos >= 0 && pos < nameList.size()) {
            System.out.println("nameList.get(pos) = " + nameList.get(pos));
            CustemObject value = nameList.get(pos);
            mTView.setText("     " + value.toString());
            name = value.toString();
            code = value.getCode();
            onetime = value.getonetime();
            oneday = value.getoneday();
            System.out.println("name = " + name + "     code = " + code + "    onetime = " + onetime + "    oneday = " + oneday);
            // `getInstance()` is a static call, so it returns the same singleton as the
            // `imageLoader` field.
            imageLoader.getInstance().displayImage(value.geturl(), markbank, DisplayImageOptionsCfg.getInstance().
                    getOptions(R.drawable.yinhang, new SimpleBitmapDisplayer()));
            markbank.setVisibility(View.VISIBLE);
            detaillayout.setVisibility(View.VISIBLE);
            onetimelimit.setText(value.getonetime());
            onedaylimit.setText(value.getoneday());
        }
    }

    /**
     * Sizes the popup to the bank row's current width, so it drops down exactly under that row.
     */
    private void showSpinWindow() {
        Log.e("", "showSpinWindow");
        mSpinerPopWindow.setWidth(mLayout.getWidth());
        mSpinerPopWindow.showAsDropDown(mLayout);
    }

    /**
     * Called by the spinner adapter with the chosen index, which maps one-to-one onto `nameList`.
     */
    @Override
    public void onItemClick(int pos) {
        setHero(pos);
    }

    /**
     * The access token comes from the login bean when present and is otherwise the empty string,
     * so the URL is then just `Config.QUICK_BANK`. Start, failure and finish callbacks do nothing
     * here, so no dialog is shown and a failure leaves the list empty.
     */
    private void loadBankList() {
        System.out.println("loadBankList----------------");
        String accessToken = "";
        loginBean = loginUtils.getLoginBean();
        if (loginBean != null) {
            useId = loginBean.getId();
            accessToken = loginBean.getAccessToken();
        }
        String url = Config.QUICK_BANK + accessToken;
        RequestUtils.clientPost(url, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), new NetCallBack(this) {
            @Override
            public void onMyStart() {
            }

            @Override
            public void onMyFailure(Throwable e) {
            }

            @Override
            public void onMySuccess(String result, Gson gson) {
                System.out.println("BingCardActivity loadBankList result = " + result);
                // Parses the whole response as a `BankBean`; the bank list sits under
                // `data.bankList`.
                com.jalrebex.yirongyi.bean.BankBean bean = gson.fromJson(result, com.jalrebex.yirongyi.bean.BankBean.class);

                for (int a = 0; a < bean.getData().getBankList().size(); a++) {
                    System.out.println("code = " + bean.getData().getBankList().get(a).getBankCode());
                    System.out.println("name = " + bean.getData().getBankList().get(a).getBankName());
                }
                // Replaces `bankInfoData` with the server list. Each bank is then appended to
                // `nameList`, including its logo URL, which `setHero` uses. Nothing clears
                // `nameList` first, so each successful call adds its banks after any existing
                // items.
                bankInfoData = bean.getData().getBankList();
                for (int i = 0; i < bankInfoData.size(); i++) {
                    CustemObject object = new CustemObject();
                    object.data = bankInfoData.get(i).getBankName();
                    object.code = bankInfoData.get(i).getBankCode();
                    object.onetime = bankInfoData.get(i).getSingleBank();
                    object.oneday = bankInfoData.get(i).getDayBank();
                    object.url = bankInfoData.get(i).getBankUrl();
                    nameList.add(object);
                }

            }

            @Override
            public void onMyFinish() {
            }
        });
    }

    /**
     * Posts the user id to `Config.MESSAGE_CARD` to request a verification code. The loading
     * dialog covers the request from start to finish.
     */
    private void checkMessage() {
        System.out.println("checkMessage----------------");
        String accessToken = "";
        loginBean = loginUtils.getLoginBean();
        if (loginBean != null) {
            useId = loginBean.getId();
            accessToken = loginBean.getAccessToken();
        }
        // The URL uses the token stored in shared preferences under "token" (default "token").
        // This value replaces whatever the login bean supplied just above.
        accessToken = (String) SharedPreferencesUtil.getData(context, "token", "token");
        System.out.println("id = " + SharedPreferencesUtil.getData(context, "userid", "userid"));
        String url = Config.MESSAGE_CARD + accessToken;
        RequestUtils.clientPost(url, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), new NetCallBack(this) {
            @Override
            public void onMyStart() {
                loadingDialog.show();
            }

            @Override
            public void onMyFailure(Throwable e) {
            }

            @Override
            public void onMySuccess(String result, Gson gson) {
                System.out.println("BingCardActivity  result = " + result);
                BankMessageBean bean = gson.fromJson(result, BankMessageBean.class);
                // Only errcode 0 is handled here. Within that case, a result of "1" starts the
                // countdown thread, and any other result tells the user to request again. A
                // non-zero errcode gets no handling in this method.
                if (bean.getErrcode() == 0) {
                    if(bean.getData().getResult().equals("1")){
                        new Thread(new ClassCut()).start();
                    }else {
                        showNotice("验证码发送失败，请重新请求！");
                    }
                }
            }

            @Override
            public void onMyFinish() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fields are checked in order: card number, then its confirmation, then the verification code.
     * The first empty one shows a notice and nothing is sent. The two card numbers are not
     * compared locally; both go to the server.
     */
    private void sendBandCardConfirm() {
        System.out.println("sendBandCardConfirm----------------");
        String phone = phonenumber.getText().toString().trim();
        String confirmphone = confirmphonenumber.getText().toString().trim();
        String yanzheng = yanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showNotice("卡号不能为空");
        } else if (TextUtils.isEmpty(confirmphone)) {
            showNotice("二次确认卡号不能为空");
        } else if (TextUtils.isEmpty(yanzheng)) {
            showNotice("验证码不能为空");
        } else {
            System.out.println("11111111111111111111111");
            String accessToken = "";
            loginBean = loginUtils.getLoginBean();
            if (loginBean != null) {
                useId = loginBean.getId();
                accessToken = loginBean.getAccessToken();
            }
            // As in `checkMessage`, the token stored in preferences is the one that reaches the
            // URL.
            accessToken = (String) SharedPreferencesUtil.getData(context, "token", "token");
            String url = Config.CONFIRM_CARD + accessToken;
            System.out.println("2222222222222222222");
            try {
                JSONObject object = new JSONObject();
                // `code` is whatever `setHero` or a tree child click last stored. With Android's
                // `org.json`, putting a null value removes the key, so without a pick the request
                // carries no "bankCode".
                object.put("bankCode", code);
                object.put("cardNo", phone);
                object.put("comfirmCardNo", confirmphone);
                object.put("cardCode", yanzheng);
                System.out.println("3333333333333333333333");
                // Sends the JSON body together with the user id to `Config.CONFIRM_CARD`. Any
                // exception while building or sending is only printed, and the user sees nothing.
                RequestUtils.clientPost(this, url, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), object,
                        new NetCallBack(this) {
                            @Override
                            public void onMyStart() {
                                loadingDialog.show();
                            }

                            @Override
                            public void onMyFailure(Throwable e) {
                            }

                            @Override
                            public void onMySuccess(String result, Gson gson) {
                                System.out.println("BingCardActivity sendBandCardConfirm result = " + result);
                                BankMessageBean bean = gson.fromJson(result, BankMessageBean.class);
                                // On errcode 0, the server's `result` string is passed to
                                // `FinalActivity` as the "number" extra. Any other errcode shows
                                // the server's `errmsg`.
                                if (bean.getErrcode() == 0) {
                                    Intent intent = new Intent(BingCardActivity.this, FinalActivity.class);
                                    intent.putExtra("number", bean.getData().getResult());
                                    startActivity(intent);
                                } else {
                                    showNotice(bean.getErrmsg());
                                }
                            }

                            @Override
                            public void onMyFinish() {
                                loadingDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    TreeViewAdapter adapter;

    /**
     * Replaces `categories` with one root entry whose "children" value is a list of four bank
     * entries. Each child maps "cat_id" to a bank code string, "drawable" to an icon resource and
     * "category_name" to a display name.
     */
    public void setCategoris() {
        categories = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> mapFather1;
        HashMap<String, Object> mapSon11;
        HashMap<String, Object> mapSon12;
        HashMap<String, Object> mapSon13;
        HashMap<String, Object> mapSon14;


        mapFather1 = new HashMap<String, Object>();
        mapFather1.put("cat_id", 1);
        mapFather1.put("drawable", R.drawable.category_new_in_icon);
        mapFather1.put("category_name", "请选择银行");
        mapFather1.put("description", "");
        ArrayList<HashMap<String, Object>> son1 = new ArrayList<HashMap<String, Object>>();
        mapSon11 = new HashMap<String, Object>();
        mapSon11.put("cat_id", "ICBC");
        mapSon11.put("drawable", R.drawable.icbc);
        mapSon11.put("category_name", "工商银行");
        mapSon12 = new HashMap<String, Object>();
        mapSon12.put("cat_id", "ABC");
        mapSon12.put("drawable", R.drawable.abc);
        mapSon12.put("category_name", "农业银行");
        mapSon13 = new HashMap<String, Object>();
        mapSon13.put("cat_id", "CCB");
        mapSon13.put("drawable", R.drawable.ccb);
        mapSon13.put("category_name", "建设银行");
        mapSon14 = new HashMap<String, Object>();
        mapSon14.put("cat_id", "BOC");
        mapSon14.put("drawable", R.drawable.boc);
        mapSon14.put("category_name", "中国银行");
        son1.add(mapSon11);
        son1.add(mapSon12);
        son1.add(mapSon13);
        son1.add(mapSon14);
        // `displayCategories` and the child-click handler both read this key and cast it back to a
        // list.
        mapFather1.put("children", son1);

        categories.add(mapFather1);
    }

    public List<HashMap<String, Object>> categories;

    /**
     * Clears the adapter, then builds one tree node per category, copying the children list into
     * the node. It then hands the nodes back to the adapter and attaches the adapter to
     * `expandableList`, so `setCategoris` must have run first.
     */
    public void displayCategories() {
        adapter.RemoveAll();
        adapter.notifyDataSetChanged();

        List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();
        for (int i = 0; i < categories.size(); i++) {
            TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
            node.parent = categories.get(i);
            List<HashMap<String, Object>> child = (ArrayList<HashMap<String, Object>>) categories.get(i).get("children");
            for (int ii = 0; ii < child.size(); ii++) {
                node.childs.add(child.get(ii));
            }
            treeNode.add(node);
        }
        adapter.UpdateTreeNode(treeNode);
        expandableList.setAdapter(adapter);
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                System.out.println("groupPosition = " + groupPosition);
                // Expanding the first group leaves the selection alone; any later group is
                // scrolled into view as the selected group.
                if (groupPosition != 0)
                    expandableList.setSelectedGroup(groupPosition);
            }
        });

        // A child tap looks the entry up by group and child index in `categories`, not in the
        // adapter. It stores the entry's "cat_id" as `code` and its name as `name`, the same
        // fields `setHero` fills, and shows both in a toast. Returning false reports the click as
        // unhandled.
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView arg0, View arg1, int parent, int children, long arg4) {
                String msg = "parent id:" + String.valueOf(parent) + ","
                        + "children id:" + String.valueOf(children);
                HashMap<String, Object> item = ((ArrayList<HashMap<String, Object>>) categories.get(parent).get("children")).get(children);
                String cat_id = (String) item.get("cat_id");
                code = cat_id;
                String category_name = (String) item.get("category_name");
                name = category_name;
                Toast.makeText(BingCardActivity.this, "cat_id:" + cat_id + ", category_name:" + category_name, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    ExpandableListView expandableList;

    // Counts down 60 seconds on the button before the code can be requested again
    class ClassCut implements Runnable {
        /**
         * Seconds remaining; a fresh `ClassCut` starts at 60 for each successful code request.
         */
        int i = 60;

        @Override
        public void run() {
            // Runs 60 passes roughly one second apart, so the countdown takes about a minute on
            // its background thread.
            while (i > 0) {
                i--;
                // The posted runnable reads the field `i` when it runs, not when it was posted.
                // After the first decrement it normally shows 59, and the last pass shows 0. The
                // button stays unclickable for the whole count.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        yanzhengma_button.setText(i + "秒后重发");
                        yanzhengma_button.setClickable(false);
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // After the loop the button label is reset and the button becomes clickable again,
            // allowing a new code request.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    yanzhengma_button.setText("获取验证码");

                    yanzhengma_button.setClickable(true);

                }
            });
        }

    }
}
