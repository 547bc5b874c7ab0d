/*
 * Lets the user pick a start and end date for one spot price item, then opens
 * NowPriceItemHistoryDetialActivity for that range. The item comes from the launching intent, and
 * only its product name is shown. On search the two picked dates are checked, added to the same
 * intent that started this screen, and that intent is then started against the detail class.
 */
package com.selsanor.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsanor.R;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.utils.SelsanorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NowPriceitemHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TextView itemNameText;
    private LinearLayout itemDatetimeStart;
    private TextView itemDatetimeStartText;
    private LinearLayout itemDatetimeEnd;
    private TextView itemDatetimeEndText;
    private Button searchBtn;

    private Context mContext;
    private SpotPriceInfo mSpotPriceInfo;

    private ArrayList<Map<String, Object>> itemsList = new ArrayList<Map<String, Object>>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.setContentView(R.layout.now_price_item_history_activity);
        // Required, because initViews reads the product name from it.
        mSpotPriceInfo = (SpotPriceInfo) this.getIntent().getSerializableExtra("spotPriceInfo");
        initViews();
    }

    private void initViews() {
        this.itemNameText = (TextView) findViewById(R.id.item_name_text);
        this.itemDatetimeStart = (LinearLayout) findViewById(R.id.item_datetime_start);
        this.itemDatetimeStartText = (TextView) findViewById(R.id.item_datetime_start_text);
        this.itemDatetimeEnd = (LinearLayout) findViewById(R.id.item_datetime_end);
        this.itemDatetimeEndText = (TextView) findViewById(R.id.item_datetime_end_text);
        this.searchBtn = (Button) findViewById(R.id.search_btn);
        // The wrapping layouts take the clicks, not the text views inside them.
        this.itemDatetimeStart.setOnClickListener(this);
        this.itemDatetimeEnd.setOnClickListener(this);
        this.searchBtn.setOnClickListener(this);

        this.itemNameText.setText(mSpotPriceInfo.getProduct());
    }

    public class listAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemsList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.common_list_text_item, null);
            }
            TextView firmTextView = (TextView) convertView.findViewById(R.id.item_text);
            Map<String, Object> itemMap = itemsList.get(position);
            firmTextView.setText((String) itemMap.get("name"));

            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_datetime_start:
                showDatetimeChooser(1);
                break;

            case R.id.item_datetime_end:
                showDatetimeChooser(2);
                break;
            case R.id.search_btn:
                // Only the picker writes these text views, so they hold either nothing or a picked
                // date.
                String startDate = itemDatetimeStartText.getText().toString();
                String endDate = itemDatetimeEndText.getText().toString();
                if(TextUtils.isEmpty(startDate)||TextUtils.isEmpty(endDate)){
                    Toast.makeText(this, "开始或截止日期未选择!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The search continues only when compareDateString returns a positive value. Any
                // other result shows a toast and stops.
                if(SelsanorUtils.compareDateString(startDate, endDate)<=0){
                    Toast.makeText(this, "截止日期不能早于开始日期!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reuses the incoming intent, so its extras, including spotPriceInfo, go along
                // with startDate and endDate. Because startDate is non-empty, the detail activity
                // keeps this range instead of its default ten days.
                Intent intent = this.getIntent();
                intent.setClass(mContext, NowPriceItemHistoryDetialActivity.class);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * flag 1 fills the start text and flag 2 the end text; any other value changes nothing.
     */
    private void showDatetimeChooser(final int flag) {
        final Calendar dateAndTime = Calendar.getInstance();
        DatePickerDialog mdateDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, so index 0 with day 7 becomes "<year>-1-7",
                // with no zero padding.
                String dateStr = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
                if (flag == 1) {
                    itemDatetimeStartText.setText(dateStr);
                } else if (flag == 2) {
                    itemDatetimeEndText.setText(dateStr);
                }
            }
        }, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH), dateAndTime.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current time so no future day can be chosen.
        mdateDialog.getDatePicker().setMaxDate(new Date().getTime());
        mdateDialog.show();
    }
}
