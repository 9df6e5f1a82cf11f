package com.jalrebex.yirongyi.bean;

import java.util.List;

/**
 * A list of the user's coupons (红包, 现金券, 加息券). data stays null if the answer has none.
 */
public class HongbaoInfo {

    private int errcode;
    private List<DataEntity> data;

    public int getErrcode() {
        return errcode;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Every field is a String. type is "10", "20" or "30" (30 is a raise coupon, its amount a
     * percentage); status is compared as text by the adapters.
     */
    public static class DataEntity {

        private String id;
        private String type;
        private String amount;
        private String useAmount;
        private String startTime;
        private String endTime;
        private String status;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getUseAmount() {
            return useAmount;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }
    }
}
