/*
 * Holds a list of records that combine investment and repayment values, together with an integer
 * error code and message. All fifteen DataEntity fields are Strings, so dates, periods, amounts
 * and statuses reach callers as raw text to parse. Setters store their arguments and getters
 * return the same references, so the list given to setData is the one getData returns.
 */
package com.jalrebex.yirongyi.bean;

import java.util.List;

public class YitouHuikuanBean {

    private int errcode;
    private String errmsg;
    /**
     * Null until setData is called. An empty list is a separate state that callers also need to
     * handle.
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
     * Shares nine field names with ToubiaoBean.DataEntity and adds repayDate, repayPeriod,
     * borrowType, stillPrincipal, creditTime and repayStatus, but has no paymentMode. The two
     * classes have no common supertype, so code that handles both must copy values field by field.
     */
    public static class DataEntity {

        private String id;
        /**
         * Kept as raw text with no date parsing. Sorting by this field compares strings rather
         * than dates.
         */
        private String repayDate;
        private String borrowTitle;
        /**
         * repayPeriod is a String, so any comparison with deadline needs both values parsed.
         */
        private String repayPeriod;
        private String borrowType;
        private String isDayThe;
        /**
         * This amount is a String with no numeric check. Summing it across records means parsing
         * each value and handling null.
         */
        private String stillPrincipal;
        private String creditTime;
        /**
         * A free-text status with no enforced set of values. Compare it with equals, not ==.
         */
        private String repayStatus;
        private String borrowId;
        private String recievedInterest;
        private String investAmount;
        private String forTotalSum;
        private String deadline;
        private String investTime;

        public void setId(String id) {
            this.id = id;
        }

        public void setRepayDate(String repayDate) {
            this.repayDate = repayDate;
        }

        public void setBorrowTitle(String borrowTitle) {
            this.borrowTitle = borrowTitle;
        }

        public void setRepayPeriod(String repayPeriod) {
            this.repayPeriod = repayPeriod;
        }

        public void setBorrowType(String borrowType) {
            this.borrowType = borrowType;
        }

        public void setIsDayThe(String isDayThe) {
            this.isDayThe = isDayThe;
        }

        public void setStillPrincipal(String stillPrincipal) {
            this.stillPrincipal = stillPrincipal;
        }

        public void setCreditTime(String creditTime) {
            this.creditTime = creditTime;
        }

        public void setRepayStatus(String repayStatus) {
            this.repayStatus = repayStatus;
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

        public void setInvestTime(String investTime) {
            this.investTime = investTime;
        }

        public String getId() {
            return id;
        }

        public String getRepayDate() {
            return repayDate;
        }

        public String getBorrowTitle() {
            return borrowTitle;
        }

        public String getRepayPeriod() {
            return repayPeriod;
        }

        public String getBorrowType() {
            return borrowType;
        }

        public String getIsDayThe() {
            return isDayThe;
        }

        /**
         * Returns the stored text, or null when it was never set.
         */
        public String getStillPrincipal() {
            return stillPrincipal;
        }

        public String getCreditTime() {
            return creditTime;
        }

        public String getRepayStatus() {
            return repayStatus;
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

        public String getDeadline() {
            return deadline;
        }

        public String getInvestTime() {
            return investTime;
        }
    }
}
