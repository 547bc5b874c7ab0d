/*
 * Extends the detail screen into a date-range history view: a chart plus a list of prices, with
 * start and end date pickers and a search button. The parent's onCreate reads the intent and calls
 * the overridden initViews, which swaps in this layout, so the parent's buttons and focus check
 * never run here. A search writes the chosen dates into the inherited mStartDate and mEndDate and
 * sends a new request through mHistoryModel. When setHistorySpotePrices is invoked, the parent
 * redraws the chart and this class refreshes the list and the range label.
 */
package com.selsanor.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.selsanor.R;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.utils.SelsanorUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NowPriceItemHistoryDetialActivity extends NowPriceItemDetialActivity implements View.OnClickListener {
    private TextView itemTitleText;
    private TextView itemDateText;
    private ListView itemHistoryPriceList;
    private listAdapter mAdapter;

    private TextView startDateText;
    private View startDateCalendarBtn;
    private TextView endDateText;
    private View endDateCalendarBtn;
    private ImageView searchBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent has set its own title, so this title is the one shown.
        this.setTitle("历史价格详情");
    }

    @Override
    protected void initViews() {
        // Replaces the layout the parent set just before calling initViews, and every view found
        // below comes from this layout.
        setContentView(R.layout.now_price_item_history_detial_activity);
        this.itemTitleText = (TextView) findViewById(R.id.item_title_text);
        this.itemDateText = (TextView) findViewById(R.id.item_date_text);
        // Rebinds the inherited chart field to this layout's chart so the parent's initLineChart
        // draws here.
        this.nowPriceItemLineChart = (LineChart) findViewById(R.id.now_price_linechart);
        this.itemHistoryPriceList = (ListView) findViewById(R.id.item_history_price_listview);

        this.startDateText = (TextView) findViewById(R.id.start_datetime_text);
        this.startDateCalendarBtn = findViewById(R.id.start_calendar_btn);
        this.endDateText = (TextView) findViewById(R.id.end_datetime_text);
        this.endDateCalendarBtn = findViewById(R.id.end_calendar_btn);
        this.searchBtn = (ImageView) findViewById(R.id.search_btn);

        this.startDateCalendarBtn.setOnClickListener(this);
        this.endDateCalendarBtn.setOnClickListener(this);
        this.searchBtn.setOnClickListener(this);

        this.itemTitleText.setText(mSpotPriceInfo.getProduct());
        this.startDateText.setText(mStartDate);
        this.endDateText.setText(mEndDate);

        // The adapter reads the inherited mHistoryPrices, so the list stays empty until
        // setHistorySpotePrices fills it.
        this.mAdapter = new listAdapter();
        this.itemHistoryPriceList.setAdapter(mAdapter);

        this.itemDateText.setText(mStartDate + "至" + mEndDate);
    }

    @Override
    public void setHistorySpotePrices(List<SpotPriceInfo> prices) {
        // The parent refills mHistoryPrices and redraws the chart first; only after that does
        // notifyDataSetChanged make the list reread the data.
        super.setHistorySpotePrices(prices);
        mAdapter.notifyDataSetChanged();
        // Shows the range stored by the last search click, or the one set in onCreate if no search
        // has run.
        itemDateText.setText(mStartDate + "至" + mEndDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_calendar_btn:
                showDatetimeChooser(1);
                break;
            case R.id.end_calendar_btn:
                showDatetimeChooser(2);
                break;
            case R.id.search_btn:
                // The dates come from text views that only the picker writes. The request goes out
                // only when both are non-empty and compareDateString returns a positive value.
                mStartDate = startDateText.getText().toString();
                mEndDate = endDateText.getText().toString();
                if (TextUtils.isEmpty(mStartDate) || TextUtils.isEmpty(mEndDate)) {
                    Toast.makeText(this, "开始或截止日期未选择!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (SelsanorUtils.compareDateString(mStartDate, mEndDate) <= 0) {
                    Toast.makeText(this, "截止日期不能早于开始日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                mHistoryModel.requestHistory(mTableType, mSpotPriceInfo.getClassId(), mStartDate, mEndDate);
                break;
        }

    }

    /**
     * flag 1 writes the start text and flag 2 the end text. The dialog opens on today.
     */
    private void showDatetimeChooser(final int flag) {
        final Calendar dateAndTime = Calendar.getInstance();
        DatePickerDialog mdateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so index 0 with day 7 gives "<year>-1-7",
                // without the zero padding of the yyyy-MM-dd default range.
                String dateStr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                if (flag == 1) {
                    startDateText.setText(dateStr);
                } else if (flag == 2) {
                    endDateText.setText(dateStr);
                }
            }
        }, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current time so no future day can be chosen.
        mdateDialog.getDatePicker().setMaxDate(new Date().getTime());
        mdateDialog.show();
    }

    /**
     * One row per item of mHistoryPrices, in the order that list holds.
     */
    public class listAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHistoryPrices.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryPrices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // A recycled row keeps its old views and colours, so every branch below sets a colour
            // to avoid showing a previous row's.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.information_now_price_item, null);
            }
            TextView dateTextView = (TextView) convertView.findViewById(R.id.now_price_item_name);
            TextView PriceItemPrice = (TextView) convertView.findViewById(R.id.now_price_item_price);
            TextView PriceItemAverage = (TextView) convertView.findViewById(R.id.now_price_item_average);
            TextView PriceItemChange = (TextView) convertView.findViewById(R.id.now_price_item_change);
            SpotPriceInfo spotPrice = mHistoryPrices.get(position);
            float change = Float.valueOf(spotPrice.getMfloat());
            // The first row keeps the layout's colour. Later rows show red for a rise, green for a
            // fall and dark grey at zero.
            if (position > 0) {
                if (change > 0) {
                    PriceItemChange.setTextColor(0xFFE60012);
                } else if (change < 0) {
                    PriceItemChange.setTextColor(0xFF009944);
                } else {
                    PriceItemChange.setTextColor(0xFF202020);
                }
            } else {
                PriceItemChange.setTextColor(0xFF333333);
            }
            // upDate is treated as epoch milliseconds.
            dateTextView.setText(SelsanorUtils.getFormatDate(new Date(spotPrice.getUpDate()), "yyyy-MM-dd"));
            PriceItemPrice.setText(spotPrice.getLow() + "-" + spotPrice.getHight());
            PriceItemAverage.setText(String.valueOf(spotPrice.getAverage()));
            PriceItemChange.setText(spotPrice.getMfloat());
            return convertView;
        }
    }

}
