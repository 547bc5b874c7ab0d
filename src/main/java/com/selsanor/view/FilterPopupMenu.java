/*
 * Shows a full-screen drop-down list of filter labels with a check mark on one row. The
 * constructor builds the PopupWindow and its list, passing item clicks straight to the caller's
 * listener. showPopupWindow records the checked index in mCheckIndex, which the adapter reads when
 * drawing rows, then shows the window under an anchor view.
 */
package com.selsanor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsanor.R;

public class FilterPopupMenu {
	private PopupWindow mPopupWindow;
	/**
	 * Row that gets the check mark; public so callers can read it, and read by
	 * FilterAdapter.getView.
	 */
	public int mCheckIndex = 0;
	private FilterAdapter mAdapter;

	public FilterPopupMenu(Context ctx,String[] items,AdapterView.OnItemClickListener listener) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.filter_popup_list,null);
		mPopupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setOutsideTouchable(true);
		// A background must be set for outside taps to dismiss the window on older platform
		// versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		// Tapping the empty area of the layout closes the menu; item clicks do not close it here,
		// so the caller's listener must do so if needed.
		view.findViewById(R.id.space_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		mAdapter = new FilterAdapter(ctx,R.layout.filter_popup_item, items);
		ListView listview = (ListView) view.findViewById(R.id.filter_list);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(listener);
	}

	/**
	 * Refreshing the adapter before showing redraws the rows so the check mark moves to index; an
	 * index outside the item range leaves no row checked.
	 */
	public void showPopupWindow(View view,int index) {
		mCheckIndex = index;
		mAdapter.notifyDataSetChanged();
		mPopupWindow.showAsDropDown(view);
	}

	public void dismissPopupWindow() {
		mPopupWindow.dismiss();
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mPopupWindow.setOnDismissListener(listener);
	}

	class FilterAdapter extends ArrayAdapter<String>{
		public Context mContext;
		public String[] mItems;
		public int mResource;

		public FilterAdapter(Context context,int resource,String[] items,int index) {
			this(context, resource, items);
			mCheckIndex = index;
		}

		public FilterAdapter(Context context,int resource,String[] items) {
			super(context,resource,items);
			this.mContext = context;
			this.mItems = items;
			this.mResource = resource;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// Reuses a recycled row when one is given, otherwise inflates a new one.
			if(convertView == null) {
				view = LayoutInflater.from(mContext).inflate(mResource,parent,false);
			} else {
				view = convertView;
			}
			TextView name = (TextView) view.findViewById(R.id.filter_name_tv);
			name.setText(getItem(position));
			ImageView check = (ImageView) view.findViewById(R.id.check_iv);
			// Only the row at mCheckIndex shows the check and is selected; INVISIBLE keeps the
			// icon's space so the labels stay aligned.
			if(position == mCheckIndex) {
				check.setVisibility(View.VISIBLE);
				name.setSelected(true);
			} else {
				check.setVisibility(View.INVISIBLE);
				name.setSelected(false);
			}
			return view;
		}
	}
}
