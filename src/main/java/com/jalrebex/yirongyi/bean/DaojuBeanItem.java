package com.jalrebex.yirongyi.bean;

/**
 * The check state of one coupon row in HongbaoActivity, with the coupon's type and amounts copied
 * from HongbaoInfo.DataEntity. Not parsed from JSON.
 */
public class DaojuBeanItem {

    private String type;
    private boolean checked;
    private String useAmount;
    private String amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
