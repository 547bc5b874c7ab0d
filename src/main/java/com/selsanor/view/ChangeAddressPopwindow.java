/*
 * Shows a full-screen two-wheel picker for a province and a city, filled from lists read through
 * DatabaseManager. The constructor inflates the layout, and initViews wires the buttons, loads the
 * data with initData and installs one AddressTextAdapter per wheel. Both adapters read the outer
 * mProvinces and mCitys fields on every call, so the city wheel follows the province wheel by
 * swapping the list and installing a fresh adapter. mCurrentProvince and mCurrentCity track the
 * selection, and the confirm button hands them to the registered OnAddressCListener before the
 * window closes.
 */
package com.selsanor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.entity.ProvinceInfo;
import com.selsanor.view.wheelview.OnWheelChangedListener;
import com.selsanor.view.wheelview.OnWheelScrollListener;
import com.selsanor.view.wheelview.WheelView;
import com.selsanor.view.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择器
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {
    /**
     * Flag values that tell an AddressTextAdapter which of the two outer lists to read.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private TextView mSureBtn;
    private TextView mCancelBtn;
    private View mChangeAddressChild;
    private WheelView mWProvince;
    private WheelView mWCitys;
    /**
     * Both lists are replaced wholesale by initData and initCitys; the adapters keep no copy and
     * read these fields each time the wheel asks.
     */
    private List<ProvinceInfo> mProvinces = new ArrayList<ProvinceInfo>();
    private List<CityInfo> mCitys = new ArrayList<CityInfo>();
    private AddressTextAdapter mProvinceAdapter;
    private AddressTextAdapter mCityAdapter;
    /**
     * Current selection, updated by the wheel change listeners and passed to the listener when
     * confirm is tapped.
     */
    private ProvinceInfo mCurrentProvince;
    private CityInfo mCurrentCity;
    private DatabaseManager dbm;
    private Context mContext;
    /**
     * Text sizes in sp for the centred item and the others, handed to each adapter;
     * setTextviewSize uses the same two numbers as literals.
     */
    private int maxsize = 14;
    private int minsize = 12;
    private OnAddressCListener onAddressCListener;
    public ChangeAddressPopwindow(Context context) {
        super(context);
        this.mContext = context;
        dbm = new DatabaseManager(context);
        View view = View.inflate(context, R.layout.edit_changeaddress_pop_layout, null);
        initViews(view);
    }

    /**
     * Binds the views, configures the popup and fills both wheels. At least one province with at
     * least one city must exist, since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private void initViews(View parent){
        mWProvince = (WheelView) parent.findViewById(R.id.wv_address_province);
        mWCitys = (WheelView) parent.findViewById(R.id.wv_address_city);
        mChangeAddressChild = parent.findViewById(R.id.ly_myinfo_changeaddress_child);
        mSureBtn = (TextView) parent.findViewById(R.id.btn_myinfo_sure);
        mCancelBtn = (TextView) parent.findViewById(R.id.btn_myinfo_cancel);
        this.setContentView(parent);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Translucent black (alpha 0xb0 of 0xff) dims the screen behind; having a background set
        // is also what lets outside taps and the back key close the window on older platform
        // versions.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        // The inner panel gets a listener so onClick can ignore taps on it and keep the window
        // open.
        mChangeAddressChild.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        // Must run before the adapters below are built, because their getItemsCount reads
        // mProvinces and mCitys.
        initData();
        //设置可见条目数量
        mProvinceAdapter = new AddressTextAdapter(mContext,PROVINCE, 0, maxsize, minsize);
        mWProvince.setVisibleItems(5);
        mWProvince.setViewAdapter(mProvinceAdapter);
        mWProvince.setCurrentItem(0);
        mCurrentProvince = mProvinces.get(0);
        mCityAdapter = new AddressTextAdapter(mContext,CITY, 0, maxsize, minsize);
        mWCitys.setVisibleItems(5);
        mWCitys.setViewAdapter(mCityAdapter);
        mWCitys.setCurrentItem(0);
        mCurrentCity = mCitys.get(0);

        // On a province change the cities are reloaded for the new province id and a fresh adapter
        // is installed, so the city wheel re-reads its count and restarts at index 0; moving to
        // province index 3, for example, loads the cities of mProvinces.get(3) and selects the
        // first of them.
        mWProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //设置省级列表的当前位置
                mCurrentProvince = mProvinces.get(wheel.getCurrentItem());
                setTextviewSize(mCurrentProvince.getName(), mProvinceAdapter);
                initCitys(mCurrentProvince.getId());
                mCityAdapter = new AddressTextAdapter(mContext,CITY,0,maxsize,minsize);
                mWCitys.setVisibleItems(5);
                mWCitys.setViewAdapter(mCityAdapter);
                mWCitys.setCurrentItem(0);
                // Passing "0" sets every cached city view to the small size unless its text is
                // exactly "0".
                setTextviewSize("0",mCityAdapter);
                // Throws if the new province has no cities.
                mCurrentCity = mCitys.get(0);
            }
        });
        // After a fling settles, the item now at the centre is enlarged and the rest shrunk,
        // matched by text.
        mWProvince.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {}
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mProvinceAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mProvinceAdapter);
            }
        });

        mWCitys.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //设置城市级列表的当前位置
                mCurrentCity = mCitys.get(wheel.getCurrentItem());
                setTextviewSize(mCurrentCity.getName(), mCityAdapter);
            }
        });
        mWCitys.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mCityAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mCityAdapter);
            }
        });
    }

    /**
     * Walks the item views the adapter has created, setting the one whose text equals
     * curriteItemText to 14 sp and all others to 12 sp. Matching is by text, so two items with the
     * same name are both enlarged, and a null argument throws NullPointerException.
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(14);
            } else {
                textvew.setTextSize(12);
            }
        }
    }
    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    /**
     * Confirm reports the current selection when a listener is set and then closes; cancel just
     * closes; a tap on the inner panel returns early so the window stays open.
     */
    @Override
    public void onClick(View v) {
        if(v == mSureBtn) {
            if(onAddressCListener != null) {
                onAddressCListener.onClick(mCurrentProvince, mCurrentCity);
            }
        } else if(v == mCancelBtn) {

        } else if(v == mChangeAddressChild) {
            return;
        }
        dismiss();
    }

    public interface OnAddressCListener{
        void onClick(ProvinceInfo province, CityInfo city);
    }

    /**
     * Adapter for provinces and cities
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        /**
         * PROVINCE or CITY; any other value makes the adapter report zero items and null text.
         */
        private int flag;
        protected AddressTextAdapter(Context context, int flag,int curremtItem,int maxsize,int minsize) {
            // Item views come from item_birth_year with the text placed in its tempValue view; the
            // start item and the two sizes go to the base class.
            super(context, R.layout.item_birth_year,0,curremtItem,maxsize,minsize);
            setItemTextResource(R.id.tempValue);
            this.flag = flag;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // Counts are read live, so a new adapter created after a list swap reports the new
            // size.
            if(flag==PROVINCE){
                return mProvinces.size();
            }else if(flag==CITY){
                return mCitys.size();
            }
            return 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            if(flag==PROVINCE){
                return mProvinces.get(index).getName();
            }else if(flag==CITY){
                return mCitys.get(index).getName();
            }
            return null;
        }
    }

    /**
     * Loads all provinces, then the cities of the first one, matching the index 0 both wheels
     * start at.
     */
    public void initData() {
        mProvinces = dbm.getProvinces();
        mCitys = dbm.getCityInfos(mProvinces.get(0).getId(), -1);
    }

    /**
     * Empties the current city list, then points mCitys at a new list for provinceID; a new
     * adapter must be installed afterwards so the wheel picks up the new count.
     */
    public void initCitys(int provinceID) {
        this.mCitys.clear();
        this.mCitys = dbm.getCityInfos(provinceID, -1);
    }

    public void setAddress(String province, String city, String area){
        if(province!=null&&!province.equals("")){

        }
        if(city!=null&&!city.equals("")){

        }
    }
}
