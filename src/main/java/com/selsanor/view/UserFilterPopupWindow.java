/*
 * Shows a full-screen filter panel with three single-choice grids (sell type, status, time) built
 * from fixed string lists, with the values passed to the constructor preselected. The done button
 * reads the checked positions back, hands them to the listener and dismisses. Reset rechecks the
 * first item of every grid. Tapping the space view dismisses without reporting anything. Status
 * values are kept two below their grid position, so every read and write of the status grid shifts
 * by 2.
 */
package com.selsanor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsanor.R;

import java.util.ArrayList;

public class UserFilterPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private MyGridView mSellTypeGrid;
    private MyGridView mStatusGrid;
    private MyGridView mTimeGrid;
    private Button mResetBtn;
    private Button mFilterBtn;
    private View mSpaceView;
    private OnUserFilterListener mListener;
    //需要dropdown左下角坐标
    private View mDropView;
    private ArrayList<String> mSellTypes = new ArrayList<>();
    private ArrayList<String> mStatus = new ArrayList<>();
    private ArrayList<String> mTimes = new ArrayList<>();
    private int mSelectedSellType;
    private int mSelectedStatus;
    private int mSelectedTime;

    public UserFilterPopupWindow(Context context, View dropView, int sellType, int status, int time, OnUserFilterListener listener) {
        super(context);
        mContext = context;
        mDropView = dropView;
        mSelectedSellType = sellType;
        mSelectedStatus = status;
        mSelectedTime = time;
        mListener = listener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.user_filter_popupwindow, null);
        setContentView(view);
        // Full-size window with a transparent background, so only the inflated layout's own views
        // are drawn and the space view can catch taps that close it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
    }

    private void initViews(View view) {
        mSellTypeGrid = (MyGridView) view.findViewById(R.id.selltype_grid);
        mStatusGrid = (MyGridView) view.findViewById(R.id.status_grid);
        mTimeGrid = (MyGridView) view.findViewById(R.id.time_grid);
        mResetBtn = (Button) view.findViewById(R.id.reset_button);
        mFilterBtn = (Button) view.findViewById(R.id.done_button);
        mSpaceView = view.findViewById(R.id.space_view);
        // The lists must be filled before the adapters are built, because each adapter keeps the
        // same list reference.
        loadData();
        mSellTypeGrid.setAdapter(new FilterAdapter(mSellTypes));
        mStatusGrid.setAdapter(new FilterAdapter(mStatus));
        mTimeGrid.setAdapter(new FilterAdapter(mTimes));
        mSellTypeGrid.setItemChecked(mSelectedSellType, true);
        // Example: status 0 checks grid position 2, and the reset value -2 checks position 0, the
        // first entry.
        mStatusGrid.setItemChecked(mSelectedStatus+2, true);
        mTimeGrid.setItemChecked(mSelectedTime, true);
        mResetBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);
        mSpaceView.setOnClickListener(this);
    }

    private void loadData() {
        mSellTypes.add("全部");
        mSellTypes.add("现货");
        mSellTypes.add("仓单");

        mStatus.add("全部");
        mStatus.add("拒绝");
        mStatus.add("新增");
        mStatus.add("已确认");
        mStatus.add("待签章");
        mStatus.add("待收款");
        mStatus.add("待发货");
        mStatus.add("异常");
        mStatus.add("回收站");

        mTimes.add("全部");
        mTimes.add("今天");
        mTimes.add("本周");
        mTimes.add("本月");
        mTimes.add("上个月");
        mTimes.add("本年");
        mTimes.add("一年以前");
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_button:
                // Example: status grid position 5 reports status 3. If a grid has nothing checked,
                // getCheckedItemPosition returns -1, which reaches the listener as -1, or -3 for
                // status.
                mSelectedSellType = mSellTypeGrid.getCheckedItemPosition();
                mSelectedStatus = mStatusGrid.getCheckedItemPosition()-2;
                mSelectedTime = mTimeGrid.getCheckedItemPosition();
                // The listener is called without a null check before dismiss, so a listener must
                // be passed to the constructor.
                mListener.userFilterResult(mSelectedSellType, mSelectedStatus, mSelectedTime);
                dismiss();
                break;
            case R.id.reset_button:
                // Reset only rechecks the grids; nothing is reported until done is pressed.
                mSelectedSellType = 0;
                mSelectedStatus = -2;
                mSelectedTime = 0;
                mSellTypeGrid.setItemChecked(mSelectedSellType, true);
                mStatusGrid.setItemChecked(mSelectedStatus+2, true);
                mTimeGrid.setItemChecked(mSelectedTime, true);
                break;
            case R.id.space_view:
                dismiss();
                break;
        }
    }


    /**
     * Non-static inner adapter, because getView inflates rows with the enclosing window's context;
     * each row shows one string of its list.
     */
    public class FilterAdapter extends BaseAdapter {

        private ArrayList<String> mItems;

        public FilterAdapter(ArrayList<String> items) {
            mItems = items;
        }

        public void setDataItems(ArrayList<String> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Recycled rows are reused and only their text is replaced, so the row layout's root
            // must be a TextView for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_item_text, null);
            }
            TextView view = (TextView) convertView;
            view.setText(mItems.get(i));
            return convertView;
        }
    }

    /**
     * 根据位置调用显示，显示在mDropView下方
     */
    public void show(Activity activity) {
        // Calling show while the popup is visible closes it, so the same trigger toggles it.
        if (isShowing()) {
            dismiss();
        } else {
            // From Android N the popup is placed at absolute coordinates: x is 0 and y is the
            // anchor's top in the window plus its height. For example, an anchor at y 200 with
            // height 48 puts the popup at 248. Older versions use showAsDropDown on the anchor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                mDropView.getLocationInWindow(location);
                showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + mDropView.getHeight());
            } else {
                showAsDropDown(mDropView);
            }
        }
    }

    /**
     * Receives the three chosen values, with status already shifted back by 2.
     */
    public interface OnUserFilterListener {
        void userFilterResult(int sellType, int status, int time);
    }

}
