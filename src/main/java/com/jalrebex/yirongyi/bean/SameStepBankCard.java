package com.jalrebex.yirongyi.bean;

/**
 * Answer of recharge/synchBank.json: data.result is text, "1" when the card was synced.
 */
public class SameStepBankCard {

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
