package com.jalrebex.yirongyi.bean;

/**
 * Answer whose data holds one int, result; the password screens treat result 1 as done.
 */
public class ResultBean {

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

        private int result;

        public int getResult() {
            return result;
        }
    }
}
