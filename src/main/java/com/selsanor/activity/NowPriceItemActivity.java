/*
 * Lists spot prices for the DailyType passed under "dailyType". onCreate requests them through
 * SpotDailyModel, which delivers them through setDailySpotPrices, and that method replaces the
 * list's contents. Each row shows the product, a low-high range and the change, colored by its
 * sign. Tapping a row opens NowPriceItemDetialActivity with the table type and the chosen
 * SpotPriceInfo.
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
import com.selsanor.entity.DailyType;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.model.SpotDailyModel;

import java.util.ArrayList;
import java.util.List;

public class NowPriceItemActivity extends BaseActivity {
	private Context mContext;
	private DailyType mDailyType;
	/**
	 * Shared by the adapter and the click listener, so a row position is also an index into this
	 * list.
	 */
	private ArrayList<SpotPriceInfo> mSpotPriceInfos = new ArrayList<SpotPriceInfo>();
	private ListView mSpotPriceListView;
	private listAdapter mAdapter;
	private SpotDailyModel mSpotDailyModel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.now_price_item_activity);
		mDailyType = (DailyType) getIntent().getSerializableExtra("dailyType");
		// Runs before the request, so mAdapter exists when setDailySpotPrices notifies it; it also
		// needs mDailyType already read.
		initViews();
		
		mSpotDailyModel = new SpotDailyModel(this);
		mSpotDailyModel.requestSpotPrices(mDailyType.getTabletype(), mDailyType.getType());
	}
	
	private void initViews() {
		this.setTitle(mDailyType.getName());
		mSpotPriceListView = (ListView) findViewById(R.id.now_price_item_listview);
		mAdapter = new listAdapter();
		mSpotPriceListView.setAdapter(mAdapter);
		mSpotPriceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,NowPriceItemDetialActivity.class);
				intent.putExtra("tableType", mDailyType.getTabletype());
				// This putExtra overload compiles only if SpotPriceInfo is Serializable or
				// Parcelable.
				intent.putExtra("spotPriceInfo", mSpotPriceInfos.get(position));
				mContext.startActivity(intent);
			}
		});
	}
	
	public void setDailySpotPrices(List<SpotPriceInfo> spotPrices) {
		// The same list object is cleared and refilled, so the adapter sees the new rows after the
		// notify.
		mSpotPriceInfos.clear();
		mSpotPriceInfos.addAll(spotPrices);
		mAdapter.notifyDataSetChanged();
	}
	
	public class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mSpotPriceInfos.size();
		}
		@Override
		public Object getItem(int position) {
			return mSpotPriceInfos.get(position);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// A recycled row is reused as it is, and every text and color below is set again for
			// the new position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.simple_price_item, null);
			}
			
			TextView name = (TextView) convertView.findViewById(R.id.simple_price_item_name);
			TextView price = (TextView) convertView.findViewById(R.id.simple_price_item_price);
			TextView change = (TextView) convertView.findViewById(R.id.simple_price_item_change);
			
			SpotPriceInfo spotPrice = mSpotPriceInfos.get(position);
			// getMfloat must be numeric text, or Float.valueOf throws. Rising and falling changes
			// get different colors, and no change the layout's dark grey.
			float diff = Float.valueOf(spotPrice.getMfloat());
			// For example, "1.5" takes the first color, "-2" the second, and "0" the grey.
			if (diff > 0) {
				change.setTextColor(0xFFE60012);
			} else if (diff < 0) {
				change.setTextColor(0xFF009944);
			} else {
				change.setTextColor(0xFF333333);
			}
			
			name.setText(spotPrice.getProduct());
			// Shown as "low-high", for example 100 and 120 give "100-120".
			price.setText(spotPrice.getLow() + "-" + spotPrice.getHight());
			change.setText(spotPrice.getMfloat());

			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	
}
