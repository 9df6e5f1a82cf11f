/*
 * Sends the app's GET and POST requests through one static AsyncHttpClient and attaches device,
 * system type, version and user id headers. Every overload except the JSON one that takes a
 * generic handler sets those headers on the shared client. When the handler is a NetCallBack, most
 * post overloads record the URL and JSON body with setRequestbean, so an expired token can be
 * renewed and the request replayed. JSON bodies are sent as UTF-8 with a JSON content type.
 */
package com.jalrebex.yirongyi.util.net;

import android.content.Context;

import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.bean.RequestBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RequestUtils
{

    /**
     * Sent as the versionCode header on each request that sets headers.
     */
    private static final String versionCode = "3";
    private static final String KEY_DEVICEID = "deviceID";
    private static final String KEY_SYSTEMTYPE = "systemType";
    private static final String KEY_HVERSION = "hversion";
    private static final String KEY_VERSIONCODE = "versionCode";
    private static final String KEY_USERID = "userid";

    /**
     * A single client for the whole app; headers added to it stay on it, so later requests,
     * including those from the overload that sets none, carry the last values set.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();

    public static void clientGet(String url, String userid, NetCallBack cb)
    {
        // addHeader with an existing name replaces the earlier value, so userid reflects the most
        // recent call.
        client.addHeader(KEY_DEVICEID, MyApplication.getPhoneDeviceId());
        client.addHeader(KEY_SYSTEMTYPE, MyApplication.getSysType());
        client.addHeader(KEY_HVERSION, MyApplication.getHversion());
        client.addHeader(KEY_VERSIONCODE, versionCode);
        client.addHeader(KEY_USERID, userid);
        // GET records no RequestBean, so a 40001 reply has no stored request for request() to
        // resend.
        client.get(url, cb);
    }

    public static void clientPost(String url, String userid, RequestParams requestParams, NetCallBack cb)
    {
        client.addHeader(KEY_DEVICEID, MyApplication.getPhoneDeviceId());
        client.addHeader(KEY_SYSTEMTYPE, MyApplication.getSysType());
        client.addHeader(KEY_HVERSION, MyApplication.getHversion());
        client.addHeader(KEY_VERSIONCODE, versionCode);
        client.addHeader(KEY_USERID, userid);
        // Recorded with a null body, so a replay after token renewal posts without the form
        // parameters.
        cb.setRequestbean(new RequestBean(url, null));
        client.post(url, requestParams, cb);
    }
    public static void clientPost(String url, String userid, NetCallBack cb)
    {
        client.addHeader(KEY_DEVICEID, MyApplication.getPhoneDeviceId());
        client.addHeader(KEY_SYSTEMTYPE, MyApplication.getSysType());
        client.addHeader(KEY_HVERSION, MyApplication.getHversion());
        client.addHeader(KEY_VERSIONCODE, versionCode);
        client.addHeader(KEY_USERID, userid);
        // Recorded with a null body; this request sends none anyway.
        cb.setRequestbean(new RequestBean(url, null));
        client.post(url, cb);
    }

    public static void clientPost(String url, String userid, AsyncHttpResponseHandler cb)
    {
        client.addHeader(KEY_DEVICEID, MyApplication.getPhoneDeviceId());
        client.addHeader(KEY_SYSTEMTYPE, MyApplication.getSysType());
        client.addHeader(KEY_HVERSION, MyApplication.getHversion());
        client.addHeader(KEY_VERSIONCODE, versionCode);
        client.addHeader(KEY_USERID, userid);
        // Sets headers only; no RequestBean is recorded because the handler may be any
        // AsyncHttpResponseHandler.
        client.post(url, cb);
    }

    public static void clientPost(Context context, String url, JSONObject jsonObject, AsyncHttpResponseHandler handler)
    {
        // Only a NetCallBack can replay a request, so only it receives the RequestBean.
        if (handler instanceof NetCallBack)
        {
            ((NetCallBack) handler).setRequestbean(new RequestBean(url, jsonObject));
        }
        try
        {
            // Sets no headers, so the request carries whatever the shared client holds from
            // earlier calls.
            client.post(context, url, new StringEntity(jsonObject.toString(), "utf-8"), "application/json;charset=UTF-8", handler);
        } catch (UnsupportedEncodingException e)
        {
            // If this exception occurs, nothing is sent and the handler gets no callback.
            e.printStackTrace();
        }
    }

    public static void clientPost(Context context, String url, String userid, JSONObject jsonObject, NetCallBack cb)
    {
        client.addHeader(KEY_DEVICEID, MyApplication.getPhoneDeviceId());
        client.addHeader(KEY_SYSTEMTYPE, MyApplication.getSysType());
        client.addHeader(KEY_HVERSION, MyApplication.getHversion());
        client.addHeader(KEY_VERSIONCODE, versionCode);
        client.addHeader(KEY_USERID, userid);
        // A null body is posted empty and no RequestBean is recorded; request() takes this branch
        // when it replays a request that had no body.
        if (jsonObject == null)
        {
            client.post(url, cb);
        } else
        {
            cb.setRequestbean(new RequestBean(url, jsonObject));
            StringEntity entity = null;
            try
            {
                entity = new StringEntity(jsonObject.toString(), "utf-8");
                // The body goes as a UTF-8 StringEntity with content type
                // application/json;charset=UTF-8.
                client.post(context, url, entity, "application/json;charset=UTF-8", cb);
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }


        }

    }

}
