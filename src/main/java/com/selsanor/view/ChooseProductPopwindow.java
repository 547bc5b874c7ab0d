/*
 * Shows a full-screen two-wheel picker for a product and one of its children, reusing the address
 * picker layout and its view ids. The caller supplies the products and each product's getList
 * supplies its children, so nothing is loaded here. Both adapters read the outer mProducts and
 * mChilds fields on every call, and a product change swaps mChilds and installs a fresh child
 * adapter. mCurrentProduct and mCurrentChild hold the selection that the confirm button passes to
 * OnProductCListener.
 */
package com.selsanor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.entity.NewsType;
import com.selsanor.view.wheelview.OnWheelChangedListener;
import com.selsanor.view.wheelview.OnWheelScrollListener;
import com.selsanor.view.wheelview.WheelView;
import com.selsanor.view.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品选择器
 */
public class ChooseProductPopwindow extends PopupWindow implements View.OnClickListener {
    /**
     * Flags telling an AddressTextAdapter whether to read mProducts or mChilds.
     */
    private static final int PRODUCT = 0;
    private static final int CHILD = 1;
    private TextView mSureBtn;
    private TextView mCancelBtn;
    private View mChangeAddressChild;
    private WheelView mWProduct;
    private WheelView mWChild;
    /**
     * mProducts is the caller's list, used as given; mChilds points at the child list of the
     * currently selected product.
     */
    private List<NewsType> mProducts;
    private List<NewsType> mChilds;
    private AddressTextAdapter mProductAdapter;
    private AddressTextAdapter mChildAdapter;
    private NewsType mCurrentProduct;
    private NewsType mCurrentChild;
    private Context mContext;
    private int maxsize = 14;
    private int minsize = 12;
    private OnProductCListener onProductCListener;
    public ChooseProductPopwindow(Context context,List<NewsType> products) {
        super(context);
        this.mContext = context;
        this.mProducts = products;
        View view = View.inflate(context, R.layout.edit_changeaddress_pop_layout, null);
        initViews(view);
    }

    /**
     * Needs a non-empty product list whose first entry has at least one child, since both are read
     * with get(0).
     */
    private void initViews(View parent){
        mWProduct = (WheelView) parent.findViewById(R.id.wv_address_province);
        mWChild = (WheelView) parent.findViewById(R.id.wv_address_city);
        mChangeAddressChild = parent.findViewById(R.id.ly_myinfo_changeaddress_child);
        mSureBtn = (TextView) parent.findViewById(R.id.btn_myinfo_sure);
        mCancelBtn = (TextView) parent.findViewById(R.id.btn_myinfo_cancel);
        this.setContentView(parent);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // Translucent black backdrop; a set background also lets outside taps and the back key
        // close the popup on older platform versions.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        mChangeAddressChild.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mProductAdapter = new AddressTextAdapter(mContext,PRODUCT, 0, maxsize, minsize);
        mWProduct.setVisibleItems(5);
        mWProduct.setViewAdapter(mProductAdapter);
        mWProduct.setCurrentItem(0);
        mCurrentProduct = mProducts.get(0);
        // mChilds has to be assigned before the child adapter is created and attached, because
        // getItemsCount reads it and it starts out null.
        mChilds = mProducts.get(0).getList();
        mCurrentChild = mChilds.get(0);
        mChildAdapter = new AddressTextAdapter(mContext,CHILD, 0, maxsize, minsize);
        mWChild.setVisibleItems(5);
        mWChild.setViewAdapter(mChildAdapter);
        mWChild.setCurrentItem(0);

        // Selecting another product swaps mChilds to that product's list and installs a new
        // adapter so the child wheel recounts and returns to index 0; turning to product 2, for
        // example, shows mProducts.get(2).getList() with its first child selected. A product with
        // an empty child list makes get(0) throw.
        mWProduct.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //设置产品列表的当前位置
                mCurrentProduct = mProducts.get(wheel.getCurrentItem());
                setTextviewSize(mCurrentProduct.getName(), mProductAdapter);
                mChilds=null;
                mChilds = mCurrentProduct.getList();
                mChildAdapter = new AddressTextAdapter(mContext,CHILD,0,maxsize,minsize);
                mWChild.setVisibleItems(5);
                mWChild.setViewAdapter(mChildAdapter);
                mWChild.setCurrentItem(0);
                // Passing "0" resets cached child views to the small size unless one reads exactly
                // "0".
                setTextviewSize("0",mChildAdapter);
                mCurrentChild = mChilds.get(0);
            }
        });
        mWProduct.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {}
            // Once scrolling stops, the centred product text is enlarged and the others shrunk.
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mProductAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mProductAdapter);
            }
        });

        // The wheel index always refers to the mChilds list installed by the latest product
        // change.
        mWChild.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //设置子类列表的当前位置
                mCurrentChild = mChilds.get(wheel.getCurrentItem());
                setTextviewSize(mCurrentChild.getName(), mChildAdapter);
            }
        });
        mWChild.addScrollingListener(new OnWheelScrollListener() {
            public void onScrollingStarted(WheelView wheel) {
            }
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) mChildAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, mChildAdapter);
            }
        });
    }

    /**
     * Sets the adapter's item view whose text equals curriteItemText to 14 sp and every other one
     * to 12 sp; equal names all grow, and a null argument throws NullPointerException.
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
    public void setProductCListener(OnProductCListener onProductCListener) {
        this.onProductCListener = onProductCListener;
    }

    /**
     * Confirm reports both selections when a listener is set and closes; cancel closes; a tap on
     * the inner panel returns without closing.
     */
    @Override
    public void onClick(View v) {
        if(v == mSureBtn) {
            if(onProductCListener != null) {
                onProductCListener.onClick(mCurrentProduct,mCurrentChild);
            }
        } else if(v == mCancelBtn) {

        } else if(v == mChangeAddressChild) {
            return;
        }
        dismiss();
    }

    public interface OnProductCListener{
        void onClick(NewsType product,NewsType child);
    }

    /**
     * Adapter for products and their children
     */
    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {
        /**
         * PRODUCT or CHILD; other values yield zero items and null text.
         */
        private int flag;
        protected AddressTextAdapter(Context context, int flag,int curremtItem,int maxsize,int minsize) {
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
            if(flag==PRODUCT){
                return mProducts.size();
            }else if(flag==CHILD){
                return mChilds.size();
            }
            return 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            if(flag==PRODUCT){
                return mProducts.get(index).getName();
            }else if(flag==CHILD){
                return mChilds.get(index).getName();
            }
            return null;
        }
    }
}
