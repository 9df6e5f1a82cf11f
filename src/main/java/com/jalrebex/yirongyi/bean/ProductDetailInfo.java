/*
 * Holds one product's detail record together with an integer error code and message. The outer
 * object keeps a single nested DataEntity rather than a list, so callers reach every product value
 * through getData() and must handle a null result first. No method computes, validates or converts
 * anything: each setter stores its argument as given, null included, and each getter returns the
 * stored value or reference. Only the nested DataEntity implements Serializable, so a DataEntity
 * can go through Java serialization without the outer holder.
 */
package com.jalrebex.yirongyi.bean;

import java.io.Serializable;

public class ProductDetailInfo {

    /**
     * Stays null until setData is called. getData then returns this same instance, so a change
     * made through one reference is seen through every other.
     */
    private DataEntity data;
    /**
     * Defaults to 0 when never set. The class gives no value a meaning, so reading it as success
     * or failure is left to the caller.
     */
    private int errcode;
    /**
     * Defaults to null, so callers that display it should check for null first.
     */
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

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing
     * or retyping a field changes that value, and instances serialized before the change will no
     * longer deserialize.
     */
    public static class DataEntity implements Serializable {

        /**
         * Most fields are Strings, including amounts, counts, rates and times. Arithmetic or date
         * handling therefore needs parsing by the caller, and that parsing has to cope with null
         * or non-numeric text.
         */
        private String borrowInfo;
        private String paymentMode;
        private String detail;
        private String borrowWay;
        private String investCount;
        private String creditTime;
        private String tenderTime;
        /**
         * This is one of three non-String fields here, along with tenderTimer and jindu. As a
         * double it defaults to 0.0, so an unset value cannot be told apart from a real zero.
         */
        private double canAmount;
        private String purpose;
        private String publisher;
        /**
         * Kept as a long next to the String tenderTime. The class does nothing to keep the two
         * consistent.
         */
        private long tenderTimer;
        /**
         * The id is a String here but an int in ProductInfo.DataEntity. Matching a summary to its
         * detail needs a conversion such as String.valueOf(summary.getId()).
         */
        private String id;
        private String guaranteeId;
        private String autoInvestFlag;
        private String  isDayThe;
        private String  raiseTerm;
        private String auditTime;
        private String fullTenderTime;
        private String imgPath;
        private String borrowType;
        /**
         * This amount is a String here but an int in ProductInfo.DataEntity. Copying values
         * between the two records therefore needs parsing or formatting.
         */
        private String hasInvestAmount;
        private String remainTimeEnd;
        private String borrowTitle;
        private String borrowStatus;
        private String publishTime;
        /**
         * minTenderedSum and maxTenderedSum are independent Strings. Nothing checks that one is
         * below the other or that either is numeric.
         */
        private String minTenderedSum;
        private String borrowAmount;
        private String annualRate;
        private String url;
        private String maxTenderedSum;
        /**
         * Stored as given with no range enforced. A value of 0.0 may mean either that it was never
         * set or that zero was set.
         */
        private double jindu;
        private String productDetail;
        private String deadline;
        private String cname;
        private String isShow;

