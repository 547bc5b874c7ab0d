/*
 * Lists the user's bills in a pull-to-refresh list and opens UserBillDetailActivity for a tapped
 * row. initViews asks UserBillManagerModel for the first page, and each pull asks it for the next
 * page. getBillListSuccess appends what comes back to mBillItems, which the adapter reads
 * directly. setNoMoreData turns pulling off, and showErrorMsg ends a pending refresh so the
 * spinner does not stay up.
 */
package com.selsanor.activity;

import android.content.Context;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.Constants;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.BillItemBean;
import com.selsanor.model.UserBillManagerModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserBillManagerActivity extends BaseActivity {

    private Context mContext;
    private PullToRefreshListView mBillListview;
    /**
     * Backing list shared with listAdapter. It only grows, since loaded pages are appended and
     * nothing here clears it.
     */
    private List<BillItemBean> mBillItems = new ArrayList<BillItemBean>();

    private UserBillManagerModel mModel;
    private listAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_bill_manager_activity);
        mModel = new UserBillManagerModel(this);
        initViews();
    }

    private void initViews() {
        setTitle("账单");

        mBillListview = (PullToRefreshListView) findViewById(R.id.bill_list);

        mAdapter = new listAdapter();
        mBillListview.setAdapter(mAdapter);
        // Requests page 1 by the user's id; later pages come from loadMoreBillData, which takes no
        // page number here.
        mModel.getBillData(UserInfo.getInstance(mContext).getUserId(), 1);

        // The empty view is created in code rather than inflated, and the list shows it while
        // mBillItems is empty.
        TextView noDateText = new TextView(mContext);
        noDateText.setText("没有更多数据");
        noDateText.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noDateText.setGravity(Gravity.CENTER_HORIZONTAL);
        noDateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        noDateText.setTextColor(0xff202020);
        mBillListview.setEmptyView(noDateText);

        mBillListview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        mModel.loadMoreBillData(UserInfo.getInstance(mContext)
                                .getUserId());
                    }
                });

        mBillListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(mContext, UserBillDetailActivity.class);
                // Reads the row through the adapter by position and passes the bean as the extra
                // that UserBillDetailActivity reads.
                intent.putExtra("billItem", (BillItemBean) parent.getAdapter()
                        .getItem(position));
                mContext.startActivity(intent);
            }

        });
    }

    /**
     * Appends a page and closes the refresh indicator. If the same page is delivered twice, its
     * bills are listed twice.
     */
    public void getBillListSuccess(List<BillItemBean> list) {
        mBillListview.onRefreshComplete();
        mBillItems.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMoreData() {
        super.setNoMoreData();
        mBillListview.onRefreshComplete();
        // Disabling the mode stops further pulls, so no more page requests are made after this.
        mBillListview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        super.showErrorMsg(errorMsg);
        // The null check covers an error reported before initViews has assigned the list view.
        if (mBillListview != null) {
            if (mBillListview.isRefreshing()) {
                mBillListview.onRefreshComplete();
            }
        }
    }

    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBillItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mBillItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not bill ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are refilled in full below, so no field keeps a previous bill's text.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_item,
                        null);
            }
            TextView datemonth = (TextView) convertView.findViewById(R.id.date_month);
            TextView dateyear = (TextView) convertView.findViewById(R.id.date_year);
            TextView dateleixing = (TextView) convertView.findViewById(R.id.bill_type);
            TextView num = (TextView) convertView.findViewById(R.id.bill_num);
            TextView status = (TextView) convertView.findViewById(R.id.bill_status);
            TextView name = (TextView) convertView.findViewById(R.id.bill_name);

            BillItemBean item = (BillItemBean) getItem(position);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy", Locale.getDefault());

            // The creation time is split across two views: "MM-dd" for month and day, and "yyyy"
            // for the year.
            datemonth.setText(sdf.format(new Date(item.getCreateTime())));

            dateyear.setText(sdf2.format(new Date(item.getCreateTime())));

            dateleixing.setText(Constants.BILL_TYPE.get(item.getBillType()));
            DecimalFormat df = new DecimalFormat("#0.00");

            // Uses the same "#0.00" amount format as the detail screen, prefixed with the currency
            // sign.
            num.setText("￥" + df.format(item.getPayAmount()));
            status.setText(Constants.BILL_STATE.get(item.getStatus()));
            name.setText(item.getPayeeUserName());
            return convertView;
        }

    }
}
