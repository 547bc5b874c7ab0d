/*
 * Lets the user edit a seller's accepted banks, payment types and payment terms, then hands the
 * edited UserSellInfoBean back to the caller. onCreate reads the bean from the "sellInfo" extra,
 * and initViews restores the grid selection, the two type checkboxes and the seven term values
 * from the bean's comma-separated strings. Checkbox changes keep mTypes in step and lock or unlock
 * the term rows. Row clicks open showValueDialog, whose choice is written into mPayContents and
 * its label. doOk joins the grid checks, mTypes and mPayContents back into comma-separated
 * strings, stores them in the bean and finishes with RESULT_OK.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.bean.UserSellInfoBean;
import com.selsanor.entity.BankInfo;
import com.selsanor.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for its own checkboxes and rows; both callbacks switch on the view id, so
 * any id not listed there is ignored.
 */
public class UserBankChooseActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Indices into mPayContents, and so positions in the comma-separated paycontent string: entry
     * 0 is the full-pay time and entry 6 the installment delivery time. The flag passed to
     * showValueDialog uses the same values.
     */
    public static final int FULLPAY_TIME = 0;
    public static final int FULLPAY_DELIVERY = 1;
    public static final int INSTALLMENT_FIRST_TIME = 2;
    public static final int INSTALLMENT_FIRST_PERCENT = 3;
    public static final int INSTALLMENT_LAST_TIME = 4;
    public static final int INSTALLMENT_LAST_PERCENT = 5;
    public static final int INSTALLMENT_DELIVERY = 6;

    private MyGridView mBanksGrid;
    private CheckBox mFullPayCheck;
    private LinearLayout mFullPayTimeBtn;
    private TextView mFullPayTimeText;
    private LinearLayout mFullPayDeliveryBtn;
    private TextView mFullPayDeliveryText;
    private CheckBox mInstallmentCheck;
    private LinearLayout mInstallmentFirstTimeBtn;
    private TextView mInstallmentFirstTimeText;
    private LinearLayout mInstallmentFirstPercentBtn;
    private TextView mInstallmentFirstPercentText;
    private LinearLayout mInstallmentLastTimeBtn;
    private TextView mInstallmentLastTimeText;
    private LinearLayout mInstallmentLastpercentBtn;
    private TextView mInstallmentLastpercentText;
    private LinearLayout mInstallmentDeliveryBtn;
    private TextView mInstallmentDeliveryText;
    private Button mOkBtn;

    /**
     * Serves mBanks to the grid, so a grid position equals an index into mBanks.
     */
    private listAdapter mAdapter;
    private UserSellInfoBean mSellInfo;
    /**
     * The seller's banks plus the appended id-0 entry, built once in initViews.
     */
    private List<BankInfo> mBanks;
    /**
     * Selected payment type codes, "1" for full pay and "2" for installment, in the order they
     * were selected; doOk joins them into the paytypes string.
     */
    private List<String> mTypes = new ArrayList<>();
    // Values indexed by the FULLPAY_* / INSTALLMENT_* constants
    private String[] mPayContents = new String[7];
    /**
     * The dialog currently shown by showValueDialog; its item listener dismisses it through this
     * field.
     */
    private AlertDialog mDialog;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_bank_choose_activity);
        // initViews reads this bean and its bank list at once, so the caller must supply both
        // under "sellInfo".
        mSellInfo = (UserSellInfoBean)getIntent().getSerializableExtra("sellInfo");
        initViews();
    }

    private void initViews() {
        setTitle("支付结算方式");
        mBanksGrid = (MyGridView)findViewById(R.id.banks_grid);
        mFullPayCheck = (CheckBox)findViewById(R.id.fullpay_checkbox);
        mFullPayTimeBtn = (LinearLayout)findViewById(R.id.fullpay_time_btn);
        mFullPayTimeText = (TextView)findViewById(R.id.fullpay_time_text);
        mFullPayDeliveryBtn = (LinearLayout)findViewById(R.id.fullpay_delivery_btn);
        mFullPayDeliveryText = (TextView)findViewById(R.id.fullpay_delivery_text);
        mInstallmentCheck = (CheckBox)findViewById(R.id.installment_checkbox);
        mInstallmentFirstTimeBtn = (LinearLayout)findViewById(R.id.installment_first_time_btn);
        mInstallmentFirstTimeText = (TextView)findViewById(R.id.installment_first_time_text);
        mInstallmentFirstPercentBtn = (LinearLayout)findViewById(R.id.installment_first_percent_btn);
        mInstallmentFirstPercentText = (TextView)findViewById(R.id.installment_first_percent_text);
        mInstallmentLastTimeBtn = (LinearLayout)findViewById(R.id.installment_last_time_btn);
        mInstallmentLastTimeText = (TextView)findViewById(R.id.installment_last_time_text);
        mInstallmentLastpercentBtn = (LinearLayout)findViewById(R.id.installment_last_percent_btn);
        mInstallmentLastpercentText = (TextView)findViewById(R.id.installment_last_percent_text);
        mInstallmentDeliveryBtn = (LinearLayout)findViewById(R.id.installment_delivery_btn);
        mInstallmentDeliveryText = (TextView)findViewById(R.id.installment_delivery_text);
        mOkBtn = (Button)findViewById(R.id.ok_btn);

        // Appends an entry with bank id 0 to a copy of the bean's list, so the bean that goes back
        // does not gain one on each visit. It always takes the last grid position, after the
        // seller's banks.
        mBanks = new ArrayList<>(mSellInfo.getBankInfos());
        BankInfo bankInfo = new BankInfo();
        bankInfo.setBankId(0);
        bankInfo.setBankName("平台代收");
        mBanks.add(bankInfo);
        mAdapter = new listAdapter();
        mBanksGrid.setAdapter(mAdapter);
        // dealBanks holds bank ids separated by commas. Each id is compared with every grid row,
        // and each match is checked; ids not found in the grid are skipped. Each part must parse
        // as an int, or Integer.parseInt throws. Example: "3,0" checks the row whose bank id is 3
        // and the last row.
        if(mSellInfo.getDealBanks() != null) {
            String[] banks = mSellInfo.getDealBanks().split(",");
            for(int i=0; i<banks.length; i++) {
                for(int j=0; j<mAdapter.getCount(); j++) {
                    BankInfo bank = (BankInfo)mAdapter.getItem(j);
                    if(bank.getBankId() == Integer.parseInt(banks[i])) {
                        mBanksGrid.setItemChecked(j, true);
                    }
                }
            }
        }

        // The listeners are attached before the types are restored below, so setChecked(true)
        // there runs onCheckedChanged.
        mFullPayCheck.setOnCheckedChangeListener(this);
        mInstallmentCheck.setOnCheckedChangeListener(this);
        mFullPayTimeBtn.setOnClickListener(this);
        mFullPayDeliveryBtn.setOnClickListener(this);
        mInstallmentFirstTimeBtn.setOnClickListener(this);
        mInstallmentFirstPercentBtn.setOnClickListener(this);
        mInstallmentLastTimeBtn.setOnClickListener(this);
        mInstallmentLastpercentBtn.setOnClickListener(this);
        mInstallmentDeliveryBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        // paytypes is a comma-separated list of codes. Each code is copied into mTypes in order.
        // This happens before setChecked, and the callback's contains check then keeps the code
        // from being added twice. Example: "2,1" leaves mTypes as [2, 1] with both boxes checked.
        if(mSellInfo.getPaytypes() != null) {
            String[] paytypes = mSellInfo.getPaytypes().split(",");
            for(int i=0; i<paytypes.length; i++) {
                mTypes.add(paytypes[i]);
                if("1".equals(paytypes[i])) {
                    mFullPayCheck.setChecked(true);
                }
                if("2".equals(paytypes[i])) {
                    mInstallmentCheck.setChecked(true);
                }
            }
        }
        // Registering the click listeners made every row clickable; rows of an unchecked type are
        // turned off again here.
        onCheckedChanged(mFullPayCheck, mFullPayCheck.isChecked());
        onCheckedChanged(mInstallmentCheck, mInstallmentCheck.isChecked());

        // Defaults are one day for every time field and 50% for each installment share. They are
        // used wherever the bean has no value.
        mPayContents[FULLPAY_TIME] = "1";
        mPayContents[FULLPAY_DELIVERY] = "1";
        mPayContents[INSTALLMENT_FIRST_TIME] = "1";
        mPayContents[INSTALLMENT_FIRST_PERCENT] = "50";
        mPayContents[INSTALLMENT_LAST_TIME] = "1";
        mPayContents[INSTALLMENT_LAST_PERCENT] = "50";
        mPayContents[INSTALLMENT_DELIVERY] = "1";
        // The saved paycontent overwrites values by position. For example, "3,5" replaces only
        // FULLPAY_TIME and FULLPAY_DELIVERY, and the rest keep their defaults.
        if(mSellInfo.getPaycontent() != null) {
            String[] payContents = mSellInfo.getPaycontent().split(",");
            for(int i=0; i<payContents.length; i++) {
                mPayContents[i] = payContents[i];
            }
        }
        // Each label shows its value with a day suffix or a percent sign; showValueDialog
        // refreshes a label the same way after a choice.
        mFullPayTimeText.setText(mPayContents[FULLPAY_TIME] + "天内");
        mFullPayDeliveryText.setText(mPayContents[FULLPAY_DELIVERY] + "天内");
        mInstallmentFirstTimeText.setText(mPayContents[INSTALLMENT_FIRST_TIME] + "天内");
        mInstallmentFirstPercentText.setText(mPayContents[INSTALLMENT_FIRST_PERCENT] + "%");
        mInstallmentLastTimeText.setText(mPayContents[INSTALLMENT_LAST_TIME] + "天内");
        mInstallmentLastpercentText.setText(mPayContents[INSTALLMENT_LAST_PERCENT] + "%");
        mInstallmentDeliveryText.setText(mPayContents[INSTALLMENT_DELIVERY] + "天内");
    }

    /**
     * Locks or unlocks the term rows of one payment type and keeps its code in mTypes in step with
     * the checkbox. The contains checks make a repeated call with the same state harmless, which
     * covers the direct calls from initViews after setChecked has already run. Removal uses
     * remove(Object), so it takes out the string code, not an index.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.fullpay_checkbox:
                if(isChecked) {
                    mFullPayTimeBtn.setClickable(true);
                    mFullPayDeliveryBtn.setClickable(true);
                    if(!mTypes.contains("1")) {
                        mTypes.add("1");
                    }
                } else {
                    mFullPayTimeBtn.setClickable(false);
                    mFullPayDeliveryBtn.setClickable(false);
                    if(mTypes.contains("1")) {
                        mTypes.remove("1");
                    }
                }
                break;
            case R.id.installment_checkbox:
                if(isChecked) {
                    mInstallmentFirstTimeBtn.setClickable(true);
                    mInstallmentFirstPercentBtn.setClickable(true);
                    mInstallmentLastTimeBtn.setClickable(true);
                    mInstallmentLastpercentBtn.setClickable(true);
                    mInstallmentDeliveryBtn.setClickable(true);
                    if(!mTypes.contains("2")) {
                        mTypes.add("2");
                    }
                } else {
                    mInstallmentFirstTimeBtn.setClickable(false);
                    mInstallmentFirstPercentBtn.setClickable(false);
                    mInstallmentLastTimeBtn.setClickable(false);
                    mInstallmentLastpercentBtn.setClickable(false);
                    mInstallmentDeliveryBtn.setClickable(false);
                    if(mTypes.contains("2")) {
                        mTypes.remove("2");
                    }
                }
                break;
        }
    }

    /**
     * Maps each term row to its mPayContents index for showValueDialog, and the confirm button
     * runs doOk. Rows made unclickable by onCheckedChanged deliver no clicks here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullpay_time_btn:
                showValueDialog(FULLPAY_TIME);
                break;
            case R.id.fullpay_delivery_btn:
                showValueDialog(FULLPAY_DELIVERY);
                break;
            case R.id.installment_first_time_btn:
                showValueDialog(INSTALLMENT_FIRST_TIME);
                break;
            case R.id.installment_first_percent_btn:
                showValueDialog(INSTALLMENT_FIRST_PERCENT);
                break;
            case R.id.installment_last_time_btn:
                showValueDialog(INSTALLMENT_LAST_TIME);
                break;
            case R.id.installment_last_percent_btn:
                showValueDialog(INSTALLMENT_LAST_PERCENT);
                break;
            case R.id.installment_delivery_btn:
                showValueDialog(INSTALLMENT_DELIVERY);
                break;
            case R.id.ok_btn:
                doOk();
                break;
        }

    }

    /**
     * Writes the screen state back into the bean and returns the bean to the caller. Each of the
     * three strings is joined with commas and starts from null, so no leading comma appears.
     */
    private void doOk() {
        // Positions follow mBanks order, so ids come out in grid order whatever order they were
        // checked in.
        SparseBooleanArray checkedItems = mBanksGrid.getCheckedItemPositions();
        String banks = null;
        for(int i=0; i<mAdapter.getCount(); i++) {
            if(checkedItems.get(i)) {
                if(banks == null) {
                    banks = String.valueOf(((BankInfo)mAdapter.getItem(i)).getBankId());
                } else {
                    banks += ",";
                    banks += ((BankInfo)mAdapter.getItem(i)).getBankId();
                }
            }
        }
        // Stays null when no bank is checked. Example: rows 0 and 2 checked with ids 5 and 0 give
        // "5,0".
        mSellInfo.setDealBanks(banks);

        // Null when neither type is checked; otherwise the codes in selection order, e.g. "2,1".
        String types = null;
        for(int i=0; i< mTypes.size(); i++) {
            if(types == null) {
                types = mTypes.get(i);
            } else {
                types += ",";
                types += mTypes.get(i);
            }
        }
        mSellInfo.setPaytypes(types);

        // initViews fills all seven slots, so this always yields seven values, e.g.
        // "1,1,1,50,1,50,1" with the defaults.
        String payContents = null;
        for(int i=0; i<mPayContents.length; i++) {
            if(payContents == null) {
                payContents = mPayContents[i];
            } else {
                payContents += ",";
                payContents += mPayContents[i];
            }
        }
        mSellInfo.setPaycontent(payContents);

        // Reuses the launching intent, so the result carries the same extras with sellInfo
        // replaced by the edited bean.
        Intent intent = getIntent();
        intent.putExtra("sellInfo", mSellInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the option list for one mPayContents index and shows it in a dialog. When the user
     * picks an item, it stores the chosen string and refreshes the matching label.
     */
    private void showValueDialog(final int flag) {
        final List<String> items = new ArrayList<String>();

        // Time fields offer 1 to 31; percent fields offer 10 to 100 in steps of 10.
        switch (flag) {
            case FULLPAY_TIME:
                for(int i=1; i<32; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            case FULLPAY_DELIVERY:
                for(int i=1; i<32; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            case INSTALLMENT_FIRST_TIME:
                for(int i=1; i<32; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            case INSTALLMENT_FIRST_PERCENT:
                for(int i=1; i<11; i++) {
                    items.add(String.valueOf(i * 10));
                }
                break;
            case INSTALLMENT_LAST_TIME:
                for(int i=1; i<32; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            case INSTALLMENT_LAST_PERCENT:
                for(int i=1; i<11; i++) {
                    items.add(String.valueOf(i * 10));
                }
                break;
            case INSTALLMENT_DELIVERY:
                for(int i=1; i<32; i++) {
                    items.add(String.valueOf(i));
                }

                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ListView listView = new ListView(mContext);
        // The list items are the same strings that get stored, so the stored value matches the
        // text shown exactly.
        listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_expandable_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDialog is assigned below before show, so by the time an item can be clicked it
                // refers to this dialog.
                mDialog.dismiss();
                switch (flag) {
                    case FULLPAY_TIME:
                        mPayContents[FULLPAY_TIME] = (String)parent.getAdapter().getItem(position);
                        mFullPayTimeText.setText(mPayContents[FULLPAY_TIME] + "天内");
                        break;
                    case FULLPAY_DELIVERY:
                        mPayContents[FULLPAY_DELIVERY] = (String)parent.getAdapter().getItem(position);
                        mFullPayDeliveryText.setText(mPayContents[FULLPAY_DELIVERY] + "天内");
                        break;
                    case INSTALLMENT_FIRST_TIME:
                        mPayContents[INSTALLMENT_FIRST_TIME] = (String)parent.getAdapter().getItem(position);
                        mInstallmentFirstTimeText.setText(mPayContents[INSTALLMENT_FIRST_TIME] + "天内");
                        break;
                    case INSTALLMENT_FIRST_PERCENT:
                        mPayContents[INSTALLMENT_FIRST_PERCENT] = (String)parent.getAdapter().getItem(position);
                        mInstallmentFirstPercentText.setText(mPayContents[INSTALLMENT_FIRST_PERCENT] + "%");
                        break;
                    case INSTALLMENT_LAST_TIME:
                        mPayContents[INSTALLMENT_LAST_TIME] = (String)parent.getAdapter().getItem(position);
                        mInstallmentLastTimeText.setText(mPayContents[INSTALLMENT_LAST_TIME] + "天内");
                        break;
                    case INSTALLMENT_LAST_PERCENT:
                        mPayContents[INSTALLMENT_LAST_PERCENT] = (String)parent.getAdapter().getItem(position);
                        mInstallmentLastpercentText.setText(mPayContents[INSTALLMENT_LAST_PERCENT] + "%");
                        break;
                    case INSTALLMENT_DELIVERY:
                        mPayContents[INSTALLMENT_DELIVERY] = (String)parent.getAdapter().getItem(position);
                        mInstallmentDeliveryText.setText(mPayContents[INSTALLMENT_DELIVERY] + "天内");
                        break;
                }
            }
        });
        builder.setView(listView);
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Adapts mBanks for the grid and shows only each bank's name. doOk reads the checked state by
     * position, not by the item id.
     */
    public class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mBanks.size();
        }

        @Override
        public Object getItem(int position) {
            return mBanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if(convertView == null) {
                // The inflated layout's root must be a TextView because it is cast directly below;
                // a reused view is only relabeled.
                convertView = inflater.inflate(R.layout.filter_item_text, null);
            }
            TextView textView = (TextView)convertView;
            textView.setText(((BankInfo)getItem(position)).getBankName());

            return convertView;
        }
    }

}
