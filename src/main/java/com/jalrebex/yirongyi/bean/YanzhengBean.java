/*
 * Holds a single nested object whose only value is a randomCode String, together with an integer
 * error code and message. Each setter stores its argument and each getter returns it, with no
 * checks.
 */
package com.jalrebex.yirongyi.bean;

public class YanzhengBean {

    /**
     * Null until setData is called, so callers must check it before calling getRandomCode.
     */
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

        /**
         * Stored and returned unchanged, with no length or format check.
         */
        private String randomCode;

        public void setRandomCode(String randomCode) {
            this.randomCode = randomCode;
        }


        public String getRandomCode() {
            return randomCode;
        }

    }
}
