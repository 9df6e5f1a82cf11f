package com.jalrebex.yirongyi.bean;

/**
 * Answer of customer/auth.json: errcode and data.accessToken, the new token NetCallBack saves
 * before sending the request again.
 */
public class TokenBean {

    private DataEntity data;
    private int errcode;

    public DataEntity getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public static class DataEntity {

        private String accessToken;

        public String getAccessToken() {
            return accessToken;
        }
    }
}
