/*
 * Lists the current user's notifications in a pull-to-refresh list. Page 1 is requested at start;
 * each pull calls loadMoreMessage, and getMessageListSuccess appends the results. Tapping a read
 * message opens UserMessageDetailActivity at once. Tapping an unread one sends readMessage, and
 * readMessageSuccess then marks it read and opens it. setNoMoreData turns pulling off, and
 * showErrorMsg stops the refresh indicator.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.UserMessageBean;
import com.selsanor.model.UserMessageModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Activity Explain
 * 通知列表
 */
public class UserMessageActivity extends BaseActivity{
    private Context mContext;
	private UserMessageModel mModel;
	/**
	 * The last item tapped; readMessageSuccess acts on it.
	 */
	private UserMessageBean mSelectedItem;
	private PullToRefreshListView mMessageListview;
	private listAdapter mAdapter;
	
	/**
	 * Only grows: each page's results are appended, and nothing is cleared here.
	 */
	private List<UserMessageBean> mMessageItems = new ArrayList<UserMessageBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_message_activity);
		mModel = new UserMessageModel(this);
        initViews();
	}

    private void initViews() {
    	setTitle("通知");
    	
    	mMessageListview = (PullToRefreshListView) findViewById(R.id.message_list);
    	mAdapter = new listAdapter();
    	mMessageListview.setAdapter(mAdapter);
    	
    	// Only the first page is asked for by number; the model picks later pages in
    	// loadMoreMessage.
    	mModel.getMessageList(UserInfo.getInstance(mContext).getId(), 1);
    	
    	mMessageListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				mModel.loadMoreMessage(UserInfo.getInstance(mContext).getId());
			}
		});
    	
    	TextView emptyView = new TextView(mContext);
    	emptyView.setText("没有更多数据");
    	emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    	emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
    	emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    	emptyView.setTextColor(0xff202020);
    	mMessageListview.setEmptyView(emptyView);
    	
    	mMessageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taken through the parent's adapter, so the position is read the way the list
				// counts it, header rows included, not as an index into mMessageItems.
				mSelectedItem = (UserMessageBean) parent.getAdapter().getItem(position);
				// 1 opens the message now and 0 waits for the server; any other value does
				// nothing.
				if (mSelectedItem.getIsread() == 1) {
					Intent intent = new Intent(mContext, UserMessageDetailActivity.class);
					intent.putExtra("message", mSelectedItem);
					mContext.startActivity(intent);
				}
				if (mSelectedItem.getIsread() == 0) {
					mModel.readMessage(mSelectedItem.getId());
				}
			}
		});
    }

	public void getMessageListSuccess(List<UserMessageBean> list) {
		// The indicator is stopped first, so the pull ends even when the page is empty.
		mMessageListview.onRefreshComplete();
		mMessageItems.addAll(list);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void setNoMoreData() {
		super.setNoMoreData();
		mMessageListview.onRefreshComplete();
		// DISABLED stops further pulls for the rest of this activity's life.
		mMessageListview.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	@Override
	public void showErrorMsg(String msg) {
		super.showErrorMsg(msg);
		// A null check covers an error reported before initViews assigns the list.
		if (mMessageListview != null) {
			if (mMessageListview.isRefreshing()) {
				mMessageListview.onRefreshComplete();
			}
		}
	}
	
	/**
	 * Marks the item saved at click time read and opens it. A second click before this runs
	 * replaces it.
	 */
	public void readMessageSuccess() {
		// The shared bean is changed, so the row redraws grey and the detail screen gets the read
		// state.
		mSelectedItem.setIsread(1);
		mAdapter.notifyDataSetChanged();
		Intent intent = new Intent(mContext, UserMessageDetailActivity.class);
		intent.putExtra("message", mSelectedItem);
		mContext.startActivity(intent);
	}
	
	private class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.message_item, null);
            }
            
            TextView mTitleText = (TextView) convertView.findViewById(R.id.title_text);
            TextView mOtherText = (TextView) convertView.findViewById(R.id.other_text);
            TextView mContentText = (TextView) convertView.findViewById(R.id.content_text);
            
            UserMessageBean bean = (UserMessageBean) getItem(position);
            // getTime is taken as epoch milliseconds and shown in the device's default locale.
            SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            TextView mDateText = (TextView) convertView.findViewById(R.id.datetime_text);
            mDateText.setText(mDateFormat.format(new Date(bean.getTime())));
            
            // Read messages are drawn in grey, the others in the layout's near black.
            if (bean.getIsread() == 1) {
            	mTitleText.setTextColor(0xff626060);
            	mOtherText.setTextColor(0xff626060);
            	mContentText.setTextColor(0xff626060);
            } else {
            	mTitleText.setTextColor(0xff202020);
            	mOtherText.setTextColor(0xff202020);
            	mContentText.setTextColor(0xff202020);
            }
            
            mTitleText.setText(bean.getTitle());
            // The content is rendered as HTML; the title is set as plain text.
            mContentText.setText(Html.fromHtml(bean.getContent()));
            return convertView;
        }
		
	}
}
