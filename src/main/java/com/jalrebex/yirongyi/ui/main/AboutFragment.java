/*
 * Shows the about page in a WebView: creatView inflates the layout and keeps the WebView, then
 * loadData, which the base class calls right after, configures the WebView and loads the page
 * address from Config.
 */
package com.jalrebex.yirongyi.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.R;

public class AboutFragment extends BaseFragment{

    WebView about_webview;

    @Override
    public View creatView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_about, null, false);
        about_webview = (WebView)view.findViewById(R.id.about_webview);
        return view;
    }

    @Override
    protected void loadData() {

        about_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        about_webview.getSettings().setJavaScriptEnabled(true);
        about_webview.getSettings().setDefaultTextEncodingName("utf-8");
        about_webview.getSettings().setUseWideViewPort(true);
        about_webview.getSettings().setLoadWithOverviewMode(true);
        about_webview.loadUrl(Config.GUANYU);
        // Loading the tapped URL into the same view and returning true keeps link navigation
        // inside this WebView instead of handing it to another app.
        about_webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

}
