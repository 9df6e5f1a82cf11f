/*
 * Holds a list of card records together with an integer error code and message. Every DataEntity
 * field is a String, including ids, status values and times, so nothing is parsed, checked or
 * converted here. Setters store their arguments as given and getters return the same references,
 * so the list handed to setData is the one getData returns.
 */
package com.jalrebex.yirongyi.bean;

import java.util.List;

public class TixiankaInfo {

    private int errcode;
    private String errmsg;

    /**
     * Null until setData is called. An empty list is a separate state that callers must also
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
     * All fourteen fields are Strings that default to null. The class implements no interface, so
     * it cannot be serialized with Java serialization.
     */
    public static class DataEntity {
        private String id;
        /**
         * custId is stored independently of id. Nothing here checks that the two refer to anything
         * or that they differ.
         */
        private String custId;
        /**
         * The number is stored and returned exactly as given. Masking or grouping digits for
         * display is left to the caller.
         */
        private String cardNo;
        /**
         * quickStatus and cardStatus are free text with no enforced set of values. Comparisons
         * should use equals rather than ==, because == tests reference identity.
         */
        private String quickStatus;
        private String imageUrl;
        private String province;
        private String cardUserName;
        private String cardMode;
        private String bankName;
        /**
         * Kept as raw text with no date parsing. Ordering records by this field compares strings,
         * not times.
         */
        private String checkTime;
        private String cardStatus;
        private String branchBankName;
        private String city;
        /**
         * bankCode and bankName are set independently. Nothing keeps them consistent with each
         * other.
         */
        private String bankCode;

        public void setId(String id) {
            this.id = id;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setQuickStatus(String quickStatus) {
            this.quickStatus = quickStatus;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCardUserName(String cardUserName) {
            this.cardUserName = cardUserName;
        }

        public void setCardMode(String cardMode) {
            this.cardMode = cardMode;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public void setCardStatus(String cardStatus) {
            this.cardStatus = cardStatus;
        }

        public void setBranchBankName(String branchBankName) {
            this.branchBankName = branchBankName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getId() {
            return id;
        }

        public String getCustId() {
            return custId;
        }

        /**
         * Returns the full stored string, or null when it was never set.
         */
        public String getCardNo() {
            return cardNo;
        }

        public String getQuickStatus() {
            return quickStatus;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getProvince() {
            return province;
        }

        public String getCardUserName() {
            return cardUserName;
        }

        public String getCardMode() {
            return cardMode;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public String getCardStatus() {
            return cardStatus;
        }

        public String getBranchBankName() {
            return branchBankName;
        }

        public String getCity() {
            return city;
        }

        public String getBankCode() {
            return bankCode;
        }
    }
}
