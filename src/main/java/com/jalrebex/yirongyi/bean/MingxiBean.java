/*
 * Holds a list response: an int error code, an error message and a list of records. Each record
 * has four String values: amount, fund mode, fund type and record time. Plain getters and setters
 * pass values through untouched.
 */
package com.jalrebex.yirongyi.bean;

import java.util.List;

public class MingxiBean {

    private int errcode;
    private String errmsg;

    /**
     * getData returns this list itself, or null until it is set, so changes a caller makes to it
     * show here.
     */
    private List<DataEntity> data;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * All four values are text, so amount must be parsed before arithmetic and recordTime has
         * no fixed format in this class.
         */
        private String amount;
        private String fundMode;
        private String fundType;
        private String recordTime;

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setFundMode(String fundMode) {
            this.fundMode = fundMode;
        }

        public void setFundType(String fundType) {
            this.fundType = fundType;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getFundMode() {
            return fundMode;
        }

        public String getFundType() {
            return fundType;
        }

        public String getRecordTime() {
            return recordTime;
        }
    }
}
