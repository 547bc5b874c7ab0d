/*
 * Lets a seller create a new spot sell order or edit an existing one, and sends it through
 * UserAddSellOrderModel. onCreate reads the mode and order id from the intent and asks the model
 * for init data. getSellOrderInitDataSuccess stores the product tree and bank list and sets
 * mSellInfo: filled from the server when editing, a blank bean when adding. The radio group, unit
 * dialog, date picker and product popup write straight into mSellInfo, and the three chooser
 * activities return the bean through onActivityResult. doUpdate copies the text fields into the
 * bean, checks it and hands it to the model, and doUpdateSuccess closes the screen.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.selsanor.Constants;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.SellOrderBean;
import com.selsanor.bean.UserSellInfoBean;
import com.selsanor.entity.BankInfo;
import com.selsanor.entity.NewsType;
import com.selsanor.model.UserAddSellOrderModel;
import com.selsanor.utils.StringUtils;
import com.selsanor.view.ChooseProductPopwindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UserAddSellOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Values of the "flag" intent extra; a missing extra means FOR_ADD. Any other value sets no
	 * title and never creates mSellInfo, so every control except cancel stays inert.
	 */
	public static final int FOR_ADD = 0x01;
	public static final int FOR_UPDATE = 0x02;
	/**
	 * Request codes given to startActivityForResult, so onActivityResult can tell which chooser
	 * answered.
	 */
	private static final int CHOOSE_DELIVERY_TYPE = 100;
	private static final int CHOOSE_PAY_TYPE = 200;
	private static final int CHOOSE_PIC = 300;
	private UserAddSellOrderModel mModel;
	private EditText mProfileText;
	private LinearLayout mProductBtn;
	private LinearLayout mUnitBtn;
	private LinearLayout mDeadTimeBtn;
	private LinearLayout mDeliveryBtn;
	private LinearLayout mBankBtn;
	private LinearLayout mPayBtn;
	private LinearLayout mPicBtn;
	private NetworkImageView mPic01;
	private NetworkImageView mPic02;
	private NetworkImageView mPic03;
	private Button mCancleBtn;
	private Button mSaveBtn;
	private Button mUpdateBtn;
	private RadioButton mContractType;
	private RadioButton mOrderType;
	private RadioGroup mSellTypeRg;
	private TextView mProductText;
	private EditText mBrandText;
	private EditText mSpecText;
	private TextView mUnitText;
	private EditText mStoreAmount;
	private TextView mUnit01;
	private EditText mBuyAmount;
	private TextView mUnit02;
	private EditText mPrice;
	private EditText mQualityText;
	private EditText mPackageText;
	private TextView mDeadTimeText;
	private TextView mDeliveryText;
	private TextView mBankText;
	private TextView mPayText;
	/**
	 * Two-level product tree from the init data; each top entry's getList() holds the selectable
	 * products, which the product popup shows and getProductName searches.
	 */
	private List<NewsType> mProducts;
	private List<BankInfo> mBankInfos;
	/**
	 * The order being edited, and the one place every choice is kept before sending; null until
	 * the init data arrives.
	 */
	private UserSellInfoBean mSellInfo;
	/**
	 * Kept as a field so the unit list's click listener can dismiss the dialog that contains it.
	 */
	private AlertDialog mDialog;
	private Context mContext;
	private int mFlagType;
	/**
	 * Order id, read only in update mode; stays 0 for a new order and is passed as 0 to the
	 * init-data request.
	 */
	private int mSellId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_add_sell_order_activity);
		mModel = new UserAddSellOrderModel(this);
		// The mode must be known before initViews, which picks the title from it, and before the
		// init data arrives, which branches on it.
		mFlagType = getIntent().getIntExtra("flag", FOR_ADD);
		if (mFlagType == FOR_UPDATE)
			mSellId = getIntent().getIntExtra("sellId", 0);
		initViews();
	}

	private void initViews() {
		if (mFlagType == FOR_ADD)
			setTitle("新增现货卖单");
		if (mFlagType == FOR_UPDATE)
			setTitle("修改现货卖单");
		mSellTypeRg = (RadioGroup) findViewById(R.id.sell_type_rg);
		mContractType = (RadioButton) findViewById(R.id.contract_type);
		mOrderType = (RadioButton) findViewById(R.id.order_type);
		mProductBtn = (LinearLayout) findViewById(R.id.product_btn);
		mProductText = (TextView) findViewById(R.id.product_name_text);
		mBrandText = (EditText) findViewById(R.id.brand_text);
		mSpecText = (EditText) findViewById(R.id.spec_text);
		mUnitBtn = (LinearLayout) findViewById(R.id.unit_btn);
		mUnitText = (TextView) findViewById(R.id.unit_text);
		mStoreAmount = (EditText) findViewById(R.id.store_amount);
		mUnit01 = (TextView) findViewById(R.id.unit01);
		mBuyAmount = (EditText) findViewById(R.id.buy_amount);
		mUnit02 = (TextView) findViewById(R.id.unit02);
		mPrice = (EditText) findViewById(R.id.price);
		mQualityText = (EditText) findViewById(R.id.quality_text);
		mPackageText = (EditText) findViewById(R.id.package_text);
		mDeadTimeBtn = (LinearLayout) findViewById(R.id.deadtime_btn);
		mDeadTimeText = (TextView) findViewById(R.id.deadtime_text);
		mDeliveryBtn = (LinearLayout) findViewById(R.id.delivery_btn);
		mDeliveryText = (TextView) findViewById(R.id.delivery_text);
		mBankBtn = (LinearLayout) findViewById(R.id.bank_btn);
		mBankText = (TextView) findViewById(R.id.bank_text);
		mPayBtn = (LinearLayout) findViewById(R.id.pay_btn);
		mPayText = (TextView) findViewById(R.id.pay_text);
		mPicBtn = (LinearLayout) findViewById(R.id.pic_btn);
		mPic01 = (NetworkImageView) findViewById(R.id.pic_01);
		mPic02= (NetworkImageView) findViewById(R.id.pic_02);
		mPic03 = (NetworkImageView) findViewById(R.id.pic_03);		
		mProfileText = (EditText) findViewById(R.id.profile_text);
		mCancleBtn = (Button) findViewById(R.id.cancle_btn);
		mSaveBtn = (Button) findViewById(R.id.save_btn);
		mUpdateBtn = (Button) findViewById(R.id.update_btn);
		
		// All rows, thumbnails and buttons share this activity's onClick, which dispatches on the
		// view id.
		mProductBtn.setOnClickListener(this);
		mUnitBtn.setOnClickListener(this);
		mDeadTimeBtn.setOnClickListener(this);
		mDeliveryBtn.setOnClickListener(this);
		mBankBtn.setOnClickListener(this);
		mPayBtn.setOnClickListener(this);
		mPicBtn.setOnClickListener(this);
		mPic01.setOnClickListener(this);
		mPic02.setOnClickListener(this);
		mPic03.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mUpdateBtn.setOnClickListener(this);

		mSellTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Before the init data has loaded, or after it failed, there is no bean to hold the
				// choice, so it is undone.
				if (mSellInfo == null) {
					// clearCheck fires this listener again with -1, and this check stops that
					// second call from clearing once more.
					if (checkId != -1)
						group.clearCheck();
					return;
				}
				// Contract sales (type 1) need a bank and a pay type, so the bank row is shown and
				// the pay row made clickable again, showing the pay types already in the bean.
				switch (checkId) {
				case R.id.contract_type:
					mSellInfo.setSelltype(1);
					mBankBtn.setVisibility(View.VISIBLE);
					mPayBtn.setClickable(true);
					mPayText.setText(getPayType(mSellInfo.getPaytypes()));
					break;
				case R.id.order_type:					
					// Offline orders pay outside the app, so no bank or pay type choice
					mSellInfo.setSelltype(2);
					mBankBtn.setVisibility(View.GONE);
					mPayBtn.setClickable(false);
					mPayText.setText("线下支付");
				default:
					break;
				}
			}
		});
		// The load is asynchronous. The radio listener, the click handlers and doUpdate all use
		// mSellInfo, which is set only in getSellOrderInitDataSuccess; until then they do nothing.
		mModel.getSellOrderInitData(UserInfo.getInstance(mContext).getUserId(), mSellId);
	}
	
	/**
	 * Handles the init data. In update mode mSellInfo is assigned before the radio buttons are
	 * checked, so the check-change listener already sees the bean and sets the sell type and the
	 * bank row's visibility. In add mode the new bean gets sell id 0 and the current user as
	 * client, and the form starts empty.
	 */
	public void getSellOrderInitDataSuccess(SellOrderBean result) {
		mProducts = result.getProduct();
		mBankInfos = result.getBankInfos();
		if (mFlagType == FOR_UPDATE) {
			mSellInfo = result.getSellInfo();
			if (mSellInfo.getSelltype() == 1) {
				mContractType.setChecked(true);
				mOrderType.setChecked(false);
			}
			if (mSellInfo.getSelltype() == 2) {
				mContractType.setChecked(false);
				mOrderType.setChecked(true);
			}
			mProductText.setText(getProductName(mSellInfo.getProductid()));
			mBrandText.setText(mSellInfo.getBrand());
			mSpecText.setText(mSellInfo.getSpecifications());
			mUnitText.setText(mSellInfo.getUnitname());
			mStoreAmount.setText(String.valueOf(mSellInfo.getStockamount()));
			mUnit01.setText(mSellInfo.getUnitname());
			mBuyAmount.setText(String.valueOf(mSellInfo.getLeastamount()));
			mUnit02.setText(mSellInfo.getUnitname());
			mPrice.setText(String.valueOf(mSellInfo.getPrice()));			
			mQualityText.setText(mSellInfo.getStandard());
			mPackageText.setText(mSellInfo.getPacking());
			// The deadline is stored as epoch milliseconds and shown as a date in the device's
			// default locale and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			mDeadTimeText.setText(sdf.format(new Date(mSellInfo.getLimittime())));
			mDeliveryText.setText(getLogisticsmethod(mSellInfo.getLogisticsmethod()));
			mBankText.setText(getBanks(mSellInfo.getDealBanks()));
			mPayText.setText(getPayType(mSellInfo.getPaytypes()));
			// Each stored file name is appended to a fixed server prefix and loaded through the
			// app's shared ImageLoader.
			mPic01.setImageUrl("http://app.shop.example:1688" + mSellInfo.getFilename1() , MyApplication.getInstance().getImageLoader());
			mPic02.setImageUrl("http://app.shop.example:1688" + mSellInfo.getFilename2() , MyApplication.getInstance().getImageLoader());
			mPic03.setImageUrl("http://app.shop.example:1688" + mSellInfo.getFilename3() , MyApplication.getInstance().getImageLoader());
			mProfileText.setText(mSellInfo.getProfile());
		}
		if (mFlagType == FOR_ADD) {
			mSellInfo = new UserSellInfoBean();
			mSellInfo.setSellid(0);
			mSellInfo.setClientid(UserInfo.getInstance(mContext).getUserId());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Until the init data arrives only cancel works, since every other branch reads or writes
		// mSellInfo.
		if (mSellInfo == null && v.getId() != R.id.cancle_btn)
			return;
		switch (v.getId()) {
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.unit_btn:
			showUnitChooseDialog();
			break;
		case R.id.deadtime_btn:
			showDatePicker();
			break;
		case R.id.product_btn:
			// The keyboard is hidden first so the popup, anchored at the bottom, is not covered.
			hideInputWindow();
			final ChooseProductPopwindow popwindow = new ChooseProductPopwindow(mContext, mProducts);
			popwindow.showAtLocation(mProductBtn, Gravity.BOTTOM, 0, 0);
			popwindow.setProductCListener(new ChooseProductPopwindow.OnProductCListener() {			
				@Override
				public void onClick(NewsType productA, NewsType productB) {
					// Only the second-level pick is stored; its type becomes the product id, which
					// doUpdate requires to be non-zero.
					mSellInfo.setProductid(productB.getType());
					mProductText.setText(productB.getName());
				}
			});			
			break;
		case R.id.pic_01:
		case R.id.pic_02:
		case R.id.pic_03:
		case R.id.pic_btn:
			// All three thumbnails and the picture row open the same picture manager, which
			// receives the whole bean with its current file names.
			Intent picIntent = new Intent(mContext, UserPicManageActivity.class);
			picIntent.setAction("com.selsanor.choosePic");
			picIntent.putExtra("sellInfo", mSellInfo);
			startActivityForResult(picIntent, CHOOSE_PIC);
			break;
		case R.id.delivery_btn:
			Intent delivery_intent = new Intent(mContext, UserLogisticsChooseActivity.class);
			delivery_intent.putExtra("sellInfo", mSellInfo);
			startActivityForResult(delivery_intent, CHOOSE_DELIVERY_TYPE);
			break;
		// Pay and bank rows share one chooser. The init data's bank list is put on the bean first
		// so the chooser can offer it.
		case R.id.pay_btn:
		case R.id.bank_btn:
			Intent bank_intent = new Intent(mContext, UserBankChooseActivity.class);
			mSellInfo.setBankInfos(mBankInfos);
			bank_intent.putExtra("sellInfo", mSellInfo);
			startActivityForResult(bank_intent, CHOOSE_PAY_TYPE);
			break;
		case R.id.save_btn:
			doUpdate(0);
			break;
		case R.id.update_btn:
			doUpdate(1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled chooser changes nothing. Otherwise the bean in the result becomes the new
		// mSellInfo, and only the labels owned by that chooser are refreshed. A null field clears
		// its label; a null picture name puts the default logo back.
		if (resultCode == RESULT_OK) {
			if (requestCode == CHOOSE_DELIVERY_TYPE) {
				mSellInfo = (UserSellInfoBean)data.getSerializableExtra("sellInfo");
				if (mSellInfo.getLogisticsmethod() != null)
					mDeliveryText.setText(getLogisticsmethod(mSellInfo.getLogisticsmethod()));
				else
					mDeliveryText.setText("");
			}
			if (requestCode == CHOOSE_PAY_TYPE) {
				mSellInfo = (UserSellInfoBean)data.getSerializableExtra("sellInfo");
				if(mSellInfo.getDealBanks() != null)
					mBankText.setText(getBanks(mSellInfo.getDealBanks()));
				else
					mBankText.setText("");
				if (mSellInfo.getPaytypes() != null)
					mPayText.setText(getPayType(mSellInfo.getPaytypes()));
				else
					mPayText.setText("");
			}
			if (requestCode == CHOOSE_PIC) {
				mSellInfo = (UserSellInfoBean)data.getSerializableExtra("sellInfo");
				if(mSellInfo.getFilename1() != null) {
					mPic01.setImageUrl("http://app.shop.example:1688" + mSellInfo.getFilename1(), MyApplication.getInstance().getImageLoader());
				} else {
					mPic01.setImageResource(R.drawable.default_logo);
				}
				if(mSellInfo.getFilename2() != null) {
					mPic02.setImageUrl("http://app.shop.example:1688" + mSellInfo.getFilename2(), MyApplication.getInstance().getImageLoader());
				} else {
					mPic02.setImageResource(R.drawable.default_logo);
				}
				if(mSellInfo.getFilename3() != null) {
					mPic03.setImageUrl("http://app.shop.example:1688" + mSellInfo.getFilename3(), MyApplication.getInstance().getImageLoader());
				} else {
					mPic03.setImageResource(R.drawable.default_logo);
				}
			}
		}
	}
	
	/**
	 * statue is 0 from the save button and 1 from the update button. The first failing check shows
	 * a toast and returns, and nothing is sent. The amount and price fields must be filled in and
	 * must read as numbers.
	 */
	private void doUpdate(int statue) {
		String brand = mBrandText.getText().toString();
		String spec = mSpecText.getText().toString();
		String store_amount = mStoreAmount.getText().toString();
		String buy_amount = mBuyAmount.getText().toString();
		String price = mPrice.getText().toString();
		String quality = mQualityText.getText().toString();
		String packages = mPackageText.getText().toString();
		String profile = mProfileText.getText().toString();

		// Checks run roughly in form order. A sell type of 0 counts as no mode chosen; in this
		// class only the radio listener sets 1 or 2.
		if (mSellInfo.getSelltype() == 0) {
			CreateToast("请选择卖单模式");
			return;
		}
		if (mSellInfo.getProductid() == 0) {
			CreateToast("请选择产品");
			return;
		}
		if (StringUtils.isEmpty(brand)) {
			CreateToast("请输入品牌");
			mBrandText.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(spec)) {
			CreateToast("请输入规格型号");
			mSpecText.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(store_amount)) {
			CreateToast("请输入持仓量");
			mStoreAmount.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(buy_amount)) {
			CreateToast("请输入起订量");
			mBuyAmount.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(price)) {
			CreateToast("请输入单价");
			mPrice.requestFocus();	
			return;
		}
		if (StringUtils.isEmpty(quality)) {
			CreateToast("请输入质量标准");
			mQualityText.requestFocus();
			return;
		}
		if (StringUtils.isEmpty(packages)) {
			CreateToast("请输入包装标准");
			mPackageText.requestFocus();
			return;
		}
		// 0 means no deadline was picked, and a past one is refused. The picker stores 23:59:59 of
		// the chosen day, so today passes this check until the day ends.
		if (mSellInfo.getLimittime() == 0) {
			CreateToast("请输入卖单截止日期");
			return;
		}
		if (mSellInfo.getLimittime() < new Date().getTime()) {
			CreateToast("截止日期不能早于当前时间");
			return;
		}
		if (mSellInfo.getLogisticsmethod() == null) {
			CreateToast("请选择交割方式");
			return;
		}
		// Bank and pay type are required only for contract sales; offline orders (type 2) skip
		// both checks.
		if (mSellInfo.getSelltype() == 1) {
			if (mSellInfo.getDealBanks() == null) {
				CreateToast("请选择交易银行");
				return;
			}
			if (mSellInfo.getPaytypes() == null) {
				CreateToast("请选择支付方式");
				return;
			}
		}
		if (StringUtils.isEmpty(profile)) {
			CreateToast("产品说明不能为空");
			mProfileText.requestFocus();
			return;
		}
		// The unit is set only by the unit dialog, so a null here means it was never opened and
		// used.
		if(mSellInfo.getUnitname() == null) {
			CreateToast("请选择单位");
			return;
		}
		// Only the first picture slot is required; the second and third may stay empty.
		if(mSellInfo.getFilename1() == null) {
			CreateToast("至少一张图片");
			return;
		}
		mSellInfo.setBrand(brand);
		mSellInfo.setSpecifications(spec);
		// The three numbers are parsed together. If any fails, brand and spec have already been
		// written to the bean, but nothing is sent.
		try {
			mSellInfo.setStockamount(Double.parseDouble(store_amount));
			mSellInfo.setLeastamount(Double.parseDouble(buy_amount));
			mSellInfo.setPrice(Double.parseDouble(price));
		} catch (NumberFormatException e) {
			CreateToast("持仓量、起订量和单价须为数字");
			return;
		}
		mSellInfo.setStandard(quality);
		mSellInfo.setPacking(packages);
		mSellInfo.setProfile(profile);
		// The publish time is reset to now on every send, and the public amount starts equal to
		// the stock amount. Parsing that string again cannot fail, because it already parsed
		// above.
		mSellInfo.setPublishtime(new Date().getTime());
		mSellInfo.setPubicamount(Double.parseDouble(store_amount));
		// The update button (statue 1) also sets status 1; the save button leaves the bean's
		// status as it was. statue itself is passed on to the model.
		if (statue == 1) 
			mSellInfo.setStatus(1);
		mModel.updateSellOrderData(mSellInfo, statue);
	}
	
	/**
	 * Sets RESULT_OK so a caller that started this screen for a result sees success, then closes
	 * it.
	 */
	public void doUpdateSuccess() {
		CreateToast("操作成功");
		setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * Offers a fixed list of two units. Picking one stores it in the bean and copies it to the
	 * unit row and to both amount suffixes, so all three labels stay the same.
	 */
	private void showUnitChooseDialog() {
		List<String> items = new ArrayList<String>();
		items.add("千克");
		items.add("吨");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ListView unitLv = new ListView(mContext);
        unitLv.setAdapter(new ArrayAdapter<String>(mContext, 
        		android.R.layout.simple_expandable_list_item_1, items));
        unitLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSellInfo.setUnitname((String)parent.getAdapter().getItem(position));
				mUnitText.setText((String)parent.getAdapter().getItem(position));
				mUnit01.setText((String)parent.getAdapter().getItem(position));
				mUnit02.setText((String)parent.getAdapter().getItem(position));
				mDialog.dismiss();
			}
		});
        builder.setView(unitLv);
        mDialog = builder.create();
        mDialog.show();
	}
	
	private void showDatePicker() {
		// The picker opens on the saved deadline if there is one, otherwise on today.
		Date d = null;
		if (mSellInfo.getLimittime() > 0)
			d = new Date(mSellInfo.getLimittime());
		else
			d = new Date();		
		final Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {			
			@Override
			public void onDateSet(DatePicker dpTmp, int year, int monthOfYear,
					int dayOfMonth) {
				// The label shows year-month-day without zero padding, adding one to the
				// zero-based month, so month index 2 shows as 3.
				mDeadTimeText.setText(year +"-"+ (monthOfYear+1) +"-"+ dayOfMonth);
				// The deadline is the end of the chosen day, so today is still a valid choice.
				cal.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
				mSellInfo.setLimittime(cal.getTimeInMillis());
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	
	/**
	 * Walks every second-level product and returns the name of the last one whose type equals the
	 * id, or null if none matches. Used to show the saved product when editing.
	 */
	private String getProductName(int productId) {
		String result = null;
		for(NewsType product1 : mProducts) {
			for(NewsType product2 : product1.getList()) {
				if (product2.getType() == productId)
					result = product2.getName();
			}
		}
		return result;
	}
	
	/**
	 * Turns a comma-separated code list into display names joined by "/". For example "a,b"
	 * becomes the LOGISTICS_METHOD name for a, a slash, then the name for b. Null input gives
	 * null.
	 */
	private String getLogisticsmethod(String method) {
		String result = null;
		if (method != null) {
			String[] list = method.split(",");
			for (int i=0; i<list.length; i++) {
				if (result == null) {
					result = Constants.LOGISTICS_METHOD.get(list[i]);
				} else {
					result += "/" + Constants.LOGISTICS_METHOD.get(list[i]);
				}
			}
		}
		return result;
	}
	
	/**
	 * Same joining as getLogisticsmethod, but the codes are looked up in PAY_TYPES; null input
	 * gives null.
	 */
	private String getPayType(String types) {
		String result = null;
		if (types != null) {
			String[] list = types.split(",");
			for (int i=0; i<list.length; i++) {
				if (result == null) {
					result = Constants.PAY_TYPES.get(list[i]);
				} else {
					result += "/" + Constants.PAY_TYPES.get(list[i]);
				}
			}
		}
		return result;
	}
	
	/**
	 * Same joining again, with the codes looked up in SUPPORT_BANKS; a null bank list gives null.
	 */
	private String getBanks(String banks) {
		String result = null;
		if (banks != null) {
			String[] list = banks.split(",");
			for (int i=0; i<list.length; i++) {
				if (result == null) {
					result = Constants.SUPPORT_BANKS.get(list[i]);
				} else {
					result += "/" + Constants.SUPPORT_BANKS.get(list[i]);
				}
			}
		}
		return result;
	}
}