        public void setBorrowInfo(String borrowInfo) {
            this.borrowInfo = borrowInfo;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setBorrowWay(String borrowWay) {
            this.borrowWay = borrowWay;
        }

        public void setInvestCount(String investCount) {
            this.investCount = investCount;
        }

        public void setCreditTime(String creditTime) {
            this.creditTime = creditTime;
        }

        public void setTenderTime(String tenderTime) {
            this.tenderTime = tenderTime;
        }

        /**
         * Stores the double exactly as passed, with no rounding. For example, 1234.5 stays 1234.5
         * and a negative number is accepted unchanged.
         */
        public void setCanAmount(double canAmount) {
            this.canAmount = canAmount;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public void setTenderTimer(long tenderTimer) {
            this.tenderTimer = tenderTimer;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGuaranteeId(String guaranteeId) {
            this.guaranteeId = guaranteeId;
        }

        public void setAutoInvestFlag(String autoInvestFlag) {
            this.autoInvestFlag = autoInvestFlag;
        }

        /**
         * Accepts any text, null included. No fixed set of allowed values is enforced.
         */
        public void setIsDayThe(String isDayThe) {
            this.isDayThe = isDayThe;
        }

        public void setRaiseTerm(String raiseTerm) {
            this.raiseTerm = raiseTerm;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public void setFullTenderTime(String fullTenderTime) {
            this.fullTenderTime = fullTenderTime;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public void setBorrowType(String borrowType) {
            this.borrowType = borrowType;
        }

        public void setHasInvestAmount(String hasInvestAmount) {
            this.hasInvestAmount = hasInvestAmount;
        }

        public void setRemainTimeEnd(String remainTimeEnd) {
            this.remainTimeEnd = remainTimeEnd;
        }

        public void setBorrowTitle(String borrowTitle) {
            this.borrowTitle = borrowTitle;
        }

        public void setBorrowStatus(String borrowStatus) {
            this.borrowStatus = borrowStatus;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setMinTenderedSum(String minTenderedSum) {
            this.minTenderedSum = minTenderedSum;
        }

        public void setBorrowAmount(String borrowAmount) {
            this.borrowAmount = borrowAmount;
        }

        public void setAnnualRate(String annualRate) {
            this.annualRate = annualRate;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMaxTenderedSum(String maxTenderedSum) {
            this.maxTenderedSum = maxTenderedSum;
        }

        public void setJindu(double jindu) {
            this.jindu = jindu;
        }

        public void setProductDetail(String productDetail) {
            this.productDetail = productDetail;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        /**
         * Getters return the stored reference, or null if the field was never set. A null result
         * cannot show whether the setter was never called or was called with null.
         */
        public String getBorrowInfo() {
            return borrowInfo;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getDetail() {
            return detail;
        }

        public String getBorrowWay() {
            return borrowWay;
        }

        public String getInvestCount() {
            return investCount;
        }

        public String getCreditTime() {
            return creditTime;
        }

        public String getTenderTime() {
            return tenderTime;
        }

        public double getCanAmount() {
            return canAmount;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getPublisher() {
            return publisher;
        }

        /**
         * Returns 0 when setTenderTimer was never called.
         */
        public long getTenderTimer() {
            return tenderTimer;
        }

        public String getId() {
            return id;
        }

        public String getGuaranteeId() {
            return guaranteeId;
        }

        public String getAutoInvestFlag() {
            return autoInvestFlag;
        }

        public String getIsDayThe() {
            return isDayThe;
        }

        public String getRaiseTerm() {
            return raiseTerm;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getFullTenderTime() {
            return fullTenderTime;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getBorrowType() {
            return borrowType;
        }

        public String getHasInvestAmount() {
            return hasInvestAmount;
        }

        public String getRemainTimeEnd() {
            return remainTimeEnd;
        }

        public String getBorrowTitle() {
            return borrowTitle;
        }

        public String getBorrowStatus() {
            return borrowStatus;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getMinTenderedSum() {
            return minTenderedSum;
        }

        public String getBorrowAmount() {
            return borrowAmount;
        }

        public String getAnnualRate() {
            return annualRate;
        }

        public String getUrl() {
            return url;
        }

        public String getMaxTenderedSum() {
            return maxTenderedSum;
        }

        /**
         * Returns the raw double. Any rounding or percentage formatting for display is left to the
         * caller.
         */
        public double getJindu() {
            return jindu;
        }

        public String getProductDetail() {
            return productDetail;
        }

        public String getDeadline() {
            return deadline;
        }

        public String getCname() {
            return cname;
        }

        public String getIsShow() {
            return isShow;
        }
    }
}
