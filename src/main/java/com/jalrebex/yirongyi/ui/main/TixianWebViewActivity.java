/*
 * Shows an HTML string passed in the launching intent's "webHtml" extra inside a WebView, with
 * JavaScript, wide viewport and zoom enabled. onCreate binds the views, wires the back icon,
 * caches the WebView settings, then hands the HTML to loadData. loadData renders the HTML and
 * installs a client that keeps every link inside this same view.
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

public class TixianWebViewActivity extends Activity {
    private int tixian = 1;
    private int shiming = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApplication().addActivity(this);
        setContentView(R.layout.tixian_webview);
        tixianWebview = (WebView) findViewById(R.id.id_tixian_webview);
        ImageView id_back_ico= (ImageView) findViewById(R.id.id_back_ico);
        id_back_ico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not just finish: it starts MainActivity with the extra "zhuce" set to
                // 3, then closes this screen.
                Intent intent1=new Intent(TixianWebViewActivity.this,MainActivity.class);
                intent1.putExtra("zhuce",3);
                TixianWebViewActivity.this.startActivity(intent1);
                System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%");
                TixianWebViewActivity.this.finish();
            }
        });
        // settings must be assigned before loadData runs, because loadData configures it before
        // loading anything.
        settings = tixianWebview.getSettings();
        Intent intent = getIntent();
        String webHtml =intent.getStringExtra("webHtml");
        loadData(webHtml);
    }

    protected void loadData(String body) {
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        tixianWebview.loadDataWithBaseURL(null, body, "text/html","utf-8",null);
        // The client is installed after the HTML load has begun, and every link the user follows
        // afterwards goes through it.
        tixianWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    // anything that is not an http or https URL is rendered as HTML content
                    view.loadDataWithBaseURL(null, url, "text/html", "utf-8",
                            null);
                }
                // Returning true tells the WebView the navigation was handled here, so no outside
                // app is asked to open the link.
                return true;
            }
        });
    }

    WebView tixianWebview;
    private WebSettings settings;

}
