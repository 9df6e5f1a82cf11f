/*
 * Base response handler for the app's HTTP calls; it turns loopj callbacks into four abstract
 * hooks and renews an expired token without the caller's help. A successful reply is first parsed
 * as BaseBean, and errcode 40001 triggers a token request using stored, AES-decrypted credentials.
 * After that, the original request, remembered through setRequestbean, is resent with the new
 * token. Replies to the resent request flow back into this instance's onMySuccess and onMyFailure,
 * so subclasses handle the renewed result in the same hooks. A transport failure shows a toast
 * before onMyFailure runs.
 */
package com.jalrebex.yirongyi.util.net;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.bean.BaseBean;
import com.jalrebex.yirongyi.bean.RequestBean;
import com.jalrebex.yirongyi.bean.TokenBean;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.view.LoadingDialog;
import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class NetCallBack extends TextHttpResponseHandler
{
    /**
     * URL and JSON body of the request this handler serves; RequestUtils sets it before sending,
     * and request() reads it to resend.
     */
    private RequestBean Requestbean;
    /**
     * Counts token renewals made by this instance; the value is only logged and never reset.
     */
    int retryCount = 0;
    private Context context;
    private LoadingDialog loadingDialog;

    protected NetCallBack(Context context)
    {
        this.context = context;
        // Created here, but only the token-renewal callback in reRequest shows and dismisses it.
        this.loadingDialog = new LoadingDialog(context);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        onMyStart();
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        onMyFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        // Shown for every HTTP failure, including failures of the renewal and resend requests,
        // because those handlers are NetCallBack instances too.
        Toast.makeText(context, "网络加载失败", Toast.LENGTH_LONG).show();
        onMyFailure(throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString)
    {
        Gson gson = new Gson();
        // Each success body is parsed as BaseBean only to read errcode; subclasses get the raw
        // string and parse their own type with the same Gson.
        BaseBean bean = gson.fromJson(responseString, BaseBean.class);
        System.out.println("bean.getErrcode() = " + bean.getErrcode());
        if (bean.getErrcode() == 40001)
        { // token 过期的情况
            // The subclass's onMySuccess is not called for this reply; it receives the resent
            // request's reply instead.
            reRequest();
        } else
        {
            onMySuccess(responseString, gson);
        }
    }

    /**
     * 重新获取token后再次请求
     */
    private void reRequest()
    {
        retryCount++;
        Log.e("AAAAAAAAAAA",retryCount+"");
        // Credentials come from shared preferences; the stored password is encrypted and is
        // decrypted with the username as the key.
        String username = (String) SharedPreferencesUtil.getData(context, "username", "-1");
        String psw = (String) SharedPreferencesUtil.getData(context, "password", "-1");

        psw = AES.decrypt(psw, username);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", username);
            jsonObject.put("password", psw);
            // The token request goes to Config.TOKEN with userid header "0" and its own
            // NetCallBack, whose start and finish drive this instance's loading dialog.
            RequestUtils.clientPost(context, Config.TOKEN, "0", jsonObject, new NetCallBack(context)
            {
                @Override
                public void onMySuccess(String result, Gson gson)
                {
                    System.out.println("NetCallBack result = " + result);
                    TokenBean bean = gson.fromJson(result, TokenBean.class);
                    // Only errcode 0 leads to saving the new token and resending the original
                    // request.
                    if (bean.getErrcode() == 0)
                    {
                        System.out.println("bean.getData().get(\"accessToken\").toString() = " + bean.getData().getAccessToken().toString());
                        SharedPreferencesUtil.saveData(context, "token", bean.getData().getAccessToken().toString());
                        System.out.println("新获取的保存完的token = " + SharedPreferencesUtil.getData(context, "token", "token"));
                        request();
                    }
                }

                @Override
                public void onMyFailure(Throwable e)
                {
                    // A failed token request is reported through the outer handler's failure hook.
                    NetCallBack.this.onMyFailure(e);
                }

                @Override
                public void onMyStart()
                {
                    loadingDialog.show();
                }

                @Override
                public void onMyFinish()
                {
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用新token重发原请求
     */
    private void request()
    {
        // Precondition: setRequestbean has been called, which the RequestUtils post overloads do.
        String url = Requestbean.getUrl();
        System.out.println("url = " + url);
        // Everything from access_token= to the end of the URL is replaced, so
        // a/b?access_token=OLD&page=2 becomes a/b?access_token=NEW and &page=2 is lost; without
        // access_token= the index is -1 and substring throws.
        int index = url.indexOf("access_token=");
        String temp = url.substring(index);
        url = url.replace(temp, "access_token=" + SharedPreferencesUtil.getData(context, "token", "token"));

        // Resends with the stored userid and the original JSON body; a null body takes the no-body
        // branch of RequestUtils.clientPost.
        RequestUtils.clientPost(context,
                url,
                (String) SharedPreferencesUtil.getData(context, "userid", "userid"),
                Requestbean.getJsonObject(), new NetCallBack(context)
                {
                    @Override
                    public void onMySuccess(String result, Gson gson)
                    {
                        // The resent reply goes to the original subclass hook.
                        NetCallBack.this.onMySuccess(result, gson);
                    }

                    @Override
                    public void onMyFailure(Throwable e)
                    {
                        NetCallBack.this.onMyFailure(e);
                    }

                    // Left empty so the resend shows no loading UI of its own.
                    @Override
                    public void onMyStart()
                    {
                    }

                    @Override
                    public void onMyFinish()
                    {
                    }
                });
    }

    /**
     * RequestUtils calls this for each post whose URL and body it records.
     */
    public void setRequestbean(RequestBean bean)
    {
        this.Requestbean = bean;
    }

    public abstract void onMyStart();

    public abstract void onMySuccess(String result, Gson gson);

    public abstract void onMyFailure(Throwable e);

    public abstract void onMyFinish();


}
