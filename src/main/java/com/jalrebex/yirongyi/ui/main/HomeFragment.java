/*
 * Home tab that loads a banner carousel and a product list through two POST requests, both sending
 * the user id stored in shared preferences. Banner results feed a ViewPagerHolder. Product results
 * build a ProductsMainAdapter whose callback records per-position values into MainActivity.DJSMap,
 * and a TimeMainThread is then started on that adapter. onResume and onPause toggle the timer's
 * notify flag and the carousel, onDestroy stops the timer, and tapping a product opens its detail
 * screen.
 */
package com.jalrebex.yirongyi.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.adapter.ProductsMainAdapter;
import com.jalrebex.yirongyi.bean.BannerInfo;
import com.jalrebex.yirongyi.bean.ProductInfo;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.touzi.ProductDetailActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.RequestUtils;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.jalrebex.yirongyi.view.ViewPagerHolder;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class HomeFragment extends BaseFragment {

    private ViewPagerHolder viewPagerHolder;
    private LinearLayout viewpager_parent;

    private ListView listview;
    private List<ProductInfo.DataEntity> productInfoData;

    private TimeMainThread timeThread;
    private ProductsMainAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created here, before onCreateView calls loadData, so the product request's
        // onFinish always has a dialog to dismiss.
        loadingDialog = new LoadingDialog(context);
        // 重置倒计时状态
        MainActivity.elapsedSeconds = 0;
        // DJSMap is static on MainActivity, so entries written by an earlier instance's adapter
        // would remain until cleared here.
        MainActivity.DJSMap.clear();

    }

    @Override
    public View creatView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        viewpager_parent = (LinearLayout) view.findViewById(R.id.viewpager_parent);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is used directly as an index into productInfoData, the list
                // the adapter was built from; the id and title go to ProductDetailActivity as
                // extras.
                ProductInfo.DataEntity data = productInfoData.get(position);
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("name",data.getBorrowTitle());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void loadData() {
        // The stored userid, read with the key itself as its default, is sent as a string. Each
        // request has its own handler, so banner and product results are processed separately and
        // in whatever order they arrive.
        RequestUtils.clientPost(Config.HOME_BANNER, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed banner request only shows a toast; no banner is built.
                Toast.makeText(context, "网络加载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Gson gson = new Gson();
                BannerInfo bannerInfo = gson.fromJson(responseString, BannerInfo.class);
                // Only errcode 0 builds the banner; any other code is ignored without a message.
                int Errcode = bannerInfo.getErrcode();
                if (Errcode == 0) {
                    List<BannerInfo.Banner> data = bannerInfo.getData();
                    initBanner(data);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        System.out.println("String.valueOf(SharedPreferencesUtil.getData(context,SharedPreferencesUtil.USERID,0)) = " + SharedPreferencesUtil.getData(context, "userid", "userid"));
        RequestUtils.clientPost(Config.HOME_PRODUCT, String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(context, "网络加载失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.i(MyApplication.TAG, responseString);
                System.out.println("HomeFragment result = " + responseString);
                Gson gson = new Gson();
                ProductInfo productInfo = gson.fromJson(responseString, ProductInfo.class);
                int Errcode = productInfo.getErrcode();
                if (Errcode == 0) {
                    // A null data field becomes an empty list, so initProduct and the click
                    // handler always have a list to work with.
                    productInfoData = productInfo.getData() == null
                            ? new ArrayList<ProductInfo.DataEntity>() : productInfo.getData();
                    initProduct();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is dismissed when the product request finishes, on success or
                // failure; the banner request never touches it.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Each banner becomes a map with img and title keys, and its URL goes into a parallel list at
     * the same index, so carousel item i pairs with listUrl entry i. The holder is then attached
     * to viewpager_parent and started.
     */
    private void initBanner(List<BannerInfo.Banner> data) {
        List<Map<String, String>> listImg = new ArrayList<>();
        List<String> listUrl = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BannerInfo.Banner banner = data.get(i);
            String imgpath = banner.getImgpath();
            String url = banner.getUrl();
            Map<String, String> imgrl = new HashMap<String, String>();
            imgrl.put("img", imgpath);//图片
            imgrl.put("title", banner.getTitle());//文字
            System.out.println("imgpath = " + imgpath);
            System.out.println("banner.getTitle = " + banner.getTitle());
            listImg.add(imgrl);
            listUrl.add(url);
        }

        viewPagerHolder = new ViewPagerHolder(context, listImg);
        viewPagerHolder.setTurnUrl(listUrl);
        viewPagerHolder.setParent(viewpager_parent);
        viewPagerHolder.start();
    }

    /**
     * Ties the adapter to the timer state: the adapter reports each position's value through this
     * callback into the shared DJSMap, and a new TimeMainThread is given the same adapter and
     * started.
     */
    private void initProduct() {
        DJSCallBack callBack = new DJSCallBack() {
            @Override
            public void addItem(int position, long time) {
                MainActivity.DJSMap.put(position, time);
            }
        };

        for (int a = 0; a < productInfoData.size(); a++) {
            System.out.println("productInfoData.get(a).getDeadline() = " + productInfoData.get(a).getDeadline());
        }
        adapter = new ProductsMainAdapter(productInfoData, callBack);
        listview.setAdapter(adapter);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        timeThread = new TimeMainThread(adapter);
        timeThread.startRunning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timeThread exists only after a successful product load, so the null check covers a
        // failed or pending request; stopping it here ends the timer along with the fragment.
        if (timeThread != null)
            timeThread.stopRunning();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause work as a pair: resume sets the timer's notify flag to true and
        // restarts the carousel, and pause sets the flag to false and stops it; both objects are
        // null-checked because they are created only in the response handlers.
        if (timeThread != null)
            timeThread.setNotify(true);
        if (viewPagerHolder != null)
            viewPagerHolder.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timeThread != null)
            timeThread.setNotify(false);
        if (viewPagerHolder != null) {
            viewPagerHolder.stop();
        }
    }

}
