/*
 * Shows futures prices for the DailyType passed in the intent under "dailyType". onCreate asks
 * FeaturePriceModel for prices by table type and type, and the result comes back through
 * setFeaturePriceInfos as a map from name to price records. Two ListViews share one adapter class:
 * the left one lists the map's keys, and the right one lists "label,value" strings flattened from
 * the records of the selected key. Tapping a name sets mSelectedIndex, rebuilds mFeatureItemPrices
 * and refreshes the right list, so both lists read the same shared fields.
 */
package com.selsanor.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.entity.DailyType;
import com.selsanor.entity.FeaturePriceInfo;
import com.selsanor.model.FeaturePriceModel;
import com.selsanor.utils.SelsanorUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuturesPriceItemActivity extends BaseActivity {
	
	private ListView futuresItemList;
	private ListView futuresItemPriceList;
	private LinearLayout addRSSBtn;
	private LinearLayout addFocusBtn;
	
	private Context mContext;
	private DailyType mDailyType;
	private FeaturePriceModel mFeaturePriceModel;
	/**
	 * Replaced as a whole by setFeaturePriceInfos; mFeatureNameList takes its keys in this map's
	 * own iteration order, and mSelectedIndex indexes into that list.
	 */
	private Map<String,List<FeaturePriceInfo>> mFeatureAllDayPrices = new HashMap<>();
	private List<String> mFeatureNameList = new ArrayList<>();
	/**
	 * One "label,value" string per displayed row, 10 rows for each record of type "Cu" and 9 rows
	 * for any other record.
	 */
	private List<String> mFeatureItemPrices = new ArrayList<>();
	private FeatureListAdapter mFeatureNameAdapter;
	private FeatureListAdapter mFeaturePriceAdapter;
	
	/**
	 * Shared by the click listener and getFeatureItemPrices; it must stay a valid index into
	 * mFeatureNameList.
	 */
	private int mSelectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		this.setContentView(R.layout.futures_price_item_activity);
		// The extra must be set as a Serializable; without it mDailyType is null and getName below
		// throws.
		mDailyType = (DailyType)getIntent().getSerializableExtra("dailyType");
		mFeaturePriceModel = new FeaturePriceModel(this);
		this.setTitle(mDailyType.getName());
		initViews();
		// Runs after initViews so the adapters and lists already exist when the model calls
		// setFeaturePriceInfos.
		mFeaturePriceModel.requestFeaturePrice(mDailyType.getTabletype(), mDailyType.getType());
	}
	
	private void initViews() {
		futuresItemList = (ListView) findViewById(R.id.futures_item_list);
		futuresItemPriceList = (ListView) findViewById(R.id.futures_item_price_list);
		addRSSBtn = (LinearLayout) findViewById(R.id.add_rss_btn);
		addFocusBtn = (LinearLayout) findViewById(R.id.focus_btn);
		
		// Flag 1 makes this adapter read mFeatureNameList, and flag 2 makes it read
		// mFeatureItemPrices.
		mFeatureNameAdapter = new FeatureListAdapter(1);
		mFeaturePriceAdapter = new FeatureListAdapter(2);
		futuresItemList.setAdapter(mFeatureNameAdapter);
		futuresItemPriceList.setAdapter(mFeaturePriceAdapter);
		futuresItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				view.setSelected(true);
				// The selection index is stored before the rebuild, because getFeatureItemPrices
				// reads it to pick the key.
				mSelectedIndex = position;
				getFeatureItemPrices();
				mFeaturePriceAdapter.notifyDataSetChanged();
			}
		});
	}
	
	public void setFeaturePriceInfos(Map<String,List<FeaturePriceInfo>> allDayPrices) {
		// Each new result selects the first name again.
		mSelectedIndex = 0;
		mFeatureAllDayPrices = allDayPrices;
		// With an empty map the lists are left as they are, which also keeps getFeatureItemPrices
		// from calling get(0) on an empty name list.
		if(mFeatureAllDayPrices.size() > 0) {
			mFeatureNameList.addAll(mFeatureAllDayPrices.keySet());
			mFeatureNameAdapter.notifyDataSetChanged();
			getFeatureItemPrices();
			mFeaturePriceAdapter.notifyDataSetChanged();
		}
		futuresItemList.setSelection(mSelectedIndex);
	}
	
	/**
	 * Clears the rows and rebuilds them from the records stored under the selected name; that key
	 * must map to a non-null list. For example, a name with two "Cu" records gives 20 rows, and
	 * each block of 10 starts with its update time.
	 */
	private void getFeatureItemPrices() {
		mFeatureItemPrices.clear();
		List<FeaturePriceInfo> infos = mFeatureAllDayPrices.get(mFeatureNameList.get(mSelectedIndex));
		int size = infos.size();
		for(int i=0;i<size;i++) {
			FeaturePriceInfo info = infos.get(i);
			// getUpDate is passed to new Date, so it is read as milliseconds since the epoch and
			// then formatted to the minute.
			mFeatureItemPrices.add("更新时间," + SelsanorUtils.getFormatDate(new Date(info.getUpDate()),"yyyy-MM-dd HH:mm"));
			mFeatureItemPrices.add("开盘价," + info.getOpen());
			mFeatureItemPrices.add("最高价," + info.getHigh());
			mFeatureItemPrices.add("最低价," + info.getLow());
			mFeatureItemPrices.add("最新价," + info.getLast());
			mFeatureItemPrices.add("涨跌," + info.getMfloat());
			mFeatureItemPrices.add("成交量," + info.getVolume());
			mFeatureItemPrices.add("持仓量," + info.getAmount());
			// Records of type "Cu" add two rows here and other records add one, which is why block
			// lengths differ.
			if("Cu".equals(info.getType())) {
				mFeatureItemPrices.add("持仓差," + info.getDiff());
				mFeatureItemPrices.add("昨结算," + info.getClose());
			} else {
				mFeatureItemPrices.add("前收盘," + info.getClose());
			}
		}
	}
	
	public class FeatureListAdapter extends BaseAdapter {
		
		private int flag;
		
		/**
		 * 
		 * @param flag 1 name,2 value
		 */
		public FeatureListAdapter(int flag) {
			this.flag = flag;
		}

		@Override
		public int getCount() {
			// Any flag other than 1 or 2 gives an empty list.
			if(flag == 1) {
				return mFeatureNameList.size();
			} else if(flag == 2){
				return mFeatureItemPrices.size();
			} else {
				return 0;
			}
			
		}

		@Override
		public Object getItem(int position) {
			if(flag == 1) {
				return mFeatureNameList.get(position);
			} else if(flag == 2){
				return mFeatureItemPrices.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each adapter serves only one ListView, so a recycled convertView always comes from
			// the same layout as the branch that reuses it.
			LayoutInflater inflater = LayoutInflater.from(mContext);
			if(flag == 1) {
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.common_list_text_item, null);
				}
				TextView text = (TextView) convertView.findViewById(R.id.item_text);
				text.setText(mFeatureNameList.get(position));
			}
			if(flag == 2) {
				if(convertView == null) {
					convertView = inflater.inflate(R.layout.futures_item_price_item, null);
				}
				TextView name = (TextView) convertView.findViewById(R.id.item_name);
				TextView value = (TextView) convertView.findViewById(R.id.item_value);
				// keep the empty value after the comma so str[1] always exists
				String[] str = mFeatureItemPrices.get(position).split(",", -1);
				name.setText(str[0]);
				// An empty value, or the text "null" that string concatenation makes from a null
				// field, is shown as "0"; for example "label,null" shows "0".
				if(!TextUtils.isEmpty(str[1]) && !str[1].equals("null")) {
					value.setText(str[1]);
				} else {
					value.setText("0");
				}
				// The first row of each record block gets a grey background and bold text. The
				// else branch resets the style, because a recycled row may still carry it.
				if(str[0].startsWith("更新时间")) {
					convertView.setBackgroundColor(0xFFEFEFEF);
					name.setTypeface(Typeface.DEFAULT_BOLD);
					value.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					convertView.setBackgroundColor(Color.WHITE);
					name.setTypeface(Typeface.DEFAULT);
					value.setTypeface(Typeface.DEFAULT);
				}
			}
			return convertView;
		}
		
	}

}
