package com.jalrebex.yirongyi.bean;

/**
 * The bank picked in SelectBankActivity. It travels to ChongzhiNewCardActivity as the "json"
 * extra, a DataEntity written as JSON, so the field names are the keys of that string.
 */
public class ChongzhiBankBean {

    /**
     * perAmount and dayAmount are the per-payment and per-day limits, shown with a 万 suffix.
     */
    public static class DataEntity {

        private String bankCode;
        private String bankName;
        private String perAmount;
        private String dayAmount;

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getPerAmount() {
            return perAmount;
        }

        public void setPerAmount(String perAmount) {
            this.perAmount = perAmount;
        }

        public String getDayAmount() {
            return dayAmount;
        }

        public void setDayAmount(String dayAmount) {
            this.dayAmount = dayAmount;
        }
    }
}
