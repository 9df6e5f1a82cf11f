/*
 * Wraps the shared Universal Image Loader singleton for images cached in memory only, with
 * optional rounded corners, a custom displayer or a single placeholder image. Each constructor
 * initialises the singleton and builds the options that both displayImage calls reuse. The default
 * listener fades an image in the first time its URI loads, and keeps its seen URIs in a list
 * separate from CacheSDImageLoader's.
 */
package com.jalrebex.yirongyi.util.imgUtls;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NormalImageLoader {
    /**
     * Shared library singleton; constructors of this class and of CacheSDImageLoader all init the
     * same object.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();



    /**
     * A separate copy of the first-display fade listener, so a URI already faded by
     * CacheSDImageLoader still fades once here.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static list shared by every NormalImageLoader; a URI is added on its first successful
         * load and never removed.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Null bitmaps are skipped without recording the URI.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 ms, then records the URI so repeat loads appear at once.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Library default configuration; the options cache decoded bitmaps in memory but not on disk.
     */
    public NormalImageLoader(Context context ) {
        ImageLoaderConfiguration config= ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
    }

    /**
     * rounded is passed to RoundedBitmapDisplayer as the corner radius in pixels, so 10 gives 10
     * px corners.
     */
    public NormalImageLoader(Context context, int rounded) {
        ImageLoaderConfiguration config= ImageLoaderConfiguration.createDefault(context);
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(rounded))
                .build();
    }

    public NormalImageLoader(Context context, BitmapDisplayer displayer) {
        // The configuration is built with the builder left at its defaults.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .displayer(displayer)
                .build();        }
    /**
     * The one resource id is used both for an empty URI and for a failed load.
     */
    public NormalImageLoader(Context context, BitmapDisplayer displayer,int showImageForEmptyUri) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(showImageForEmptyUri)
                .showImageOnFail(showImageForEmptyUri)
                .displayer(displayer)
                .build();        }

    /**
     * 异步加载从网络加载网络图片
     * @param imageUri  图片地址
     * @param imageView  加载到哪个ImageView
     */
    public void displayImage(String imageUri, ImageView imageView){
        // Stored options plus the first-display fade listener.
        imageLoader.displayImage(imageUri, imageView, options, animateFirstListener);
    }
    /**
     * 异步加载从网络加载网络图片
     * @param imageUri  图片地址
     * @param imageView  加载到哪个ImageView
     * @param loadingListener  加载监听器
     */
    public void displayImage(String imageUri, ImageView imageView,ImageLoadingListener loadingListener){
        // The caller's listener replaces the fade listener.
        imageLoader.displayImage(imageUri, imageView, options,loadingListener);
    }
}
