/*
 * Holds a list of records carrying investment amounts, interest and terms, together with an
 * integer error code and message. Every DataEntity field is a String, so any sum or date
 * comparison needs parsing by the caller. Setters store what they receive and getters return the
 * same references. The class adds no logic of its own.
 */
package com.jalrebex.yirongyi.bean;

import java.util.List;

public class ToubiaoBean {

    private int errcode;
    private String errmsg;

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * This setter appears before the data field declaration. Java resolves fields regardless of
     * declaration order, so moving the field changes nothing.
     */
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

    /**
     * Null until setData is called, so getData can return null.
     */
    private List<DataEntity> data;

    /**
     * Holds ten String fields that default to null. It implements no interface and shares no
     * supertype with the other DataEntity classes, so values move between them only field by
     * field.
     */
    public static class DataEntity {
        private String id;
        private String paymentMode;
        private String borrowTitle;
        private String investTime;
        private String isDayThe;
        /**
         * borrowId is kept separately from the record's own id. The class links neither of them to
         * any other object.
         */
        private String borrowId;
        /**
         * The spelling recievedInterest appears in the field, setter and getter. Renaming any of
         * them changes the accessor names that callers use.
         */
        private String recievedInterest;
        /**
         * investAmount and forTotalSum are Strings, so adding them requires parsing and handling
         * null.
         */
        private String investAmount;
        private String forTotalSum;
        private String deadline;

        public void setId(String id) {
            this.id = id;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setBorrowTitle(String borrowTitle) {
            this.borrowTitle = borrowTitle;
        }

        public void setInvestTime(String investTime) {
            this.investTime = investTime;
        }

        public void setIsDayThe(String isDayThe) {
            this.isDayThe = isDayThe;
        }

        public void setBorrowId(String borrowId) {
            this.borrowId = borrowId;
        }

        public void setRecievedInterest(String recievedInterest) {
            this.recievedInterest = recievedInterest;
        }

        public void setInvestAmount(String investAmount) {
            this.investAmount = investAmount;
        }

        public void setForTotalSum(String forTotalSum) {
            this.forTotalSum = forTotalSum;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getId() {
            return id;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getBorrowTitle() {
            return borrowTitle;
        }

        public String getInvestTime() {
            return investTime;
        }

        public String getIsDayThe() {
            return isDayThe;
        }

        public String getBorrowId() {
            return borrowId;
        }

        public String getRecievedInterest() {
            return recievedInterest;
        }

        public String getInvestAmount() {
            return investAmount;
        }

        public String getForTotalSum() {
            return forTotalSum;
        }

        /**
         * Returns the raw text. Nothing here gives it a unit.
         */
        public String getDeadline() {
            return deadline;
        }
    }
}
