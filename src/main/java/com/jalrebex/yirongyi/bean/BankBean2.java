package com.jalrebex.yirongyi.bean;

/**
 * Answer of recharge/quickCard.json: the user's bound card. errcode other than 0 means no card.
 */
public class BankBean2 {

    private DataEntity data;
    private int errcode;

    public DataEntity getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public static class DataEntity {

        private String bankName;
        private String cardNo;

        public String getBankName() {
            return bankName;
        }

        public String getCardNo() {
            return cardNo;
        }
    }
}
