/*
 * Holds one response as an errcode, an errmsg and a nested DataEntity record made only of String
 * fields, with plain getters and setters and no other logic. Setters store their argument as
 * given, with no check or conversion. getData hands back the same DataEntity reference that
 * setData stored. Before any setter runs, errcode reads 0 because it is a primitive int, while
 * errmsg and data read null.
 */
package com.jalrebex.yirongyi.bean;

public class ZhuceBean {

    /**
     * Stays null until setData runs, so a caller must check it before reading any DataEntity field
     * through getData().
     */
    private DataEntity data;
    /**
     * A primitive, so it can never be null; if nothing sets it, it reads 0.
     */
    private int errcode;
    /**
     * Null until setErrmsg runs; nothing here fills it from errcode.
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
     * Static, so a DataEntity can be built and filled without a ZhuceBean and then attached with
     * setData. Every field is a String, including the sums, counts, times and ids. Any arithmetic,
     * comparison or date handling therefore needs the caller to parse the text first. Each field
     * reads null until its setter runs.
     */
    public static class DataEntity {
        private String isSync;
        private String createTime;
        private String accessToken;
        private String lockTime;
        private String investCount;
        private String enable;
        private String lastDate;
        private String type;
        private String usableSum;
        private String password;
        private String freezeSum;
        private String id;
        private String username;
        private String withdrawSum;
        private String hasPrincipal;
        private String rechargeSum;
        private String investSum;
        private String dueoutInterest;
        private String mlocation;
        private String payPassword;
        private String hasInterest;
        private String registerSource;
        private String dueinInterest;
        private String loginCount;
        private String rechargeCount;
        private String dueoutPrincipal;
        private String headImg;
        private String dueinPrincipal;
        private String lastIp;
        private String mobilePhone;
        private String sessionId;
        private String email;
        private String isAuth;
        private String withdrawCount;

        /**
         * Each setter only stores its argument, so a later getter returns exactly what was passed
         * in, null included, with no trimming or format check.
         */
        public void setIsSync(String isSync) {
            this.isSync = isSync;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public void setLockTime(String lockTime) {
            this.lockTime = lockTime;
        }

        public void setInvestCount(String investCount) {
            this.investCount = investCount;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setLastDate(String lastDate) {
            this.lastDate = lastDate;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUsableSum(String usableSum) {
            this.usableSum = usableSum;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setFreezeSum(String freezeSum) {
            this.freezeSum = freezeSum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWithdrawSum(String withdrawSum) {
            this.withdrawSum = withdrawSum;
        }

        public void setHasPrincipal(String hasPrincipal) {
            this.hasPrincipal = hasPrincipal;
        }

        public void setRechargeSum(String rechargeSum) {
            this.rechargeSum = rechargeSum;
        }

        public void setInvestSum(String investSum) {
            this.investSum = investSum;
        }

        public void setDueoutInterest(String dueoutInterest) {
            this.dueoutInterest = dueoutInterest;
        }

        public void setMlocation(String mlocation) {
            this.mlocation = mlocation;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        public void setHasInterest(String hasInterest) {
            this.hasInterest = hasInterest;
        }

        public void setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
        }

        public void setDueinInterest(String dueinInterest) {
            this.dueinInterest = dueinInterest;
        }

        public void setLoginCount(String loginCount) {
            this.loginCount = loginCount;
        }

        public void setRechargeCount(String rechargeCount) {
            this.rechargeCount = rechargeCount;
        }

        public void setDueoutPrincipal(String dueoutPrincipal) {
            this.dueoutPrincipal = dueoutPrincipal;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setDueinPrincipal(String dueinPrincipal) {
            this.dueinPrincipal = dueinPrincipal;
        }

        public void setLastIp(String lastIp) {
            this.lastIp = lastIp;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }

        public void setWithdrawCount(String withdrawCount) {
            this.withdrawCount = withdrawCount;
        }

        /**
         * Each getter returns the stored String reference; String is immutable, so a caller can't
         * change the entity through a value it got back.
         */
        public String getIsSync() {
            return isSync;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getLockTime() {
            return lockTime;
        }

        public String getInvestCount() {
            return investCount;
        }

        public String getEnable() {
            return enable;
        }

        public String getLastDate() {
            return lastDate;
        }

        public String getType() {
            return type;
        }

        public String getUsableSum() {
            return usableSum;
        }

        public String getPassword() {
            return password;
        }

        public String getFreezeSum() {
            return freezeSum;
        }

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getWithdrawSum() {
            return withdrawSum;
        }

        public String getHasPrincipal() {
            return hasPrincipal;
        }

        public String getRechargeSum() {
            return rechargeSum;
        }

        public String getInvestSum() {
            return investSum;
        }

        public String getDueoutInterest() {
            return dueoutInterest;
        }

        public String getMlocation() {
            return mlocation;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getHasInterest() {
            return hasInterest;
        }

        public String getRegisterSource() {
            return registerSource;
        }

        public String getDueinInterest() {
            return dueinInterest;
        }

        public String getLoginCount() {
            return loginCount;
        }

        public String getRechargeCount() {
            return rechargeCount;
        }

        public String getDueoutPrincipal() {
            return dueoutPrincipal;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getDueinPrincipal() {
            return dueinPrincipal;
        }

        public String getLastIp() {
            return lastIp;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getEmail() {
            return email;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public String getWithdrawCount() {
            return withdrawCount;
        }
    }
}
