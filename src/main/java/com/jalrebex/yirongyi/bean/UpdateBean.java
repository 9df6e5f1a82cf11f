package com.jalrebex.yirongyi.bean;

/**
 * Answer of setting/checkApp.json: the published version. code is text that SettingActivity
 * parses as an int and compares with the installed versionCode.
 */
public class UpdateBean {

    private DataEntity data;
    private int errcode;
    private String errmsg;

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

        private String code;
        private String name;
        private String url;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
