/*
 * Shows the fund movements of one bank card in a pull-to-refresh list. onCreate takes the card id
 * from the "bankCardId" extra, and initViews asks UserBankRollModel for page 1; each pull asks it
 * for more. Load results arrive through three public methods. getBankRollSuccess appends a batch
 * to mBankRollItems, setNoMoreData turns pulling off, and showErrorMsg shows a dialog. All three
 * end a pending refresh.
 */
package com.selsanor.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.R;
import com.selsanor.bean.BankRollItemBean;
import com.selsanor.model.UserBankRollModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserBankRollActivity extends BaseActivity {
    private Context mContext;
    private PullToRefreshListView mBankRollListview;
    private listAdapter mAdapter;
    private String mBankCardId;

    private UserBankRollModel mModel;
    /**
     * The backing list for the adapter; batches are only appended, never replaced.
     */
    private List<BankRollItemBean> mBankRollItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_bank_roll_activity);
        mModel = new UserBankRollModel(this);
        mBankCardId = getIntent().getStringExtra("bankCardId");
        initViews();
    }

    private void initViews() {
        setTitle("资金明细");
        mBankRollListview = (PullToRefreshListView)findViewById(R.id.bank_roll_list);
        mAdapter = new listAdapter();
        mBankRollListview.setAdapter(mAdapter);

        mModel.getBankRollData(mBankCardId, 1);

        // A text view built in code that the list shows while it has no rows.
        TextView emptyView = new TextView(mContext);
        emptyView.setText("没有更多数据");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(0xff202020);
        mBankRollListview.setEmptyView(emptyView);
        // Each pull passes only the card id, with no page number, unlike the first request.
        mBankRollListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mModel.loadMoreBankRollData(mBankCardId);
            }
        });
    }

    /**
     * Ends the refresh indicator, then appends the batch and redraws the list.
     */
    public void getBankRollSuccess(List<BankRollItemBean> datas) {
        mBankRollListview.onRefreshComplete();
        mBankRollItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Disables pull-to-refresh after the last batch, so this screen sends no further load
     * requests.
     */
    @Override
    public void setNoMoreData() {
        super.setNoMoreData();
        mBankRollListview.onRefreshComplete();
        mBankRollListview.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Completes a refresh only if one is in progress; the null check guards a call made before the
     * list is bound.
     */
    @Override
    public void showErrorMsg(String msg) {
        CreateAlertDialog(msg);
        if(mBankRollListview != null && mBankRollListview.isRefreshing()) {
            mBankRollListview.onRefreshComplete();
        }
    }

    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBankRollItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mBankRollItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.bank_roll_item, null);
            }
            TextView rollType = (TextView)convertView.findViewById(R.id.roll_type);
            TextView rollNum = (TextView)convertView.findViewById(R.id.roll_num);
            TextView rollDate = (TextView)convertView.findViewById(R.id.roll_date);
            TextView rollStatus = (TextView)convertView.findViewById(R.id.roll_status);

            BankRollItemBean item = (BankRollItemBean)getItem(position);
            // Amounts get two decimals. For example, 12.5 shows as "+12.50" for a type-2 row and
            // 0.3 as "-0.30" for a type-1 row.
            DecimalFormat df = new DecimalFormat("#0.00");
            switch (item.getOPERATETYPE()) {
                case 1:
                    rollType.setText("出金");
                    rollNum.setText("-" + df.format(item.getMONEY()));
                    break;
                case 2:
                    rollType.setText("入金");
                    rollNum.setText("+" + df.format(item.getMONEY()));
                    break;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // CREATETIME is read as milliseconds since the epoch and printed as a date in the
            // default time zone.
            Date date = new Date(item.getCREATETIME());
            rollDate.setText(sdf.format(date));
            String status = null;
            // Statuses 0, 1 and 2 map to labels; any other value sets null, which the TextView
            // shows as empty text.
            switch (item.getVERIFYSTATUS()) {
                case 0:
                    status = "待审核";
                    break;
                case 1:
                    status = "通过";
                    break;
                case 2:
                    status = "拒绝";
                    break;
            }
            rollStatus.setText(status);

            return convertView;
        }
    }
}
