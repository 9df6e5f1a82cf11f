package com.jalrebex.yirongyi.bean;

import java.util.List;

/**
 * Answer of index/banner.json: a list of banners, each with its picture, link and title.
 */
public class BannerInfo {

    private int errcode;
    private List<Banner> data;

    public int getErrcode() {
        return errcode;
    }

    public List<Banner> getData() {
        return data;
    }

    public static class Banner {

        private String imgpath;
        private String url;
        private String title;

        public String getImgpath() {
            return imgpath;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
