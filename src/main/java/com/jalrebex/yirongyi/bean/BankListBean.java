package com.jalrebex.yirongyi.bean;

/**
 * A bound card as ChongzhiActivity's PopAdapter shows it: the bank's icon and the card number,
 * of which the last four characters are shown.
 */
public class BankListBean {

    public static class DataEntity {

        private String imageUrl;
        private String bankNo;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getBankNo() {
            return bankNo;
        }
    }
}
