package com.jalrebex.yirongyi.bean;

/**
 * Answer of recharge/recharge.json for a new card: data is the HTML payment page itself, a
 * String, not an object.
 */
public class ChongzhiBean {

    private String data;
    private int errcode;
    private String errmsg;

    public String getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
