package com.jalrebex.yirongyi.bean;

/**
 * Reads only errcode from any server answer. NetCallBack parses every response with it to see
 * whether the token has expired (40001) before the screen parses its own bean.
 */
public class BaseBean {

    private int errcode;

    public int getErrcode() {
        return errcode;
    }
}
