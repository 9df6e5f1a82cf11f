/*
 * Shows one product's details. The ProductDetailInfo passed as the "data" extra supplies two HTML
 * fragments, which are shown in two WebViews, and a borrow status, which picks between the invest
 * section and a status label. A confirm dialog fetches the product's photos into a grid, and
 * tapping a photo opens them full screen. The invest button runs checks in a fixed order: login,
 * sync flag, amount format, amount bounds, then available balance. Only when all pass does it
 * start TouziQuerenActivity with the product and the raw amount text. The activity calls
 * addActivity on MyApplication in init and removes itself from activityTempList on the back icon
 * or a back press.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.adapter.PhotoAdapter;
import com.jalrebex.yirongyi.bean.LoginBean;
import com.jalrebex.yirongyi.bean.PhotosInfo;
import com.jalrebex.yirongyi.bean.ProductDetailInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.NoticeDialogUtil;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.Util;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import library.NoScrollGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓品  项目详情
 *
 */
public class CangpinDescribeActivity extends BaseActivity implements View.OnClickListener{

    private TextView jiazai;

    private ProductDetailInfo.DataEntity productInfo;

    private Dialog myDialog;

    private TextView huankuan;

    private View touzi;

    private MyApplication application;

    private ScrollView scrollView;

    private LinearLayout ll;
    /**
     * Defaults to "1", so the verification check in submit passes when no login bean is available.
     * It holds the last value read from the login bean across submits.
     */
    private String isSync="1";
    private EditText touziTotal;
    private NoScrollGridView gridview;
    /**
     * Photo list from the server. It stays null until loadPhoto succeeds and is shared by the grid
     * adapter and the full-screen pager launch.
     */
    private List<PhotosInfo.DataEntity> data;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_cangpin;
    }

    @Override
    protected void init() {
        application = MyApplication.getApplication();
        application.addActivity(this);
        // initView and setStatus dereference productInfo straight away, so the "data" extra must
        // be present.
        productInfo =(ProductDetailInfo.DataEntity) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageView back = (ImageView) findViewById(R.id.back_ico);
        title.setText("项目详情");
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll = (LinearLayout) findViewById(R.id.ll);
        WebView web1 = (WebView) findViewById(R.id.web1);
        WebView web2 = (WebView) findViewById(R.id.web2);
        jiazai = (TextView) findViewById(R.id.jiazai);
        gridview = (NoScrollGridView) findViewById(R.id.gridview);
        touziTotal = (EditText) findViewById(R.id.touzi_total);
        // The phone input type brings up a numeric keypad but still allows non-digit symbols, so
        // submit validates the text itself.
        touziTotal.setInputType(InputType.TYPE_CLASS_PHONE);
        TextView touzibtn = (TextView) findViewById(R.id.touzibtn);
        touzi = findViewById(R.id.status1);
        huankuan = (TextView) findViewById(R.id.huankuan);
        back.setOnClickListener(this);
        jiazai.setOnClickListener(this);
        touzibtn.setOnClickListener(this);
        String detail = productInfo.getDetail();
        String detail2 = productInfo.getProductDetail();
        // A null fragment becomes an empty string because simpleJsClick skips null input entirely.
        // This way the WebView still loads an empty page.
        if (detail==null){
            simpleJsClick("",web1);
        }else {
            simpleJsClick(productInfo.getDetail(), web1);
        }
        if (detail2==null){
            simpleJsClick("",web2);
        }else {
            simpleJsClick(productInfo.getProductDetail(), web2);
        }
        // Runs after the views are bound, because it toggles huankuan and touzi.
        setStatus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ico:
                // Removes this activity from the application's temp list before finishing;
                // onBackPressed does the same for the system back key.
                removethis();
                finish();
                break;
            case R.id.jiazai:
                showDialog();
                break;
            case R.id.touzibtn:
                //投资按钮
                submit();
                break;
        }
    }

    private void removethis() {
        application.activityTempList.remove(this);
    }

    private void submit() {
        // A user who is not logged in gets notice dialog type 1, and nothing else is checked.
        if(!loginUtils.getisLogined(context)){
            NoticeDialogUtil.showNoticeDialog(context, 1);
            return;
        }
        LoginBean.DataEntity loginBean = loginUtils.getLoginBean();
        if (loginBean!=null){
            isSync = loginBean.getIsSync();
        }
        // A flag of "0" stops here with the dialog from showShimingDialog. A null flag or any
        // other value lets the check pass.
        if(isSync!=null&&isSync.equals("0")){
            NoticeDialogUtil.showShimingDialog(context);
            return;
        }
        String money = touziTotal.getText().toString();
        if(money.isEmpty()){
            showNotice("投资金额不能为空");
            return;
        }
        if(!Util.isDigitD(money)){
            showNotice("投资金额不合法");
            return;
        }
        if(Double.parseDouble(money)<=0){
            showNotice("投资金额必须大于0");
            return;
        }
        // The product's minimum and maximum come as text, while the remaining amount canAmount
        // comes as a double.
        String minTenderedSumText = productInfo.getMinTenderedSum();
        double canAmountValue = productInfo.getCanAmount();
        // The balance comes from the login bean when there is one. Otherwise it falls back to the
        // stored "useablesum" preference, defaulting to "0".
        String usableSumText = loginBean != null ? loginBean.getUsableSum()
                : String.valueOf(SharedPreferencesUtil.getData(context, "useablesum", "0"));
        String maxTenderedSumText = productInfo.getMaxTenderedSum();
        // Every amount is truncated to an int before the bound checks. For example, an input of
        // "100.9" is compared as 100.
        int inputAmount = Double.valueOf(money).intValue();
        int minTenderedSum = Double.valueOf(minTenderedSumText).intValue();
        int canAmount = (int) canAmountValue;
        int usableSum = Double.valueOf(usableSumText).intValue();
        // If less than the minimum remains, the only amount accepted is exactly the remainder. For
        // example, with a minimum of 100 and 50 left, the input must be 50.
        if (canAmount<minTenderedSum){
            if(inputAmount!=canAmount){
                showNotice("您的投标金额必须为"+canAmount+"元");
                return;
            }
        }else{
            // Otherwise the amount must lie between the minimum and canAmount.
            if(inputAmount<minTenderedSum){
                showNotice("投标金额不能小于" + minTenderedSum + "元");
                return;
            }
            if(inputAmount>canAmount){
                showNotice("投资金额不能大于" + canAmount + "元");
                return;
            }
            // A maximum of 0 or less means no cap. A missing maximum skips the check.
            if(maxTenderedSumText!=null){
                int maxTenderedSum = Double.valueOf(maxTenderedSumText).intValue();
                if(inputAmount>maxTenderedSum&&maxTenderedSum>0){
                    showNotice("投资金额不能大于最大投资金额" + maxTenderedSum + "元");
                    return;
                }
            }
        }
        // The integer comparison misses fractional parts, so the double comparison below catches
        // them. For example, with a balance of 100.5 and an input of 100.8, both truncate to 100
        // and pass here, but 100.8 > 100.5 then shows dialog 4.
        if (inputAmount>usableSum){
            showNotice("可用金额不足");
            return;
        }
        double value = Double.parseDouble(money);//输入的值
        double useValue = Double.parseDouble(usableSumText);
        if(value>useValue){
            NoticeDialogUtil.showNoticeDialog(context, 4);
            return;
        }

        // The untruncated input text is passed on, not the integer used for the checks.
        Intent intent = new Intent(context, TouziQuerenActivity.class);
        intent.putExtra("data", productInfo);
        intent.putExtra("money",money);
        startActivity(intent);
    }


    /**
     * 图片加载 弹框
     */
    private void showDialog() {
        // Each call builds a new Dialog and stores it in myDialog, which the shared cancel/close
        // listener and loadPhoto both dismiss.
        myDialog = new Dialog(context, R.style.dialog);
        LinearLayout notice = (LinearLayout) UIUtils.inflate(R.layout.dialog_jiazaitu);
        notice.findViewById(R.id.dialog_cancel).setOnClickListener(onClickListener);
        notice.findViewById(R.id.close).setOnClickListener(onClickListener);
        notice.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is relabelled and made non-clickable at once, before the photo
                // request answers, so the dialog cannot be opened again.
                loadPhoto();
                jiazai.setText("加载完成");
                jiazai.setFocusable(false);
                jiazai.setFocusableInTouchMode(false);
                jiazai.setClickable(false);
            }
        });

        myDialog.setContentView(notice);
        myDialog.show();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            myDialog.dismiss();
        }
    };

    public void setStatus(){
        // The status text is parsed as an int, so non-numeric text throws NumberFormatException.
        // Status 2 shows the invest section; any other value hides it and shows the label from
        // Util.getStautsText.
        int i = Integer.parseInt(productInfo.getBorrowStatus());
        if(i==2){
            huankuan.setVisibility(View.GONE);
            touzi.setVisibility(View.VISIBLE);
        }else{
            touzi.setVisibility(View.GONE);
            huankuan.setVisibility(View.VISIBLE);
            String text =Util.getStautsText(i);
            huankuan.setText(text);
        }
    }


    /**
     * Wraps the fragment in html/body tags, enables JavaScript and zoom controls, and loads it
     * with no base URL. Null input leaves the WebView untouched.
     */
    public void simpleJsClick(String htmlstr, WebView webView) {
        if (htmlstr != null) {
            String data = "<html><body>" + htmlstr+ "</body></html>";
            WebSettings settings = webView.getSettings();
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setBuiltInZoomControls(true);
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            webView.setWebChromeClient(new WebChromeClient());
        }
    }

    private void loadPhoto() {
        // Closes the confirm dialog before the request starts.
        myDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("borrowId",productInfo.getId());
            // Posts the product id as "borrowId", with the stored "userid" preference (default
            // "userid").
            RequestUtils.clientPost(context, Config.HOME_PRODETAIL_PHOTO, String.valueOf(SharedPreferencesUtil.getData(context,"userid", "userid")), jsonObject,
                    new NetCallBack(context) {
                        @Override
                        public void onMySuccess(String result, Gson gson) {
                            PhotosInfo photosInfo = gson.fromJson(result, PhotosInfo.class);
                            // Only errcode 0 fills the grid. Other codes, and failures through
                            // onMyFailure, leave it empty without any message.
                            if(photosInfo.getErrcode()==0){
                                data = photosInfo.getData();
                                setdata();
                            }
                        }

                        @Override
                        public void onMyFailure(Throwable e) {

                        }

                        @Override
                        public void onMyStart() {

                        }

                        @Override
                        public void onMyFinish() {

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The adapter is set only when data is non-null, but the click listener and scroll are set in
     * every case.
     */
    private void setdata() {
        if(data!=null){
            PhotoAdapter adapter =new PhotoAdapter(data,context);
            gridview.setAdapter(adapter);
        }

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               showPhotoViewPager(position);
            }
        });

        // Posted so the scroll runs after the grid's new rows are laid out, moving the view down
        // by 70dp.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollBy(0,UIUtils.dip2px(70));
            }
        });
    }

    private void showPhotoViewPager(int position) {
        Intent intent =new Intent(context, PhotoPagerActivity.class);
        // The list is passed as a parcelable list, which PhotoPagerActivity reads back with
        // getParcelableArrayListExtra. position picks the first page shown.
        intent.putParcelableArrayListExtra("data",(ArrayList)data);
        intent.putExtra("position", position);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
    }


    @Override
    public void onBackPressed() {
        // Removes this activity from the temp list after the default back handling.
        super.onBackPressed();
        removethis();
    }
}
