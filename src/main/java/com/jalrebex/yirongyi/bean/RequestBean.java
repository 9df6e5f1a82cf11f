package com.jalrebex.yirongyi.bean;

import org.json.JSONObject;

/**
 * The url and JSON body of a request, kept by NetCallBack so that it can send the request again
 * with a new token. jsonObject is null for requests sent without a body.
 */
public class RequestBean {

    private String url;
    private JSONObject jsonObject;

    public RequestBean(String url, JSONObject jsonObject) {
        this.url = url;
        this.jsonObject = jsonObject;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
