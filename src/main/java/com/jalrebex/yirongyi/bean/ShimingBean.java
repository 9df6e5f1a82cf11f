package com.jalrebex.yirongyi.bean;

/**
 * Answer of customer/identification.json: data.result is an HTML page, shown by
 * ShimingWebViewActivity.
 */
public class ShimingBean {

    private DataEntity data;
    private int errcode;
    private String errmsg;

    public DataEntity getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public static class DataEntity {

        private String result;

        public String getResult() {
            return result;
        }
    }
}
