/*
 * Displays the real-name verification HTML passed in the "shiminghtml" intent extra inside a
 * WebView with JavaScript, wide viewport and zoom enabled. Links with an http or https scheme load
 * in the same WebView; any other link string is loaded as HTML content itself. The back icon
 * finishes every activity in the application's activityTempList. It then starts MainActivity with
 * extra "zhuce" set to 3 and finishes this one.
 */
package com.jalrebex.yirongyi.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;

public class ShimingWebViewActivity extends Activity {

    WebView shimingWebview;
    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiming_web_view);
        MyApplication.getApplication().addActivity(this);
        shimingWebview = (WebView) findViewById(R.id.id_shiming_webview);
        ImageView id_back_ico = (ImageView) findViewById(R.id.id_back_ico);
        id_back_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出activity
                for (int i = 0; i < MyApplication.getApplication().activityTempList.size(); i++) {
                    MyApplication.getApplication().activityTempList.get(i).finish();
                }
                Intent intent = new Intent(ShimingWebViewActivity.this, MainActivity.class);
                intent.putExtra("zhuce",3);
                startActivity(intent);
                finish();
            }
        });
        settings = shimingWebview.getSettings();
        String shiminghtml = getIntent().getStringExtra("shiminghtml");
        // With no extra, the WebView stays blank.
        if(shiminghtml!=null)
        loadData(shiminghtml);
    }

    protected void loadData(String webHtml) {
        settings.setJavaScriptEnabled(true);//启用JS脚本
        settings.setUseWideViewPort(true);//网页完成手机屏幕大小
        settings.setBuiltInZoomControls(true);
        shimingWebview.loadDataWithBaseURL(null,webHtml, "text/html","utf-8",null);


        shimingWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("http:") || url.startsWith("https:")){
                    view.loadUrl(url) ;
                }else{
                    view.loadDataWithBaseURL(null,url,"text/html","utf-8",null);
                }
                // Returning true keeps every navigation inside this WebView rather than passing it
                // to another app.
                return true;
            }
        });
    }
}
