/*
 * Shows a three-page image carousel of news items with a title line and three dot indicators,
 * wrapping a ViewPager whose LooperAdapter pages the same three views. Each page opens a web view
 * activity for the news item at its index, using an id cut out of that item's URL. setData
 * supplies the items, loads one server image per page and starts the adapter. Until setData runs,
 * clicks and page changes do nothing. The constructor also swaps the ViewPager's internal Scroller
 * by reflection so page moves take a set duration.
 */
package com.selsanor.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.activity.NewsWebViewActivity;
import com.selsanor.bean.HomeInfoBean;
import com.selsanor.view.adapter.CustomTransformer;
import com.selsanor.view.adapter.LooperAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CarouselView extends FrameLayout{

	private Context mContext;
	/**
	 * Starts empty, so the size checks in the page click handlers ignore taps before setData;
	 * setData replaces it with the caller's list.
	 */
	private List<HomeInfoBean> mDataItems = new ArrayList<HomeInfoBean>();
	private ViewPager mInfoViewPager;
	private TextView mInfoTitleText;
	private LooperAdapter pageAdapter;
	private ImageView page1Dot;
	private ImageView page2Dot;
	private ImageView page3Dot;
	private NetworkImageView newsIV01;
	private NetworkImageView newsIV02;
	private NetworkImageView newsIV03;
	/**
	 * The three page views in display order; its size becomes the modulo base for dots and titles.
	 */
	private ArrayList<View> pageList = new ArrayList<View>();
	/**
	 * Stays zero until setData, and the page listener treats zero as no data yet.
	 */
	private int pageTotal;
	private ViewPagerScroller mViewPagerScroller;

	public CarouselView(Context context) {
		this(context, null);
	}

	public CarouselView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// Inflated without a parent and then added, so this FrameLayout holds the layout as its
		// child.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.carousel_view, null);
		addView(contentView);

		// initViews must run first, because the scroller swap reads mInfoViewPager.
		initViews(contentView);
		initViewPagerScroll();
	}

	private void initViews(View contentView) {
		mInfoViewPager = (ViewPager) contentView.findViewById(R.id.info_viewpager);
		mInfoTitleText = (TextView) contentView.findViewById(R.id.info_title);
		page1Dot = (ImageView) contentView.findViewById(R.id.page1_dot);
		page2Dot = (ImageView) contentView.findViewById(R.id.page2_dot);
		page3Dot = (ImageView) contentView.findViewById(R.id.page3_dot);


		View page1 = LayoutInflater.from(mContext).inflate(R.layout.news_iv_page, null);
		View page2 = LayoutInflater.from(mContext).inflate(R.layout.news_iv_page, null);
		View page3 = LayoutInflater.from(mContext).inflate(R.layout.news_iv_page, null);

		pageList.add(page1);
		newsIV01 = (NetworkImageView) page1.findViewById(R.id.news_iv);
		// Each handler checks its own index, since a list shorter than three items leaves later
		// pages without data.
		newsIV01.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDataItems.size() > 0 && mDataItems.get(0) != null) {
					Intent intent = new Intent(mContext, NewsWebViewActivity.class);
					// The news id comes from getNewsId, so the item's URL needs a '.' after its
					// last '-' or substring throws.
					intent.putExtra("url"
							, "http://app.metalmarket.example:1688/inform/newsInfo?newsId="
									+ getNewsId(mDataItems.get(0).getURL()));
					intent.putExtra("title", mDataItems.get(0).getTITLE());
					mContext.startActivity(intent);
				}
			}
		});
		pageList.add(page2);
		newsIV02 = (NetworkImageView) page2.findViewById(R.id.news_iv);
		newsIV02.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDataItems.size() > 1 && mDataItems.get(1) != null) {
					Intent intent = new Intent(mContext, NewsWebViewActivity.class);
					intent.putExtra("url"
							, "http://app.metalmarket.example:1688/inform/newsInfo?newsId="
									+ getNewsId(mDataItems.get(1).getURL()));
					intent.putExtra("title", mDataItems.get(1).getTITLE());
					mContext.startActivity(intent);
				}
			}
		});
		pageList.add(page3);
		newsIV03 = (NetworkImageView) page3.findViewById(R.id.news_iv);
		newsIV03.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDataItems.size() > 2 && mDataItems.get(2) != null) {
					Intent intent = new Intent(mContext, NewsWebViewActivity.class);
					intent.putExtra("url"
							, "http://app.metalmarket.example:1688/inform/newsInfo?newsId="
									+ getNewsId(mDataItems.get(2).getURL()));
					intent.putExtra("title", mDataItems.get(2).getTITLE());
					mContext.startActivity(intent);
				}
			}
		});

		// All three pages go to one adapter, which also gets the ViewPager itself and reports
		// selections back through the listener below.
		pageAdapter = new LooperAdapter(pageList);
		mInfoViewPager.setAdapter(pageAdapter);
		mInfoViewPager.setPageTransformer(false, new CustomTransformer());
		pageAdapter.setViewPager(mInfoViewPager);
		pageAdapter.setPageSelectedListener(new LooperAdapter.PageSelectedListener() {
			@Override
			public void onPageSelected(int position) {
				// Position 0 is ignored, and so is a swipe before setData (pageTotal still 0).
				// Other positions wrap onto the three dots, e.g. position 4 gives 4 % 3 = 1 and
				// selects the second dot. Auto-play starts only in setData.
				if (position == 0 || pageTotal == 0)
					return;
				// Each of the three branches highlights one dot and shows the matching item's
				// title, or an empty title when the list is empty.
				if ((position % pageTotal) == 0) {
					page1Dot.setImageResource(R.drawable.home_dot_selected);
					page2Dot.setImageResource(R.drawable.home_dot_normal);
					page3Dot.setImageResource(R.drawable.home_dot_normal);
					mInfoTitleText.setText(mDataItems.size() > 0 ? mDataItems.get(0).getTITLE() : "");
				}
				if ((position % pageTotal) == 1) {
					page2Dot.setImageResource(R.drawable.home_dot_selected);
					page1Dot.setImageResource(R.drawable.home_dot_normal);
					page3Dot.setImageResource(R.drawable.home_dot_normal);
					mInfoTitleText.setText(mDataItems.size() > 0 ? mDataItems.get(1).getTITLE() : "");
				}
				if ((position % pageTotal) == 2) {
					page3Dot.setImageResource(R.drawable.home_dot_selected);
					page2Dot.setImageResource(R.drawable.home_dot_normal);
					page1Dot.setImageResource(R.drawable.home_dot_normal);
					mInfoTitleText.setText(mDataItems.size() > 0 ? mDataItems.get(2).getTITLE() : "");
				}
				// Passes every handled position on to the adapter after the indicators are
				// updated.
				pageAdapter.pageChanged(position);
			}
		});
	}

	/**
	 * Replaces ViewPager's private mScroller with a ViewPagerScroller so animated page moves run
	 * for its mDuration. If the field is missing or cannot be set, the stack trace is printed and
	 * the default scroller stays.
	 */
	private void initViewPagerScroll() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			mViewPagerScroller = new ViewPagerScroller(mInfoViewPager.getContext());
			mScroller.set(mInfoViewPager, mViewPagerScroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * access the string between the last "-" and the last "."
	 * @param url
	 * @return
     */
	private String getNewsId(String url) {
		// For example, 'a/news-123.html' gives '123'. With no '-', the id starts at index 0; a
		// missing '.', or a '.' before the last '-', makes substring throw.
		return url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
	}

	/**
	 * it set the parameter for carousel setting
	 * @param HomeInfodata
     */
	public void setData(List<HomeInfoBean> HomeInfodata) {
		// Needs at least three items, since the title and the three image URLs read indexes 0 to
		// 2; with fewer, an IndexOutOfBoundsException is thrown before the adapter starts.
		mDataItems = HomeInfodata;
		// Sets the modulo base used by onPageSelected: the three pages, whatever the list's size.
		pageTotal = pageList.size();
		// Sets the first title directly, since the page listener never updates it for position 0.
		mInfoTitleText.setText(mDataItems.get(0).getTITLE());
		// load the carousel images from the server
		newsIV01.setImageUrl("http://app.metalmarket.example:1688"+mDataItems.get(0).getIMAGE_PATH(), MyApplication.getInstance().getImageLoader());
		// Each image path is appended to the server base URL and fetched through the application's
		// shared Volley image loader.
		newsIV02.setImageUrl("http://app.metalmarket.example:1688"+mDataItems.get(1).getIMAGE_PATH(), MyApplication.getInstance().getImageLoader());
		newsIV03.setImageUrl("http://app.metalmarket.example:1688"+mDataItems.get(2).getIMAGE_PATH(), MyApplication.getInstance().getImageLoader());
		// Auto-play starts once there is data to page through.
		pageAdapter.start();
	}

	/**
	 * Forces its own animation length: the four-argument startScroll always uses mDuration, and
	 * the five-argument one does too unless setUseDefaultDuration(true) lets the caller's value
	 * through.
	 */
	public static class ViewPagerScroller extends Scroller {
		/**
		 * Animation length in milliseconds for each page move; setDuration changes it for the next
		 * scroll.
		 */
		private int mDuration = 800;
		// whether the duration passed by the caller is used instead of mDuration
		private boolean mIsUseDefaultDuration = false;

		public ViewPagerScroller(Context context) {
			super(context);
		}

		public ViewPagerScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public ViewPagerScroller(Context context, Interpolator interpolator,
				boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			// Ignore mIsUseDefaultDuration to set the duration in default.
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration) {

			// Use designated mDuration unless the default duration is enabled
			super.startScroll(startX, startY, dx, dy,
					mIsUseDefaultDuration ? duration : mDuration);
		}

		/**
		 * With true, durations passed by the caller to the five-argument startScroll are kept; the
		 * four-argument overload still uses mDuration.
		 */
		public void setUseDefaultDuration(boolean flag) {
			this.mIsUseDefaultDuration = flag;
		}

		public boolean isUseDefaultDuration() {
			return mIsUseDefaultDuration;
		}

		public void setDuration(int duration) {
			mDuration = duration;
		}

		public int getScrollDuration() {
			return mDuration;
		}
	}

}
