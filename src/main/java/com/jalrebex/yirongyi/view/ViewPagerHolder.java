/*
 * Builds an endlessly looping image carousel: the pager wraps itself and a dot indicator in a
 * RelativeLayout header, reports an effectively unbounded page count, and maps every position onto
 * the picture list by modulo. Each page loads the "img" entry of its map and, when clicked, opens
 * TurnUrlActivity with the matching URL from the turn list and the map's "title". An inner
 * Runnable advances one page every five seconds through the handler from UIUtils and is paused
 * while the pager is touched. Callers construct it, call setTurnUrl and setParent, then use start
 * and stop for autoplay.
 */
package com.jalrebex.yirongyi.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.util.UIUtils;
import com.jalrebex.yirongyi.util.imgUtls.NormalImageLoader;

import java.util.List;
import java.util.Map;

public class ViewPagerHolder extends ViewPager{
	/**
	 * This header, not the pager itself, is what setParent attaches to the caller's layout.
	 */
	private RelativeLayout mHeaderView;
	/**
	 * Matches picsAndTitle by index; an empty string means that picture has no link.
	 */
	private List<String> turnList;
	private List<Map<String, String>> picsAndTitle;
	private Context context;
	private IndicatorView indicatorView;
	private AutoViewPager autoViewPager;
    private NormalImageLoader mImageLoader;

    public ViewPagerHolder(Context context, List<Map<String, String>> pics) {
		super(context);
		picsAndTitle=pics;
		this.context=context;

        mImageLoader = new NormalImageLoader(context);
		init();
	}
	
	
	private void init() {
		mHeaderView=new RelativeLayout(context);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mHeaderView.setLayoutParams(params);
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		// These are RelativeLayout params because the pager is added to the header, which is a
		// RelativeLayout.
		this.setLayoutParams(layoutParams);
		
		ViewPagerAdapter pagerAdapter=new ViewPagerAdapter();
		setAdapter(pagerAdapter);
		
		autoViewPager=new AutoViewPager();
		
		//给ViewPager添加指示器
		indicatorView=new IndicatorView(context);
		// The indicator is centered horizontally at the bottom, lifted by 50px of bottom padding.
		RelativeLayout.LayoutParams ILayoutParams=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		ILayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ILayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		indicatorView.setPadding(0,0,0,50);
		indicatorView.setInterval(15);
		indicatorView.setSelection(0);
		indicatorView.setIndicatorDrawable(getResources().getDrawable(R.drawable.indicator));
		indicatorView.setLayoutParams(ILayoutParams);
        //设置ViewPager的监听
		setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// With 4 pictures, position 5003 selects dot 3.
				indicatorView.setSelection(position%picsAndTitle.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		this.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Touching pauses autoplay on down and resumes it on up or cancel. Returning false leaves
				 // the swipe itself to the pager.
				 if(MotionEvent.ACTION_DOWN == event.getAction()) {  
                    autoViewPager.stop();  
                } else if(MotionEvent.ACTION_UP == event.getAction()) {  
                    autoViewPager.start();  
                } else if(MotionEvent.ACTION_CANCEL == event.getAction()) {  
                    autoViewPager.start();
                } 
				return false;
			}
		});
		// The pager is added first so the indicator is drawn above it.
		mHeaderView.addView(this);
		mHeaderView.addView(indicatorView);
	}
	
	public void setTurnUrl(List<String> turnList) {
		this.turnList=turnList;
	}
	public void setParent(ViewGroup viewpager_parent) {
		viewpager_parent.addView(mHeaderView);
		// Divides by the list size, so the list must not be empty; with 3 pictures this is 1666 *
		// 3 = 4998, a multiple of the size, so the first picture shows with thousands of pages
		// available in both directions.
		this.setCurrentItem(5000/picsAndTitle.size()*picsAndTitle.size());//使索引不在0的位置
		indicatorView.setCount(picsAndTitle.size());
	}
	
	public void start(){
		autoViewPager.start();
	}
	public void stop(){
		autoViewPager.stop();
	}
	//专门自动播放ViewPager
	private class AutoViewPager implements Runnable{
		 	/**
		 	 * The delay between page changes, in milliseconds.
		 	 */
		 	private int AUTO_PLAY_TIME = 5000;

	        @Override
	        public void run() {
	            // Clearing before reposting keeps at most one pending callback on the handler.
	            UIUtils.removeCallbacks(this);

	            //切换item
	            ViewPagerHolder.this.setCurrentItem(ViewPagerHolder.this.getCurrentItem() + 1, true);

	            //重新添加任务
	            UIUtils.getHandler().postDelayed(this, AUTO_PLAY_TIME);
	        }
	        public void stop() {
	            //清空任务
	            UIUtils.removeCallbacks(this);
	        }
	        /**
	         * Clearing first means repeated start calls, including one after every touch, never
	         * stack extra callbacks.
	         */
	        public void start() {
	            //首先清空任务
	            UIUtils.removeCallbacks(this);
	            //发送延时任务，会自动循环
	            UIUtils.getHandler().postDelayed(this, AUTO_PLAY_TIME);
	        }
	}
	private class ViewPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			// An effectively endless count, so swiping or autoplay does not reach an end in
			// practice.
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView that instantiateItem returned for this position.
			container.removeView((ImageView)object);
		}
		//创建指定位置的图片页
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView=new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The modulo maps the unbounded position back onto the picture list.
			mImageLoader.displayImage(picsAndTitle.get(position%picsAndTitle.size()).get("img"),imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// setTurnUrl must have been called with a list at least as long as the
					// pictures; an empty entry makes the click do nothing.
					if(!"".equals(turnList.get(position%picsAndTitle.size()))){
						Intent intent=new Intent(context,TurnUrlActivity.class);
						intent.putExtra("url",turnList.get(position%picsAndTitle.size()));
						intent.putExtra("title",picsAndTitle.get(position%picsAndTitle.size()).get("title"));
						context.startActivity(intent);
					}
				}
			});
			// The page must be added before it is returned, since isViewFromObject matches by
			// identity.
			container.addView(imageView);
			return imageView;
		}
	}
}
