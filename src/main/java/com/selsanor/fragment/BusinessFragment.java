/*
 * Shows a pageable, searchable list of sell offers, with sort tabs, a filter popup, and buy and
 * favorite buttons on each row. The query state (product name, sort code, type and province) lives
 * in fields. research clears the list and asks BussinessListModel for page 1 with that state, and
 * pull-up asks the model for the next page. Results come back through the public setters, which
 * append rows, mark a favorite, or open the contract screen. A row action stores its row index in
 * the adapter before it calls the model, and the later callback reads that index back, so the row
 * must still be in the list when the reply arrives.
 */
package com.selsanor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.activity.BusinessGoodsItemDetialActivity;
import com.selsanor.activity.BusinessPurchaseContractActivity;
import com.selsanor.activity.LoginActivity;
import com.selsanor.entity.ContractModeInfo;
import com.selsanor.entity.SellInfo;
import com.selsanor.entity.SellListSeachType;
import com.selsanor.model.BussinessListModel;
import com.selsanor.view.BussinessFilterPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家货源列表的 Fragment
 */
public class BusinessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and used afterwards by the adapter, the listeners and the toasts.
     */
    private Context mContext;

    private EditText mSearchEditText;
    private PullToRefreshListView mSellListView;
    private TextView mEmptyView;

    private BussinessListModel mBussinessModel;
    private ArrayList<SellInfo> mSellInfos = new ArrayList<SellInfo>();
    private SellInfoAdapter mSellInfoAdapter;

    /**
     * Null until the search box or the filter popup sets it, and passed to the model unchanged.
     */
    private String mProductName;
    private int pageNum = 1;
    /**
     * Sort code sent with each request: 1 by default, 1 or 2 from the time tab, 3 or 4 from the
     * price tab, as chosen in onClick.
     */
    private int sort = 1;
    /**
     * Stays -1, like mParentType, until the filter popup supplies a value.
     */
    private int mProvinceId = -1;

    private View mTimeFilterView;
    private View mPriceFilterView;
    private View mOtherFilterView;
    private View mDefaultFilterView;
    private BussinessFilterPopupWindow mOtherFilterPopup;

    /**
     * Filter options for the popup; null until setSearchTypes runs, and while it is null, onClick
     * requests them again.
     */
    private SellListSeachType mSeachType;
    private int mParentType = -1;

    private FavoritesChangedReceiver mFavoritesChangedReceiver = new FavoritesChangedReceiver();

    /**
     * Row last opened in the detail screen; the favorites receiver applies broadcast changes to
     * this row.
     */
    private int mSelectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model gets this fragment as its view, so its loading, error and no-more-data calls
        // land on the overrides here.
        mBussinessModel = new BussinessListModel(this);
        mSellInfoAdapter = new SellInfoAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FavoritesChangedReceiver.FAVORITE_ADD);
        filter.addAction(FavoritesChangedReceiver.FAVORITE_DELETE);
        // Registered on the host activity; onDestroy unregisters it from the same activity, so the
        // two calls must stay paired.
        getActivity().registerReceiver(mFavoritesChangedReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.business_fragment, container, false);
        mContext = getActivity();
        initViews(view);
        // The first load uses pageNum, which this class never changes from 1.
        mBussinessModel.requestSellList(pageNum, sort, mParentType, mProductName, mProvinceId);
        // Types are fetched up front so that the other-filter button can open the popup on its
        // first click.
        mBussinessModel.requestSellTypes();
        return view;
    }

    private void initViews(View view) {
        mSearchEditText = (EditText) view.findViewById(R.id.search_content);
        mSearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves the key event to the EditText as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Acting only on ACTION_DOWN runs one search per Enter press rather than one
                    // for the down event and one for the up event.
                    mProductName = mSearchEditText.getText().toString();
                    research();
                }
                return false;
            }
        });
        mSellListView = (PullToRefreshListView) view.findViewById(R.id.business_goods_item_listview);
        mSellListView.setAdapter(mSellInfoAdapter);
        // With mode BOTH, pull-down reloads from page 1 and pull-up fetches the next page.
        mSellListView.setMode(PullToRefreshBase.Mode.BOTH);
        mSellListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one higher than the data index, so position 3 opens
                // mSellInfos entry 2.
                mSelectedIndex = position - 1;
                Intent intent = new Intent(mContext, BusinessGoodsItemDetialActivity.class);
                intent.putExtra("sellInfo", mSellInfos.get(position - 1));
                mContext.startActivity(intent);
            }
        });
        mSellListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                research();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The model keeps its own page counter; research resets it through resetPage.
                mBussinessModel.loadMoreData();
            }
        });
        mEmptyView = (TextView) view.findViewById(R.id.empty_view);
        // The empty view appears whenever mSellInfos is empty, including just after research
        // clears it.
        mSellListView.setEmptyView(mEmptyView);
        mDefaultFilterView = view.findViewById(R.id.default_filter_view);
        mTimeFilterView = view.findViewById(R.id.time_filter_view);
        mPriceFilterView = view.findViewById(R.id.price_filter_view);
        mOtherFilterView = view.findViewById(R.id.other_filter_view);
        // The default tab starts selected to match the initial sort of 1.
        mDefaultFilterView.setSelected(true);
        mDefaultFilterView.setOnClickListener(this);
        mTimeFilterView.setOnClickListener(this);
        mPriceFilterView.setOnClickListener(this);
        mOtherFilterView.setOnClickListener(this);
    }

    /**
     * setSellInfos only appends, so the list is cleared first or the new page 1 would follow the
     * old rows; the adapter is told at once, as the list may lay out before the reply. Mode BOTH
     * brings back pull-up after setNoMoreData removed it.
     */
    private void research() {
        mSellInfos.clear();
        mSellInfoAdapter.notifyDataSetChanged();
        mSellListView.setMode(PullToRefreshBase.Mode.BOTH);
        mBussinessModel.resetPage();
        mBussinessModel.requestSellList(1, sort, mParentType, mProductName, mProvinceId);
    }

    public void setSearchTypes(SellListSeachType mSeachType) {
        this.mSeachType = mSeachType;
    }

    public void setSellInfos(List<SellInfo> sellInfos) {
        // Ends any running pull spinner, then appends; a reply for page 1 lands in an empty list
        // because research cleared it beforehand.
        mSellListView.onRefreshComplete();
        mSellInfos.addAll(sellInfos);
        mSellInfoAdapter.notifyDataSetChanged();
    }

    public void setFavoriteId(int favoriteId) {
        // mCollectIndex was set by the row's favorite button just before addFavorite, so the list
        // must still hold that row.
        mSellInfos.get(mSellInfoAdapter.mCollectIndex).setFavoriteID(favoriteId);
        mSellInfoAdapter.notifyDataSetChanged();
        Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
    }

    public void deleteFavoriteSuccess() {
        // A value of -1 marks the row as not favorited; getView then shows the unselected label,
        // and the next click adds the favorite again.
        mSellInfos.get(mSellInfoAdapter.mCollectIndex).setFavoriteID(-1);
        mSellInfoAdapter.notifyDataSetChanged();
        Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
    }

    public void setSellContractInfo(ContractModeInfo contractModeInfo) {
        // mBuyIndex was set by the purchase button before checkContractState; the contract info is
        // stored on that row's item and passed on with fromList set to true.
        SellInfo sellInfo = mSellInfos.get(mSellInfoAdapter.mBuyIndex);
        sellInfo.setContractModeInfo(contractModeInfo);
        Intent intent = new Intent(mContext, BusinessPurchaseContractActivity.class);
        intent.putExtra("sellInfo", sellInfo);
        intent.putExtra("fromList", true);
        mContext.startActivity(intent);
    }

    @Override
    public void setNoMoreData() {
        super.setNoMoreData();
        mSellListView.onRefreshComplete();
        // PULL_FROM_START leaves only pull-down available; research sets BOTH again.
        mSellListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void showErrorMsg(String msg) {
        super.showErrorMsg(msg);
        // The null check covers an error that arrives before onCreateView has built the list, and
        // a refresh is ended only if one is running.
        if (mSellListView != null && mSellListView.isRefreshing()) {
            mSellListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.time_filter_view:
                // The sort is read before the tab toggles: a first click on an unselected time tab
                // gives 1 and selects it, and the next click gives 2 and deselects it. The price
                // tab works the same way with 3 and 4.
                sort = mTimeFilterView.isSelected() ? 2 : 1;
                mDefaultFilterView.setSelected(false);
                mTimeFilterView.setSelected(!mTimeFilterView.isSelected());
                mPriceFilterView.setSelected(false);
                break;
            case R.id.price_filter_view:
                sort = mPriceFilterView.isSelected() ? 4 : 3;
                mDefaultFilterView.setSelected(false);
                mTimeFilterView.setSelected(false);
                mPriceFilterView.setSelected(!mPriceFilterView.isSelected());
                break;
            case R.id.default_filter_view:
                // The default tab clears both sort tabs and returns the sort to 1.
                mDefaultFilterView.setSelected(true);
                mTimeFilterView.setSelected(false);
                mPriceFilterView.setSelected(false);
                sort = 1;
                break;
            case R.id.other_filter_view:
                if (mSeachType != null) {
                    // The popup is built once and reused; its listener writes the type, name and
                    // province fields and then runs research.
                    if (mOtherFilterPopup == null) {
                        mOtherFilterPopup = new BussinessFilterPopupWindow(mContext, clickedView, mSeachType,
                            new BussinessFilterPopupWindow.onFilterDoneListener() {

                                @Override
                                public void onFilterDone(int typeId, String productName, int provinceId) {
                                    mParentType = typeId;
                                    mProductName = productName;
                                    mProvinceId = provinceId;
                                    research();
                                }
                            });
                    }
                    mOtherFilterPopup.show(getActivity());
                } else {
                    // The types have not loaded yet, so they are requested again and a later click
                    // can open the popup.
                    mBussinessModel.requestSellTypes();
                }
                break;
            default:
                break;
        }
        // Every click reaches this point, including the default and other-filter buttons, and
        // reloads page 1 with the current fields.
        research();
    }

    @Override
    public boolean onBackPressed() {
        // While the popup is showing, the back press goes to the popup's show call and is reported
        // as consumed.
        if (mOtherFilterPopup != null && mOtherFilterPopup.isShowing()) {
            mOtherFilterPopup.show(getActivity());
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mFavoritesChangedReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The list reloads on becoming visible only when there is a network, the fragment is
            // attached and no rows are loaded, so rows already loaded are not fetched again.
            if (MyApplication.getInstance().isNetWork() && isAdded() && mSellInfos.size() == 0) {
                research();
            }
        }
    }

    /**
     * Holds the row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class GoodsViewHodler {
        public NetworkImageView imageView;
        public TextView priceTextView;
        public TextView goodsNameTv;
        public TextView areaTextView;
        public TextView stockTextView;
    }

    public class SellInfoAdapter extends BaseAdapter {

        /**
         * Index of the row whose favorite or buy button was last pressed; setFavoriteId,
         * deleteFavoriteSuccess and setSellContractInfo read these fields when the model replies.
         */
        protected int mCollectIndex;
        protected int mBuyIndex;

        @Override
        public int getCount() {
            return mSellInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mSellInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order and not item identity.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final SellInfo sellInfo = mSellInfos.get(position);
            // Inflates only when no recycled view is supplied; a recycled view already carries its
            // holder.
            if (view == null) {
                view = inflater.inflate(R.layout.business_goods_item, null);
                GoodsViewHodler goodsViewHolder = new GoodsViewHodler();
                goodsViewHolder.imageView = (NetworkImageView) view.findViewById(R.id.goods_pic);
                goodsViewHolder.goodsNameTv = (TextView) view.findViewById(R.id.goods_item_name);
                goodsViewHolder.areaTextView = (TextView) view.findViewById(R.id.goods_item_site);
                goodsViewHolder.stockTextView = (TextView) view.findViewById(R.id.goods_item_quantity);
                goodsViewHolder.priceTextView = (TextView) view.findViewById(R.id.goods_item_price);
                view.setTag(goodsViewHolder);
            }
            GoodsViewHodler viewHolder = (GoodsViewHodler) view.getTag();
            // The default image shows until the loader fetches the path from getFileName1,
            // appended to the fixed base.
            viewHolder.imageView.setDefaultImageResId(R.drawable.default_logo);
            viewHolder.imageView.setImageUrl("http://app.shop.example:1688" + sellInfo.getFileName1(), MyApplication.getInstance()
                .getImageLoader());
            viewHolder.goodsNameTv.setText(sellInfo.getName());
            // The stock goes through an int cast before it is formatted with the unit name.
            int stock = (int) sellInfo.getStock();
            viewHolder.stockTextView.setText(getString(R.string.unit_label, String.valueOf(stock), sellInfo.getUnitName()));
            viewHolder.priceTextView.setText(getString(R.string.yuan_label,
                String.valueOf(sellInfo.getPrice()), sellInfo.getUnitName()));
            // A logistics method containing "1" or "3", such as "13" or "3", shows the ccp-ccc
            // pair; any other value, such as "2", shows csp-csc.
            if (sellInfo.getLogisticsMethod().contains("1") || sellInfo.getLogisticsMethod().contains("3")) {
                viewHolder.areaTextView.setText("[" + sellInfo.getCcp() + "-" + sellInfo.getCcc() + "]");
            } else {
                viewHolder.areaTextView.setText("[" + sellInfo.getCsp() + "-" + sellInfo.getCsc() + "]");
            }
            // The buttons are looked up, and their listeners set again, on every bind, because
            // each listener captures this call's position and sellInfo.
            TextView purchase = (TextView) view.findViewById(R.id.goods_item_purchase_btn);
            purchase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    // A user who is not logged in is sent to the login screen, and no request is
                    // made.
                    if (UserInfo.getInstance(mContext).getIsLogin()) {
                        mBuyIndex = position;
                        mBussinessModel.checkContractState(sellInfo.getSellId(), UserInfo.getInstance(mContext).getUserId());
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
            TextView collect = (TextView) view.findViewById(R.id.collect_status_text);
            collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    if (UserInfo.getInstance(mContext).getIsLogin()) {
                        mCollectIndex = position;
                        // A favoriteID of -1 means not favorited, so the click adds by sell
                        // number; otherwise it deletes by the stored favorite id.
                        if (sellInfo.getFavoriteID() == -1) {
                            mBussinessModel.addFavorite(sellInfo.getSellNo(), UserInfo.getInstance(mContext).getUserId());
                        } else {
                            mBussinessModel.deleteFavorite(sellInfo.getFavoriteID());
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });

            // The label and the selected state follow favoriteID, so notifyDataSetChanged after a
            // favorite change redraws the button.
            if (sellInfo.getFavoriteID() == -1) {
                collect.setSelected(false);
                collect.setText("收藏");
            } else {
                collect.setSelected(true);
                collect.setText("已收藏");
            }
            return view;
        }

    }

    class FavoritesChangedReceiver extends BroadcastReceiver {

        public static final String FAVORITE_ADD = "com.selsanor.favorite_ADD_ACTION";
        public static final String FAVORITE_DELETE = "com.selsanor.favorite_DELETE_ACTION";

        /**
         * The id is read with a default of 0 when the extra is absent.
         */
        public static final String EXTRA_FAVORITE_ID = "id";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int id = intent.getIntExtra(EXTRA_FAVORITE_ID, 0);
            // Any action other than add clears the favorite to -1; both branches change the row at
            // mSelectedIndex, the row last opened in detail.
            if (FAVORITE_ADD.equals(action)) {
                SellInfo sellInfo = mSellInfos.get(mSelectedIndex);
                sellInfo.setFavoriteID(id);
                mSellInfoAdapter.notifyDataSetChanged();
            } else {
                SellInfo sellInfo = mSellInfos.get(mSelectedIndex);
                sellInfo.setFavoriteID(-1);
                mSellInfoAdapter.notifyDataSetChanged();
            }
        }
    }
}
