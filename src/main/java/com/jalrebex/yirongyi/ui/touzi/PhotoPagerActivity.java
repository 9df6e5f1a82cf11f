/*
 * Shows photos full screen. It reads the photo list and start position from the intent and builds
 * one ImageView per page through the inner PagerAdapter. Each ImageView loads its image path with
 * NormalImageLoader. Tapping a photo or pressing back closes the screen with a scale-out
 * animation.
 */
package com.jalrebex.yirongyi.ui.touzi;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.bean.PhotosInfo;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.util.imgUtls.NormalImageLoader;

import java.util.ArrayList;

/**
 *
 * 加载大图
 */
public class PhotoPagerActivity extends BaseActivity {

    private NormalImageLoader imageLoader;

    private ArrayList<PhotosInfo.DataEntity> data;

    @Override
    protected int mSetContentView() {
        return R.layout.layout_photopager;
    }

    @Override
    protected void init() {
        Intent intent =getIntent();
        data = intent.getParcelableArrayListExtra("data");
        int position = intent.getIntExtra("position", 0);
        imageLoader = new NormalImageLoader(context);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter();
        viewpager.setAdapter(myPagerAdapter);
        // Set after the adapter, so the requested page exists.
        viewpager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No enter animation for the screen shown below, and a scale-out for this one.
        overridePendingTransition(0, R.anim.scale_out);
    }

    class MyPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // One page per photo in the intent's list.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so identity is the match and
            // destroyItem removes that same view.
            return view ==object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new ImageView, added to the container and returned as the page's
            // key.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageLoader.displayImage(data.get(position).getImgPath(),imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(0, R.anim.scale_out);
                }
            });
            container.addView(imageView);
            return imageView;
        }
    }
}
