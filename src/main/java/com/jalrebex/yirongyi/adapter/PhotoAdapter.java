/*
 * Fills a grid with one cropped picture per photo entry. Each cell is an ImageView built in code,
 * reused when the grid hands back an old one, and filled by NormalImageLoader from the entry's
 * image path. The list passed in must not be null, because getCount reads its size.
 */
package com.jalrebex.yirongyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalrebex.yirongyi.bean.PhotosInfo;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.imgUtls.NormalImageLoader;

import java.util.List;

/**
 * 项目描述页的图片网格
 */
public class PhotoAdapter extends BaseAdapter {

    private List<PhotosInfo.DataEntity> list;
    private Context context;
    private NormalImageLoader mImageLoader;

    public PhotoAdapter(List<PhotosInfo.DataEntity> list, Context context) {
        this.list = list;
        this.context = context;
        mImageLoader = new NormalImageLoader(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled cell already has its size and scale type, so only a new cell gets them.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, UIUtils.dip2px(100)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // This runs for new and recycled cells alike, so a reused ImageView gets this position's
        // picture and does not keep the old one.
        mImageLoader.displayImage(list.get(position).getImgPath(), imageView);
        return imageView;
    }
}
