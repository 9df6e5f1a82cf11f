/*
 * Builds Universal Image Loader display options. One placeholder image serves for loading, for an
 * empty address and for a failure, images are cached in memory and on disk, and the given
 * displayer is used.
 */
package com.jalrebex.yirongyi.util.imgUtls;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * 图片显示配置
 */
public class DisplayImageOptionsCfg {

    private static DisplayImageOptionsCfg instance = new DisplayImageOptionsCfg();

    private DisplayImageOptionsCfg() {
    }

    public static DisplayImageOptionsCfg getInstance() {
        return instance;
    }

    /**
     * @param drawable 加载中、地址为空、加载失败时显示的图片
     * @param displayer 显示方式
     */
    public DisplayImageOptions getOptions(int drawable, BitmapDisplayer displayer) {
        // A new options object is built on every call, and the singleton keeps no state.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(displayer)
                .build();
    }
}
