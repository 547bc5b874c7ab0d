/*
 * Shows one spot price's details, a line chart of its price history and a focus toggle. onCreate
 * reads the item, table type and date range from the launching intent, builds the views through
 * initViews, and then asks mHistoryModel for the history. setHistorySpotePrices and the three
 * focus callbacks are public entry points that no code in this class calls itself; they update the
 * chart and the isFocus and mFocusId pair. Fields are protected so a subclass can supply its own
 * layout in initViews and reuse the request and chart code.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.model.SpotPriceHistoryModel;
import com.selsanor.utils.TDLog;
import com.selsanor.utils.SelsanorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NowPriceItemDetialActivity extends BaseActivity implements View.OnClickListener {
    private TextView detialItemNameText;
    private TextView detialItemPriceText;
    private TextView detialItemAverageText;
    private TextView detialItemChangeText;
    private LinearLayout addRSSBtn;
    private LinearLayout historyBtn;
    private LinearLayout addFocusBtn;
    private ImageView mFocusImg;
    private TextView mFocusText;
    private TextView updateTimeText;
    private TextView itemNameText;

    /**
     * Protected so a subclass layout can bind its own chart to this field, which initLineChart
     * then draws into.
     */
    protected LineChart nowPriceItemLineChart;

    protected SpotPriceHistoryModel mHistoryModel;
    protected Context mContext;

    protected int mTableType;
    protected SpotPriceInfo mSpotPriceInfo;
    /**
     * Holds the last list passed to setHistorySpotePrices, in the order received. It is cleared
     * and refilled on each call, so readers such as a subclass adapter see the latest result.
     */
    protected ArrayList<SpotPriceInfo> mHistoryPrices = new ArrayList<SpotPriceInfo>();
    protected String mStartDate;
    protected String mEndDate;
    /**
     * mFocusId and isFocus are set only by the focus callbacks, and they decide whether a focus
     * click deletes or adds.
     */
    private int mFocusId;
    private boolean isFocus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.now_price_item_detial_activity);
        mHistoryModel = new SpotPriceHistoryModel(this);
        mContext = this;
        // Extras are read before initViews because it uses mSpotPriceInfo and the dates, and an
        // overriding initViews relies on the same order. The spotPriceInfo extra is required,
        // since initViews and the history request dereference it.
        mTableType = this.getIntent().getIntExtra("tableType", 0);
        mSpotPriceInfo = (SpotPriceInfo) this.getIntent().getSerializableExtra("spotPriceInfo");
        mStartDate = this.getIntent().getStringExtra("startDate");
        mEndDate = this.getIntent().getStringExtra("endDate");

        // Only the start date is tested. When it is empty the end date is replaced too, giving a
        // ten-day range from nine days ago through today.
        if (TextUtils.isEmpty(mStartDate)) {
            mStartDate = SelsanorUtils.getFormatDate(SelsanorUtils.addDay(new Date(), -9), "yyyy-MM-dd");
            mEndDate = SelsanorUtils.getFormatDate(new Date(), "yyyy-MM-dd");
        }

        initViews();

        this.setTitle("详情");
        // Sent after initViews so the views exist. A subclass may replace the title set just above
        // once super.onCreate returns.
        mHistoryModel.requestHistory(mTableType, mSpotPriceInfo.getClassId(), mStartDate, mEndDate);

    }

    protected void initViews() {
        this.detialItemNameText = (TextView) this.findViewById(R.id.detial_item_name);
        this.detialItemPriceText = (TextView) this.findViewById(R.id.detial_item_price);
        this.detialItemAverageText = (TextView) this.findViewById(R.id.detial_item_average);
        this.detialItemChangeText = (TextView) this.findViewById(R.id.detial_item_change);
        this.addRSSBtn = (LinearLayout) this.findViewById(R.id.add_rss_btn);
        this.historyBtn = (LinearLayout) this.findViewById(R.id.hisotry_btn);
        this.addFocusBtn = (LinearLayout) this.findViewById(R.id.focus_btn);
        this.mFocusImg = (ImageView) this.findViewById(R.id.focus_image);
        this.mFocusText = (TextView) this.findViewById(R.id.focus_text);
        this.updateTimeText =  (TextView) findViewById(R.id.update_time_text);
        this.itemNameText =  (TextView) findViewById(R.id.item_name);
        this.nowPriceItemLineChart = (LineChart) this.findViewById(R.id.now_price_linechart);

        this.addRSSBtn.setOnClickListener(this);
        this.historyBtn.setOnClickListener(this);
        this.addFocusBtn.setOnClickListener(this);
        // An update time of zero leaves the label with its layout text; any other value is treated
        // as epoch milliseconds.
        if(mSpotPriceInfo.getUpDate()!=0)
            this.updateTimeText.setText("更新时间:"+SelsanorUtils.getFormatDate(new Date(mSpotPriceInfo.getUpDate()), "yyyy-MM-dd"));
        this.itemNameText.setText(mSpotPriceInfo.getProduct());
        this.detialItemNameText.setText(mSpotPriceInfo.getProduct());
        this.detialItemPriceText.setText(mSpotPriceInfo.getLow() + "-" + mSpotPriceInfo.getHight());
        this.detialItemAverageText.setText(String.valueOf(mSpotPriceInfo.getAverage()));
        // The change text must parse as a float or Float.valueOf throws. A positive value turns it
        // red and a negative one green, while zero keeps the layout colour.
        float change = Float.valueOf(mSpotPriceInfo.getMfloat());
        if (change > 0) {
            this.detialItemChangeText.setTextColor(0xFFE60012);
        } else if (change < 0) {
            this.detialItemChangeText.setTextColor(0xFF009944);
        }
        this.detialItemChangeText.setText(mSpotPriceInfo.getMfloat());
        // Focus state is fetched only when a user id is stored. The click handler checks
        // getIsLogin instead.
        if(!TextUtils.isEmpty(UserInfo.getInstance(mContext).getUserId())){
            mHistoryModel.checkFocus(UserInfo.getInstance(mContext).getUserId(), mTableType, String.valueOf(mSpotPriceInfo.getClassId()));
        }
    }

    protected void initLineChart(List<Float> pricelist) {

        // Clearing first lets repeated calls replace the previous data rather than add to it.
        nowPriceItemLineChart.clear();

        ArrayList<String> listx = new ArrayList<String>();
        ArrayList<Entry> listy = new ArrayList<Entry>();

        int size = pricelist.size();

        // Each price becomes the entry at x index i with label i+1. For example, [3.0, 4.5] gives
        // labels "1" and "2" and entries (3.0, 0) and (4.5, 1).
        for (int i = 0; i < size; i++) {
            listx.add((i + 1) + "");
            listy.add(new Entry(pricelist.get(i), i));
        }
        LineDataSet set = new LineDataSet(listy, "");

        set.setDrawValues(false);

        set.setLineWidth(1.75f);
        set.setCircleRadius(3f);
        set.setColor(0xFFFF6C00);
        set.setCircleColor(0xFFFF6C00);
        set.setDrawCircles(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set);

        LineData data = new LineData(listx, dataSets);

        XAxis xAxis = nowPriceItemLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        nowPriceItemLineChart.getAxisLeft().setDrawGridLines(false);
        nowPriceItemLineChart.getAxisRight().setEnabled(false);
        // Requests eight left-axis labels without forcing exact steps. The right axis is hidden so
        // values appear only once.
        nowPriceItemLineChart.getAxisLeft().setLabelCount(8, false);

        xAxis.setAvoidFirstLastClipping(false);


        nowPriceItemLineChart.setDrawBorders(false);

        // no description text
        nowPriceItemLineChart.setDescription("");
        nowPriceItemLineChart.setDrawGridBackground(false);
        nowPriceItemLineChart.setGridBackgroundColor(0x70ffffff);

        // disable touch gestures
        nowPriceItemLineChart.setTouchEnabled(false);

        nowPriceItemLineChart.setDragEnabled(false);

        nowPriceItemLineChart.setScaleEnabled(false);

        nowPriceItemLineChart.setPinchZoom(false);

        nowPriceItemLineChart.setBackgroundColor(Color.TRANSPARENT);

        // set data
        nowPriceItemLineChart.setData(data);

        nowPriceItemLineChart.getLegend().setEnabled(false);
    }

    /**
     * Copies prices into mHistoryPrices, takes each item's average as a float, and reverses that
     * float list before charting. The chart therefore runs opposite to the list: items A, B, C
     * plot as C, B, A under labels 1, 2, 3.
     */
    public void setHistorySpotePrices(List<SpotPriceInfo> prices) {
        mHistoryPrices.clear();
        mHistoryPrices.addAll(prices);
        int size = mHistoryPrices.size();
        List<Float> pricelist = new ArrayList<Float>();
        for (int i = 0; i < size; i++) {
            SpotPriceInfo item = mHistoryPrices.get(i);
            pricelist.add(Float.valueOf(item.getAverage()));
        }
        Collections.reverse(pricelist);
        initLineChart(pricelist);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hisotry_btn:
                // Reuses this activity's own intent with a new target class. Every extra it
                // arrived with, including spotPriceInfo and tableType, goes on to the history
                // screen.
                Intent intent = this.getIntent();
                intent.setClass(this, NowPriceitemHistoryActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.focus_btn:
                // isFocus picks delete or add. Neither branch changes local state; that is left to
                // addFocusSuccess and deleteFocusSuccess.
                if (UserInfo.getInstance(mContext).getIsLogin()) {
                    if(isFocus){
                        mHistoryModel.deleteFocus(mFocusId);
                    }else{
                        mHistoryModel.addFocus(UserInfo.getInstance(mContext).getUserId(), mTableType, String.valueOf(mSpotPriceInfo.getClassId()));
                    }
                } else {
                    showErrorMsg("请先登陆");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the id of the new focus so a later click can delete it, then switches the button to
     * its cancel state.
     */
    public void addFocusSuccess(int id){
        mFocusId = id;
        isFocus = true;
        this.CreateToast("关注成功");
        mFocusImg.setImageResource(R.drawable.price_focus_selected);
        mFocusText.setText("取消关注");
    }

    public void deleteFocusSuccess(){
        // mFocusId is left unchanged; it is not read again until isFocus becomes true.
        isFocus = false;
        this.CreateToast("取消关注成功");
        mFocusImg.setImageResource(R.drawable.price_focus_normal);
        mFocusText.setText("关注");
    }

    public void checkFocusSuccess(boolean check, int id){
        // isFocus is recorded even when no user is logged in. The id and button change only for a
        // logged-in user with an existing focus, and a false result leaves the button looking as
        // it did.
        isFocus = check;
        if(UserInfo.getInstance(mContext).getIsLogin()){
            if(check){
                mFocusId = id;
                TDLog.e("test", "=============="+mFocusImg);
                mFocusImg.setImageResource(R.drawable.price_focus_selected);
                mFocusText.setText("取消关注");
            }
        }
    }


}
