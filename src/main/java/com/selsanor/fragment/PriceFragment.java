/*
 * Shows a two-page price screen: a ViewPager whose first page lists spot prices for one chosen
 * type, with a filter popup and keyword search, and whose second page shows three grids of daily
 * categories that open detail screens. onCreateView builds the views and asks QuotaModel for the
 * type list and the daily data. The public setters fill lists that the adapters read directly,
 * then notify those adapters. setExpressProducts also requests prices for the selected type.
 * mSelectedIndex links the popup, the search box and every price request to the same type, and the
 * radio group and the pager keep each other in step.
 */
package com.selsanor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.activity.FuturesPriceItemActivity;
import com.selsanor.activity.NowPriceItemActivity;
import com.selsanor.entity.DailyType;
import com.selsanor.entity.NewsType;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.model.QuotaModel;
import com.selsanor.view.FilterPopupMenu;
import com.selsanor.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/*
 * 价格资讯主界面
 */
public class PriceFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Both the click target handled in onClick and the anchor the filter popup is shown against.
	 */
	private View mFilterView;
	private TextView mFilteTextView;
	private QuotaModel mQuotaModel;
	private Context mContext;
	private RadioGroup priceSelect;
	private RadioButton simpleBtn , dayBtn;
	private ViewPager priceInfoViewPager;
	/**
	 * Page order matters: index 0 is the simple page and index 1 the daily page, matching the
	 * setCurrentItem calls and the onPageSelected cases.
	 */
	private ArrayList<View> pageList = new ArrayList<View>();
	private EditText searchContent;
	private ListView mSpotPriceList;
	private MyGridView importantAreaGridView;
	private MyGridView mainAreaGridView;
	private MyGridView globalGridView;
	private listAdapter mSpotPriceAdapter;
	private listAdapter importantAreaAdapter;
	private listAdapter mainAreaAdapter;
	private listAdapter globalAdapter;
	
	//筛选功能
	private List<NewsType> mExpressNewsType;
	private FilterPopupMenu mFilterPopupMenu;
	/**
	 * Set when the popup is opened from the button and cleared by the dismiss listener, so a popup
	 * closed by an outside tap still opens on the next click.
	 */
	private boolean isFilterDown;
	
	/**
	 * These four lists are the instances the adapters hold, so they are only cleared and refilled,
	 * never reassigned.
	 */
	private ArrayList<SpotPriceInfo> mSpotPriceItems = new ArrayList<SpotPriceInfo>();
	private ArrayList<DailyType> mImportantAreaItems = new ArrayList<DailyType>();
	private ArrayList<DailyType> mMainAreaItems = new ArrayList<DailyType>();
	private ArrayList<DailyType> mGlobalItems = new ArrayList<DailyType>();
	
	/**
	 * Index into mExpressNewsType; it must stay below that list's size before any
	 * get(mSelectedIndex).
	 */
	private int mSelectedIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.price_fragment, container,false);
		// mContext must be set before initViews, which inflates both pages and builds adapters
		// with it.
		mContext = getActivity();
		mQuotaModel = new QuotaModel(this);
		initViews(rootView);
		mQuotaModel.requestExpressTypes();//初始化形态类型
		mQuotaModel.requestDailyTypes();//初始化日内行情
		return rootView;
	}
	
	private void initViews(View rootView){
		priceSelect = (RadioGroup) rootView.findViewById(R.id.price_select);
		simpleBtn = (RadioButton) rootView.findViewById(R.id.simple_btn);
		dayBtn = (RadioButton) rootView.findViewById(R.id.day_btn);
		
		priceInfoViewPager = (ViewPager) rootView.findViewById(R.id.price_info_viewpager);
		
		//价格资讯vp的第一页  --  简单版
		View simplePage = LayoutInflater.from(mContext).inflate(R.layout.simple_price_page, null);
		pageList.add(simplePage);
		searchContent = (EditText)simplePage.findViewById(R.id.search_content);
		searchContent.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Fires only on the ENTER key-down, and only once types are loaded, so
				// get(mSelectedIndex) has a list to read. Returning false leaves the key to the
				// EditText as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN
						&& mExpressNewsType != null && !mExpressNewsType.isEmpty()) {
					String keyword = searchContent.getText().toString();
					 //启动价格搜索
					mQuotaModel.requestExpressPrices(mExpressNewsType.get(mSelectedIndex).getType(), keyword);
				}
				return false;
			}
		});
		
		mSpotPriceList = (ListView) simplePage.findViewById(R.id.simple_price_list);
		mFilterView = simplePage.findViewById(R.id.filter_btn);
		mFilteTextView = (TextView) simplePage.findViewById(R.id.filter_text);		
		mFilterView.setOnClickListener(this);
		mSpotPriceList.setDivider(null);
		// Flag 1 reads mSpotPriceItems from the fragment, so no list is passed.
		mSpotPriceAdapter = new listAdapter(1);
		mSpotPriceList.setAdapter(mSpotPriceAdapter);
		
		//价格资讯vp的第二页  --  日内内容
		View dayPage = LayoutInflater.from(mContext).inflate(R.layout.day_price_page, null);
		pageList.add(dayPage);
		importantAreaGridView = (MyGridView) dayPage.findViewById(R.id.important_area_item);
		mainAreaGridView = (MyGridView) dayPage.findViewById(R.id.main_area_item);
		globalGridView = (MyGridView) dayPage.findViewById(R.id.global_item);
		// Each flag-2 adapter is bound to one of the three daily lists filled in setDailyTypes.
		importantAreaAdapter = new listAdapter(2,mImportantAreaItems);
		importantAreaGridView.setAdapter(importantAreaAdapter);
		importantAreaGridView.setOnItemClickListener(this);
		
		mainAreaAdapter = new listAdapter(2,mMainAreaItems);
		mainAreaGridView.setAdapter(mainAreaAdapter);
		mainAreaGridView.setOnItemClickListener(this);
		
		globalAdapter = new listAdapter(2,mGlobalItems);
		globalGridView.setAdapter(globalAdapter);
		globalGridView.setOnItemClickListener(this);
		
		
		
		//设置价格资讯的vp适配器
		priceInfoViewPager.setAdapter(new pageAdapter());
		
		//两个按钮roupid监听事件
		priceSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int checkedButtonId = group.getCheckedRadioButtonId();
				switch (checkedButtonId) {			
					case R.id.simple_btn:
						priceInfoViewPager.setCurrentItem(0);
						break;
					case R.id.day_btn:
						priceInfoViewPager.setCurrentItem(1);
						break;
					default:
						break;
				}			
			}
		});
		
		
		//滑动viewpager得到的effect事件
		priceInfoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			@Override
			public void onPageSelected(int position) {
				switch (position) {				
					case 0:
						// Checking first avoids calling setChecked on a button that is already
						// checked. Setting a button's checked state can fire the group listener,
						// which only moves the pager to the page already shown.
						if (!simpleBtn.isChecked()) {
							simpleBtn.setChecked(true);
							dayBtn.setChecked(false);
						}
						break;
					case 1:
						if (!dayBtn.isChecked()) {
							simpleBtn.setChecked(false);
							dayBtn.setChecked(true);
						}
						break;

					default:
						break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
				
	}
	
	/**
	 * 给筛选按钮添加weexpress的数据
	 * @param newsType
	 */
	public void setExpressProducts(List<NewsType> newsType){
		// The popup's click listener reads this field, so it always indexes the latest list. The
		// popup itself is built only on the first call, with the names from that call.
		mExpressNewsType = newsType;	
		int count = newsType.size();
		String[] names = new String[count];
		for(int i=0;i<count;i++){
			names[i] = newsType.get(i).getName();
		}					
		if(mFilterPopupMenu == null){
			mFilterPopupMenu = new FilterPopupMenu(getContext(), names, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					mFilterPopupMenu.dismissPopupWindow();
					// A choice from the popup resets the search: prices are requested with a null
					// keyword, and the typed text is left in the box.
					mSelectedIndex = position;
					mFilteTextView.setText(mExpressNewsType.get(position).getName());
					mQuotaModel.requestExpressPrices(mExpressNewsType.get(mSelectedIndex).getType(), null);
				}
			});
			
			mFilterPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					isFilterDown = false;	
				}
			});
		}
		
		// mSelectedIndex survives between calls, so a reload keeps the user's chosen type; a reload
		// with fewer types goes back to the first, and an empty list asks for no prices.
		if (mSelectedIndex >= count) {
			// For example, a saved index of 4 with a reload of 3 types becomes 0.
			mSelectedIndex = 0;
		}
		if (count > 0) {
			mQuotaModel.requestExpressPrices(mExpressNewsType.get(mSelectedIndex).getType(), null);
		}
	}
	
	
	
	/**
	 * 设置我们产品列表的数据
	 * @param list
	 */
	public void setExpressPrices(List<SpotPriceInfo> list) {
		// Clearing and adding into the same list keeps the flag-1 adapter's reference valid before
		// it is notified.
		mSpotPriceItems.clear();
		mSpotPriceItems.addAll(list);
		mSpotPriceAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 得到后台发来的日内行情，并在界面上展示
	 * @param list
	 */
	public void setDailyTypes(List<DailyType> list) {
	
		// The list must hold at least three groups in this order: 0 for the important-area grid, 1
		// for the main-area grid, 2 for the global grid. A shorter list throws at get(1) or
		// get(2).
		if (mImportantAreaItems != null && mImportantAreaItems.size() > 0) {
			mImportantAreaItems.clear();
		}
		mImportantAreaItems.addAll(list.get(0).getList());
		
		if (mMainAreaItems != null && mMainAreaItems.size() > 0) {
			mMainAreaItems.clear();
		}
		mMainAreaItems.addAll(list.get(1).getList());

		if (mGlobalItems != null && mGlobalItems.size() > 0) {
			mGlobalItems.clear();
		}
		mGlobalItems.addAll(list.get(2).getList());
		
		//给每个条目设置所属分组的tabletype
		for (DailyType dailyType : mImportantAreaItems) {
			// Each item is given its group's tabletype, so it travels with the item when
			// onItemClick passes it to the detail activity.
			dailyType.setTabletype(list.get(0).getTabletype());
		}
		
		for (DailyType dailyType : mMainAreaItems) {
			dailyType.setTabletype(list.get(1).getTabletype());
		}
		
		for (DailyType dailyType : mGlobalItems) {
			dailyType.setTabletype(list.get(2).getTabletype());
		}
		
		importantAreaAdapter.notifyDataSetChanged();
		mainAreaAdapter.notifyDataSetChanged();
		globalAdapter.notifyDataSetChanged();
	}
	
	/**
	 * flag picks both the data source and the row layout: 1 means spot-price rows from the
	 * fragment's list, 2 means daily cells from the list passed in. Any other value gives an empty
	 * adapter.
	 */
	public class listAdapter extends BaseAdapter{

		private List<DailyType> mDailyItems;
		private int flag;
		public listAdapter(int flag){
			this.flag = flag;
		}
		public listAdapter(int flag,List<DailyType> items){
			this.flag = flag;
			mDailyItems = items;
		}
		@Override
		public int getCount() {
			if (flag == 1)
				return mSpotPriceItems.size();
			else if(flag == 2)
				return mDailyItems.size();
			
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (flag == 1)
				return mSpotPriceItems.get(position);
			else if(flag == 2)
				return mDailyItems.get(position);
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			if (flag == 1) {
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.simple_price_item, null);
				}
				TextView name = (TextView) convertView.findViewById(R.id.simple_price_item_name);
				TextView price = (TextView) convertView.findViewById(R.id.simple_price_item_price);
				TextView exchange = (TextView) convertView.findViewById(R.id.simple_price_item_change);
				
				SpotPriceInfo spotPriceInfo = mSpotPriceItems.get(position);
				name.setText(spotPriceInfo.getProduct());
				// Shows the price as a range, for example low 100 and high 120 give "100-120".
				price.setText(spotPriceInfo.getLow() + "-" + spotPriceInfo.getHight());
				//设置交易价的字体颜色
				float exchangeNum = Float.valueOf(spotPriceInfo.getMfloat());
				if(exchangeNum > 0){
					exchange.setTextColor(0xffe60012);
				}else if(exchangeNum < 0){
					exchange.setTextColor(0xff009944);
				}else if(exchangeNum == 0){
					exchange.setTextColor(0xff000000);
				}
				
				//设置背景色
				if (position %2 ==0) {
					name.setBackgroundColor(0xffefefef);
					price.setBackgroundColor(0xffefefef);
					exchange.setBackgroundColor(0xffefefef);
				}else{
					name.setBackgroundColor(0xffffffff);
					price.setBackgroundColor(0xffffffff);
					exchange.setBackgroundColor(0xffffffff);
				}				
				exchange.setText(spotPriceInfo.getMfloat());			
			}
			
			if (flag == 2) {
				if (convertView == null) {
					convertView = layoutInflater.inflate(R.layout.common_list_text_item, null);
				}
				
				TextView textView = (TextView) convertView.findViewById(R.id.item_text);
				DailyType type = mDailyItems.get(position);
				textView.setText(type.getName());
				//交叉着颜色显示
				if ((position/3)%2 == 0) {
					textView.setBackgroundColor(Color.WHITE);
				} else {
					textView.setBackgroundColor(0xffefefef);
				}
			}
			
			return convertView;
		}
		
	}
	
	//viewpager的adapter
	private class pageAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are inflated once in initViews and reused. Adding and removing the same stored
			// view keeps page content and listeners across swipes.
			container.addView(pageList.get(position));
			return pageList.get(position);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageList.get(position));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The grid that was clicked picks both the list and the screen. The first two grids open
		// NowPriceItemActivity and the global grid opens FuturesPriceItemActivity.
		DailyType type = null;
		Intent intent = null;
		if (parent == importantAreaGridView) {
			type = mImportantAreaItems.get(position);
			intent = new Intent(mContext,NowPriceItemActivity.class);
		} else if (parent == mainAreaGridView) {
			type = mMainAreaItems.get(position);
			intent = new Intent(mContext,NowPriceItemActivity.class);
		} else if (parent == globalGridView) {
			type = mGlobalItems.get(position);
			intent = new Intent(mContext,FuturesPriceItemActivity.class);
		}
		
		// The item is passed under the key "dailyType", which the opened activity must read with
		// that same key.
		intent.putExtra("dailyType", type);
		mContext.startActivity(intent);
		
	}
	
	@Override
	public void onClick(View view) {
		//筛选功能按键
		if(view.getId() == R.id.filter_btn && mFilterPopupMenu != null){
			if(!isFilterDown){
				isFilterDown = true;
				// The current index is passed so the popup opens with the present selection.
				mFilterPopupMenu.showPopupWindow(this.mFilterView, this.mSelectedIndex);
			}else{
				mFilterPopupMenu.dismissPopupWindow();
				isFilterDown = false;
			}
		}	
	}
		
	@Override  
    public void onHiddenChanged(boolean hidden) {  
		super.onHiddenChanged(hidden);  
		// Reloads only when the fragment becomes visible, the network is up, the fragment is
		// attached and the types never arrived. A successful load is not repeated.
		if(!hidden && MyApplication.getInstance().isNetWork() && isAdded()){
			if (mExpressNewsType == null) {
				mQuotaModel.requestExpressTypes();
				mQuotaModel.requestDailyTypes();
			}
		}
    }
}
