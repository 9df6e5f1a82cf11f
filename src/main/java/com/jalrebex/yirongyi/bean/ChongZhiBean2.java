/*
 * Holds a response envelope of an int error code, an error message and a data object whose only
 * value is an order id string; the getters and setters pass values through with no checks.
 */
package com.jalrebex.yirongyi.bean;

public class ChongZhiBean2 {

    private DataEntity data;
    private int errcode;
    private String errmsg;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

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

        private String ordId;

        public void setOrdId(String ordId) {
            this.ordId = ordId;
        }

        public String getOrdId() {
            return ordId;
        }
    }
}
