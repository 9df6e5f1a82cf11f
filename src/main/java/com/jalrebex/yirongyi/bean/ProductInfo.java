/*
 * Holds a list of product summaries together with an integer error code and message. Unlike the
 * detail record, this DataEntity keeps most amounts, status codes and the id as int, annualRate
 * and jindu as double, and startInvest as long. Only addRate, borrowTitle, creditTime, tenderTime
 * and cname remain Strings. Setters store their arguments unchanged and getters return them, so
 * the list passed to setData is the same list getData returns.
 */
package com.jalrebex.yirongyi.bean;

import java.util.List;

public class ProductInfo {

    private int errcode;
    private String errmsg;

    /**
     * Null until set. An empty list and a null list are separate states, and callers iterating it
     * must handle both.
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

    /**
     * Implements no interface, unlike ProductDetailInfo.DataEntity. An instance here cannot go
     * through Java serialization.
     */
    public static class DataEntity {
        /**
         * addRate is a String while annualRate is a double. Combining the two needs addRate parsed
         * first, and that parsing has to handle null.
         */
        private String addRate;
        private int paymentMode;
        private String borrowTitle;
        private int borrowStatus;
        private String creditTime;
        private String tenderTime;
        /**
         * These int amounts hold whole numbers up to 2147483647 only. A fractional amount such as
         * 1000.5 cannot be stored in them.
         */
        private int borrowAmount;
        private int canAmount;
        private double annualRate;
        /**
         * Defaults to 0, so a record whose id was never set looks like one with id 0.
         */
        private int id;
        private double jindu;
        private int isDayThe;
        /**
         * A long that defaults to 0. The class gives it no unit.
         */
        private long startInvest;
        private int borrowType;
        private int deadline;
        private int hasInvestAmount;
        private String cname;

        /**
         * addRate is the only pair here with its getter placed before its setter. The order of
         * methods has no effect on behavior.
         */
        public String getAddRate() {
            return addRate;
        }

        public void setAddRate(String addRate) {
            this.addRate = addRate;
        }

        public void setPaymentMode(int paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setBorrowTitle(String borrowTitle) {
            this.borrowTitle = borrowTitle;
        }

        public void setBorrowStatus(int borrowStatus) {
            this.borrowStatus = borrowStatus;
        }

        public void setCreditTime(String creditTime) {
            this.creditTime = creditTime;
        }

        public void setTenderTime(String tenderTime) {
            this.tenderTime = tenderTime;
        }

        public void setBorrowAmount(int borrowAmount) {
            this.borrowAmount = borrowAmount;
        }

        public void setCanAmount(int canAmount) {
            this.canAmount = canAmount;
        }

        public void setAnnualRate(double annualRate) {
            this.annualRate = annualRate;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setJindu(double jindu) {
            this.jindu = jindu;
        }

        public void setIsDayThe(int isDayThe) {
            this.isDayThe = isDayThe;
        }

        public void setStartInvest(long startInvest) {
            this.startInvest = startInvest;
        }

        public void setBorrowType(int borrowType) {
            this.borrowType = borrowType;
        }

        public void setDeadline(int deadline) {
            this.deadline = deadline;
        }

        public void setHasInvestAmount(int hasInvestAmount) {
            this.hasInvestAmount = hasInvestAmount;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public int getPaymentMode() {
            return paymentMode;
        }

        public String getBorrowTitle() {
            return borrowTitle;
        }

        public int getBorrowStatus() {
            return borrowStatus;
        }

        public String getCreditTime() {
            return creditTime;
        }

        public String getTenderTime() {
            return tenderTime;
        }

        public int getBorrowAmount() {
            return borrowAmount;
        }

        /**
         * Returns 0 both when never set and when zero was set. Callers cannot tell these cases
         * apart.
         */
        public int getCanAmount() {
            return canAmount;
        }

        public double getAnnualRate() {
            return annualRate;
        }

        public int getId() {
            return id;
        }

        public double getJindu() {
            return jindu;
        }

        public int getIsDayThe() {
            return isDayThe;
        }

        public long getStartInvest() {
            return startInvest;
        }

        public int getBorrowType() {
            return borrowType;
        }

        public int getDeadline() {
            return deadline;
        }

        public int getHasInvestAmount() {
            return hasInvestAmount;
        }

        public String getCname() {
            return cname;
        }
    }
}
