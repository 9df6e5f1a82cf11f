/*
 * Holds an account summary response: an int error code, an error message and one record of four
 * String values for interest earned, sum due in, account sum and usable sum. Plain getters and
 * setters store values unchanged, with nothing checked.
 */
package com.jalrebex.yirongyi.bean;

public class PersonalBean {

    /**
     * Null until setData is called; errcode reads 0 when never set.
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
         * Sums are kept as text, so callers parse them before any arithmetic, and a missing value
         * stays null.
         */
        private String hasInterest;
        private String dueinSum;
        private String accountSum;
        private String usableSum;

        public void setHasInterest(String hasInterest) {
            this.hasInterest = hasInterest;
        }

        public void setDueinSum(String dueinSum) {
            this.dueinSum = dueinSum;
        }

        public void setAccountSum(String accountSum) {
            this.accountSum = accountSum;
        }

        public void setUsableSum(String usableSum) {
            this.usableSum = usableSum;
        }

        public String getHasInterest() {
            return hasInterest;
        }

        public String getDueinSum() {
            return dueinSum;
        }

        public String getAccountSum() {
            return accountSum;
        }

        public String getUsableSum() {
            return usableSum;
        }
    }
}
