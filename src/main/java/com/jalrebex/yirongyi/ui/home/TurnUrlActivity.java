/*
 * Opens the page named by the "url" extra in a WebView, titled by the "title" extra, and adds the
 * stored user id as a userid query parameter, or 0 when no id is stored. Links the page follows
 * are caught: a link to the same host as the opening url that has no userid parameter gets one
 * added the same way, and any other link loads unchanged in the same view.
 */
package com.jalrebex.yirongyi.ui.home;

import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;

public class TurnUrlActivity extends BaseActivity {

    private WebView guanyu_webview;
    /**
     * Comes from the intent extra and is also the host that shouldOverrideUrlLoading compares
     * links against.
     */
    private String url;
    private String title;

    @Override
    protected int mSetContentView() {
        return R.layout.activity_guanyu;
    }

    @Override
    protected void init() {
        MyApplication.getApplication().addActivity(TurnUrlActivity.this);
        url = getIntent().getStringExtra("url");//获取地址
        title = getIntent().getStringExtra("title");
        initView();
    }

    protected void initView() {
        setTitleText(title);
        guanyu_webview = (WebView) findViewById(R.id.guanyu_webview);
        guanyu_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        guanyu_webview.getSettings().setJavaScriptEnabled(true); // 启用javascript
        guanyu_webview.getSettings().setDefaultTextEncodingName("utf-8");

        // Wide viewport together with overview mode fits the page to the screen width.
        guanyu_webview.getSettings().setUseWideViewPort(true);
        guanyu_webview.getSettings().setLoadWithOverviewMode(true);

        // "userid" is the lookup default, so a match means no id is stored and 0 is sent; for
        // example "page?x=1" becomes "page?x=1&userid=0", while "page" becomes "page?userid=0".
        if(String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")).equals("userid")){
            System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaa = "+url + "?userid = " + 0);
            guanyu_webview.loadUrl(url + (url.contains("?") ? "&" : "?") + "userid=" + 0);//把url放进去
        }else{
            System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbb = "+url + "?userid = " + String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")));
            guanyu_webview.loadUrl(url + (url.contains("?") ? "&" : "?") + "userid=" + SharedPreferencesUtil.getData(context, "userid", "userid"));//把url放进去
        }

        guanyu_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The user id goes only to the host of the page this screen opened, and only once
                if (!String.valueOf(Uri.parse(url).getHost()).equals(Uri.parse(TurnUrlActivity.this.url).getHost())
                        || Uri.parse(url).getQueryParameter("userid") != null) {
                    // Loads the link unchanged when it goes to another host or already carries
                    // userid, so a link is never given a second parameter.
                    view.loadUrl(url);
                } else if(String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")).equals("userid")){
                    System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaa = "+url + "?userid=" + 0);
                    view.loadUrl(url + (url.contains("?") ? "&" : "?") + "userid=" + 0);//把url放进去
                }else{
                    System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbb = "+url + "?userid = " + String.valueOf(SharedPreferencesUtil.getData(context, "userid", "userid")));
                    view.loadUrl(url + (url.contains("?") ? "&" : "?") + "userid=" + SharedPreferencesUtil.getData(context, "userid", "userid"));//把url放进去
                }
                // Returning true stops the WebView's own load, because the link has already been
                // loaded above.
                return true;
            }
        });

    }


}
