/*
 * Holds the same envelope and four summary sums as PersonalBean, plus two more String values in
 * the record: isSync and isHasQuickCard. Every value passes through its getter and setter
 * unchanged, with no checks. The two classes share no type, so code written for one cannot take
 * the other.
 */
package com.jalrebex.yirongyi.bean;

public class PersonalBean2 {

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
         * isSync and isHasQuickCard are flags kept as text; nothing here turns them into booleans.
         */
        private String isSync;
        private String hasInterest;
        /**
         * The four sums are text, so callers parse them before arithmetic, and a missing value
         * stays null.
         */
        private String dueinSum;
        private String accountSum;
        private String usableSum;
        private String isHasQuickCard;

        public String getIsSync() {
            return isSync;
        }

        public void setIsSync(String isSync) {
            this.isSync = isSync;
        }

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

        public String getIsHasQuickCard() {
            return isHasQuickCard;
        }

        public void setIsHasQuickCard(String isHasQuickCard) {
            this.isHasQuickCard = isHasQuickCard;
        }
    }
}
