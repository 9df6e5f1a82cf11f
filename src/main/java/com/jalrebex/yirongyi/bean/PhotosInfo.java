/*
 * Holds the product photo answer that Gson parses. The photo type can be written to a Parcel,
 * which lets it pass between screens, and only the image path crosses the Parcel.
 */
package com.jalrebex.yirongyi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of product/getBorrowAttr.json: the photos of a product.
 */
public class PhotosInfo {

    private int errcode;
    private List<DataEntity> data;

    public int getErrcode() {
        return errcode;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Parcelable because CangpinDescribeActivity hands the list to PhotoPagerActivity as a
     * parcelable ArrayList extra.
     */
    public static class DataEntity implements Parcelable {

        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so this returns 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeToParcel and createFromParcel must handle the same fields in the same order.
            // Today that is the one string, which may be null.
            dest.writeString(imgPath);
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                DataEntity entity = new DataEntity();
                // The entity is built with the no-argument constructor and its single field is set
                // directly from the Parcel.
                entity.imgPath = source.readString();
                return entity;
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
