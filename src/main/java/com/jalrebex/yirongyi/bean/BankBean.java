package com.jalrebex.yirongyi.bean;

import java.util.List;

/**
 * Answer of recharge/quickCardInit.json: data is an object whose bankList holds the banks a card
 * can be bound to. BingCardActivity reads getData().getBankList() without a null check.
 */
public class BankBean {

    private BankData data;

    public BankData getData() {
        return data;
    }

    public static class BankData {

        private List<DataEntity> bankList;

        public List<DataEntity> getBankList() {
            return bankList;
        }
    }

    /**
     * One bank. singleBank and dayBank are the per-payment and per-day limits, kept as text.
     */
    public static class DataEntity {

        private String bankName;
        private String bankCode;
        private String singleBank;
        private String dayBank;
        private String bankUrl;

        public String getBankName() {
            return bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getSingleBank() {
            return singleBank;
        }

        public String getDayBank() {
            return dayBank;
        }

        public String getBankUrl() {
            return bankUrl;
        }
    }
}
