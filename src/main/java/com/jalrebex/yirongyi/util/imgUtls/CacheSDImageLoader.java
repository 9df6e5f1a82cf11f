/*
 * Wraps the shared Universal Image Loader singleton with a 200 MB disk cache and one set of
 * display options, then loads images into views or hands them to listeners. Each constructor
 * initialises the singleton with a configuration and builds the options that every later display
 * or load call reuses. The default listener fades an image in the first time its URI finishes
 * loading, and keeps the seen URIs in a list shared across the process.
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CacheSDImageLoader {
    /**
     * All instances share this one library singleton, so every constructor's init call acts on the
     * same object.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Disk cache limit in bytes: 200 * 1024 * 1024 = 209,715,200, that is 200 MB.
     */
    private final int maxSize = 200 * 1024 * 1024 ;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Runs the fade-in only on the first successful load of each URI; later loads of the same URI
     * show the bitmap without animation.
     */
    private static class AnimateFirstDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Static, so the record of shown URIs is shared by every CacheSDImageLoader and lasts for
         * the whole process; entries are never removed. Each single contains or add call is
         * synchronised by Collections.synchronizedList.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is not recorded, so a later successful load of the same URI can still
            // fade in.
            if (loadedImage != null) {
                // The cast assumes the load was started with an ImageView as its target.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // Fades the view in over 500 ms, then records the URI so the next load of it
                    // skips the animation.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Caches in memory and on disk, with no placeholders and the library's default displayer.
     */
    public CacheSDImageLoader(Context context ) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCacheSize(maxSize).build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * The two ints are drawable resource ids, shown when the URI is empty and when loading fails.
     */
    public CacheSDImageLoader(Context context, int showImageForEmptyUri, int showImageOnFail) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCacheSize(maxSize)
                .build();
        imageLoader.init(config);
       options  = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(showImageForEmptyUri)
                .showImageOnFail(showImageOnFail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Same as the placeholder constructor, plus a caller-supplied BitmapDisplayer that draws the
     * loaded bitmap.
     */
    public CacheSDImageLoader(Context context,int showImageForEmptyUri, int showImageOnFail,BitmapDisplayer displayer) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCacheSize(maxSize)
                .build();
        imageLoader.init(config);
        options  = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(showImageForEmptyUri)
                .showImageOnFail(showImageOnFail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(displayer)
                .build();
    }
    /**
     * Uses the caller's configuration and options as given, so the 200 MB limit and caching flags
     * apply only if the caller set them.
     */
    public CacheSDImageLoader(Context context,  ImageLoaderConfiguration config,DisplayImageOptions options) {
        imageLoader.init(config);
        this.options  = options ;
    }

    /**
     * Caches in memory and on disk and draws with a custom displayer, but sets no placeholders.
     */
    public CacheSDImageLoader(Context context,BitmapDisplayer displayer) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCacheSize(maxSize).build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).displayer(displayer).build();
    }

    /**
     * 异步加载从网络加载网络图片
     * @param imageUri  图片地址
     * @param imageView  加载到哪个ImageView
     */
    public void displayImage(String imageUri, ImageView imageView){
        // Combines the stored options with the first-display fade listener.
        imageLoader.displayImage(imageUri, imageView, options, animateFirstListener);
    }


    /**
     * 异步加载从网络加载网络图片
     * @param imageUri  图片地址
     * @param imageView  加载到哪个ImageView
     * @param loadingListener 监听
     */
    public void displayImage(String imageUri, ImageView imageView,ImageLoadingListener loadingListener){

        // The caller's listener replaces the fade listener, so no first-display animation runs
        // unless that listener adds one.
        imageLoader.displayImage(imageUri, imageView, options,loadingListener);
    }
    /**
     * 异步加载从网络加载网络图片,监听图片的加载过程
     * @param imageUri  图片地址
     * @param  listener 监听
     */
    public void loadImage(String imageUri,ImageLoadingListener listener){
        // Loads the bitmap without a target view; the result reaches the caller only through the
        // listener.
        imageLoader.loadImage(imageUri,options,listener);
    }

    /**
     * 异步加载从网络加载网络图片
     * @param imageUri  图片地址
     */
    public void loadImage(String imageUri){
        // Loads with the stored options and attaches the fade listener as the callback.
        imageLoader.loadImage(imageUri,options,animateFirstListener);
    }
}
