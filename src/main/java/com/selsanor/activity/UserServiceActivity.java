/*
 * Shows the user's services as a list. onCreate builds a UserServiceModel, then initViews wires
 * the ListView, its adapter and an empty-state label before asking the model for the list.
 * getServiceSuccess refills mServiceItems, the one list the inner adapter reads for every count,
 * item and row view.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.UserServiceBean;
import com.selsanor.model.UserServiceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的服务
 */
public class UserServiceActivity  extends BaseActivity {
	private Context mContext;
	private ListView mServiceListview;
	private UserServiceModel mModel;
	/**
	 * Backing store shared with listAdapter; it is refilled in place and never reassigned, so the
	 * adapter always reads the current rows.
	 */
	private List<UserServiceBean> mServiceItems = new ArrayList<UserServiceBean>();
	private listAdapter mAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_service_activity);
        mModel = new UserServiceModel(this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
    	setTitle("我的服务");
    	mServiceListview = (ListView) findViewById(R.id.service_list);
    	mAdapter = new listAdapter();
    	mServiceListview.setAdapter(mAdapter);
    	// The label is added to the list's parent because setEmptyView only toggles visibility, so
    	// a view outside the hierarchy would never appear; it shows while getCount returns 0.
    	TextView emptyView = new TextView(mContext);
    	emptyView.setText("没有更多数据");
    	emptyView.setLayoutParams(new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
    	emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    	emptyView.setTextColor(0xff202020);
    	((ViewGroup) mServiceListview.getParent()).addView(emptyView);
    	mServiceListview.setEmptyView(emptyView);
    	mServiceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only position 0 opens the detail page, and only once rows are loaded; every
				// other position shows the titled dialog whatever its row holds.
				if (position == 0) {
					if (mServiceItems.size() > 0) {
						Intent intent = new Intent(mContext, NewsWebViewActivity.class);
						intent.putExtra("url", "http://app.market.example:1688/spotTransactions");
						intent.putExtra("title", "服务详情");
						mContext.startActivity(intent);
					}
				} else {
					//无数据
					AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(mContext);
					mAlertDialog.setTitle("无数据")
							.setCancelable(true)
							.setPositiveButton("确认",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});
    	
    	// Requested last, after the adapter and click listener exist, so rows delivered later have
    	// an adapter to refresh.
    	mModel.getServiceList();
    }
    
    /**
     * Replaces rather than appends, so delivering the same list twice does not duplicate rows; a
     * null argument would throw from addAll.
     */
    public void getServiceSuccess(List<UserServiceBean> items) {
    	mServiceItems.clear();
    	mServiceItems.addAll(items);
    	mAdapter.notifyDataSetChanged();
    }
    
    private class listAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mServiceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mServiceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled and inflated only when none is passed in, so every field
			// below is set on each call to overwrite stale values.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.service_item, null);
			}
			UserServiceBean userBean = (UserServiceBean) getItem(position);
			TextView serviceNameText = (TextView) convertView.findViewById(R.id.service_name);
			serviceNameText.setText(userBean.getText());
			// Status 1 reads as opened; 0 or any other value reads as not opened.
			String statusText = userBean.getStatus() == 1? "已开通" : "未开通"; 
			((TextView) convertView.findViewById(R.id.status_text)).setText(statusText);
			// Both timestamps go through new Date, so they are read as epoch milliseconds and
			// shown as day only, e.g. 0 shows as 1970-01-01 in a UTC zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			((TextView) convertView.findViewById(R.id.create_time)).setText(dateFormat.format(new Date(userBean.getCreatedate())));
			((TextView) convertView.findViewById(R.id.check_time)).setText(dateFormat.format(new Date(userBean.getCheckTime())));
			return convertView;
		}
    	
    }

}
