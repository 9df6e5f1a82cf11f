package com.jalrebex.yirongyi.ui.personal;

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

/**
 * 新卡充值的支付页：显示 ChongzhiNewCardActivity 传来的 "html"
 */
public class ChongzhiWebViewActivity extends Activity {

    WebView chongzhiWebview;
    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplication().addActivity(this);
        setContentView(R.layout.tixian_webview);
        chongzhiWebview = (WebView) findViewById(R.id.id_tixian_webview);
        ImageView id_back_ico = (ImageView) findViewById(R.id.id_back_ico);
        id_back_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回"我的"页
                Intent intent1 = new Intent(ChongzhiWebViewActivity.this, MainActivity.class);
                intent1.putExtra("zhuce", 3);
                ChongzhiWebViewActivity.this.startActivity(intent1);
                ChongzhiWebViewActivity.this.finish();
            }
        });
        settings = chongzhiWebview.getSettings();
        Intent intent = getIntent();
        String html = intent.getStringExtra("html");
        loadData(html);
    }

    protected void loadData(String body) {
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        chongzhiWebview.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
        chongzhiWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:")) {
                    view.loadUrl(url);
                } else {
                    view.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
                }
                return true;
            }
        });
    }
}
