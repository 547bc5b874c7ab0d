/*
 * Lists what the user follows as one flat ListView built from a single UserFocusBean response.
 * onResume clears the list and asks UserFocusModel for fresh data. getFocusDataSuccess flattens
 * the response into mFocusItems and tags each entry with one of four row types, and the adapter
 * picks a layout for each type. Tapping a price row opens its detail screen and tapping a news row
 * opens the article. The delete button on a news heading asks the model to drop that table, and
 * deleteFocusSuccess then reloads the list.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.UserFocusBean;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.model.UserFocusModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserFocusActivity extends BaseActivity{
	/**
	 * Row kinds, stored with setType on each UserFocusBean in mFocusItems; both the adapter and
	 * the click handler branch on them.
	 */
	private static final int PRICE_TITLE = 1;
	private static final int PRICE_ITEM = 2;
	private static final int NEWS_TITLE = 3;
	private static final int NEWS_ITEM = 4;
	private ListView mFocusListview;
	private TextView mEmptyView;
	/**
	 * Flat backing list for listAdapter; getFocusDataSuccess and deleteFocusSuccess rebuild it.
	 */
	private List<UserFocusBean> mFocusItems = new ArrayList<UserFocusBean>();
	private listAdapter mAdapter;
	private UserFocusModel mModel;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext =this;
		setContentView(R.layout.user_focus_activity);
		mModel = new UserFocusModel(this);
		initViews();
	}
	
	private void initViews(){
		setTitle("关注");
		mFocusListview = (ListView) findViewById(R.id.focus_listview);
		mEmptyView = (TextView) findViewById(R.id.empty_view);
		mAdapter = new listAdapter();
		mFocusListview.setAdapter(mAdapter);
		mFocusListview.setEmptyView(mEmptyView);
		mFocusListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {

				UserFocusBean item= (UserFocusBean) parent.getAdapter().getItem(position);
				// The type checks are separate ifs, and heading rows match neither, so tapping a
				// heading does nothing.
				if (item.getType() == PRICE_ITEM) {
					SpotPriceInfo spotPriceInfo = new SpotPriceInfo();
					spotPriceInfo.setClassId(item.getClassId());
					spotPriceInfo.setProduct(item.getProduct());
					spotPriceInfo.setLow(item.getLow());
					spotPriceInfo.setHight(item.getHight());
					spotPriceInfo.setMfloat(item.getMfloat());
					// The average uses integer division of the parsed bounds. For example, low
					// 3100 and high 3150 give 3125, and 3100 with 3151 also gives 3125. The row
					// display uses the same formula.
					spotPriceInfo.setAverage((Integer.parseInt(item.getLow())+Integer.parseInt(item.getHight()))/2);
					Intent intent = new Intent(mContext,NowPriceItemDetialActivity.class);
					intent.putExtra("tableType", item.getTableType());
					intent.putExtra("spotPriceInfo", spotPriceInfo);
					mContext.startActivity(intent);
				}
				if (item.getType() == NEWS_ITEM) {
					Intent intent = new Intent(mContext,NewsWebViewActivity.class);
					intent.putExtra("url", "http://app.trade.example:1688/inform/newsInfo?newsId="+item.getNEWS_ID());
					intent.putExtra("title", item.getTITLE());
					mContext.startActivity(intent);
				}
			}  
		}); 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing and redrawing before the request keeps old rows off screen while fresh data
		// loads, on every return to this screen.
		mFocusItems.clear();
		mAdapter.notifyDataSetChanged();
		mModel.getFocusData(UserInfo.getInstance(mContext).getUserId());
	}

	/**
	 * Resulting order, for two prices and one news group of three items: price heading, two price
	 * rows, the group bean as its own heading, then its three items, 7 rows in all.
	 */
	public void getFocusDataSuccess(UserFocusBean bean) {
		mFocusItems.clear();
		// The price heading is added only when prices exist. If both lists are empty, the list
		// stays empty and mEmptyView shows.
		if (bean.getPricesList().size() > 0) {
			UserFocusBean title = new UserFocusBean();
			title.setType(PRICE_TITLE);
			mFocusItems.add(title);
			
			for (int i = 0; i < bean.getPricesList().size(); i++) {
				bean.getPricesList().get(i).setType(PRICE_ITEM);
				mFocusItems.add(bean.getPricesList().get(i));
			}
		}
		
		if (bean.getNewsList().size() > 0) {
			for (int i = 0; i < bean.getNewsList().size(); i++) {
				// Each news group bean is itself the heading row, so its getName and getTabletype
				// feed the heading layout and its delete button.
				bean.getNewsList().get(i).setType(NEWS_TITLE);
				mFocusItems.add(bean.getNewsList().get(i));
				
				for (int j = 0; j < bean.getNewsList().get(i).getList().size(); j++) {
					bean.getNewsList().get(i).getList().get(j).setType(NEWS_ITEM);
					mFocusItems.add(bean.getNewsList().get(i).getList().get(j));
				}
				
			}
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Clearing first empties the view at once; the refetch then fills it again through
	 * getFocusDataSuccess.
	 */
	public void deleteFocusSuccess(){
		mFocusItems.clear();
		mAdapter.notifyDataSetChanged();
		mModel.getFocusData(UserInfo.getInstance(mContext).getUserId());
		CreateToast("取消关注成功");
	}
	
	private class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mFocusItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mFocusItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			final UserFocusBean item = (UserFocusBean) getItem(position);
			// The layout depends only on the item's type. The price heading reuses the price row
			// layout with the average field as the layout sets it, while price rows make that
			// field visible.
			int position_type = item.getType();
			
			if (position_type == PRICE_TITLE) {
				convertView = mInflater.inflate(R.layout.focus_price_item, null);
			} 
			
			if (position_type == PRICE_ITEM) {
				convertView = mInflater.inflate(R.layout.focus_price_item, null);
				convertView.findViewById(R.id.average_price).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.price_item_name)).setText(item.getProduct());
				((TextView) convertView.findViewById(R.id.price_item_price)).setText(item.getLow()+"~"+item.getHight());
				
				// Same integer-averaged value that the click handler passes to the detail screen.
				int ave = (Integer.parseInt(item.getLow())+Integer.parseInt(item.getHight()))/2; 
				((TextView) convertView.findViewById(R.id.average_price)).setText(String.valueOf(ave));
				
				((TextView) convertView.findViewById(R.id.price_item_change)).setText(item.getMfloat());
			}
			
			if (position_type == NEWS_TITLE) {
				convertView = mInflater.inflate(R.layout.news_title_item, null);
				((TextView) convertView.findViewById(R.id.title_text)).setText(item.getName());
				convertView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// item is final, so this listener keeps the heading bean of its own row
						// and sends that group's table type to the model.
						mModel.deleteFocus(item.getTabletype());
					}
				});
			}
			
			if (position_type == NEWS_ITEM) {
				// ADDTIME is read as epoch milliseconds by new Date and shown as year-month-day in
				// the default locale.
				convertView = mInflater.inflate(R.layout.news_item, null);
				((TextView) convertView.findViewById(R.id.news_title)).setText(item.getTITLE());
				((TextView) convertView.findViewById(R.id.news_time)).setText(new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(new Date(item.getADDTIME())));
			}
			return convertView;
		}
		
	}

}
