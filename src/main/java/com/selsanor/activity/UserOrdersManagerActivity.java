/*
 * Drives one list screen for a trading account. The screen shows buyer favourites, seller sell
 * orders, buyer or seller contracts and orders, breach and cancellation records, or contracts in
 * one pending stage, and the "flag" extra picks which. Each mode asks UserOrderManagerModel for
 * page 1, and pulling up on the list asks for the next page. The public ...Success methods append
 * what they receive to a main list or a search list, and each list has its own listAdapter that
 * reads it. Filtering, searching, deleting, editing and uploading all clear a list, call
 * resetPage, reload page 1 and re-enable pull-up. Photos from the gallery or camera are resized
 * and uploaded as a contract file for the contract code held in mTracNo.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.Constants;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.BillItemBean;
import com.selsanor.bean.CollectionItemBean;
import com.selsanor.bean.OrderItemBean;
import com.selsanor.bean.UserCancleBean;
import com.selsanor.entity.ContractModeInfo;
import com.selsanor.entity.SellInfo;
import com.selsanor.model.UserOrderManagerModel;
import com.selsanor.utils.StringUtils;
import com.selsanor.utils.SelsanorUtils;
import com.selsanor.view.MenuPop;
import com.selsanor.view.UserFilterPopupWindow;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单管理
 * 
 */

public class UserOrdersManagerActivity extends BaseActivity implements OnClickListener {

    /**
     * Mode values carried in the "flag" extra and kept in mFlagType. 11–13 are buyer modes, 14–16
     * seller modes, 17–18 breach/cancel records and 1–5 one contract stage each; all thirteen are
     * distinct, so a single switch can tell them apart.
     */
    public static final int BUY_COLLECTION_MANAGER      = 11;   //买家收藏管理
    public static final int BUY_CONTRACT_MANAGER        = 12;   //买家合同管理
    public static final int BUY_ORDERS_MANAGER          = 13;   //买家订单管理

    /**
     * The seller modes mirror the buyer ones, but sell-order management replaces favourites and is
     * the only mode with an add button and a bottom margin on the list.
     */
    public static final int SELL_SELL_MANAGER           = 14;   //卖家卖单管理
    public static final int SELL_CONTRACT_MANAGER       = 15;   //卖家合同管理
    public static final int SELL_ORDERS_MANAGER         = 16;   //卖家订单管理

    /**
     * Both cancel modes load the same record type; they differ only in the 1 or 2 passed to
     * getCancleData and loadMoreCancleData.
     */
    public static final int CANCLE_BY_WE                = 17;   //违约和解约我方
    public static final int CANCLE_BY_OTHER             = 18;   //违约和解约对方

    /**
     * These values are also passed straight to getContractDataByType and loadMoreContractByType as
     * the stage to load, so they double as mode flags and query arguments.
     */
    public static final int TO_CONFIRM                  = 1;    //待确认
    public static final int TO_SIGN                     = 2;    //待签章
    public static final int TO_PAY                      = 3;    //待付款
    public static final int TO_DELIVERY                 = 4;    //待发货
    public static final int TO_RECEIVE                  = 5;    //待收货

    /**
     * Request code for the add/edit sell-order form; onActivityResult reloads the sell list on a
     * RESULT_OK carrying it.
     */
    public static final int EDIT_SELL_ORDERS       = 200;

    private Context                 mContext;
    /**
     * Set once in onCreate and read by every switch, the adapter and the click handlers, so both
     * lists and all row layouts follow the same mode.
     */
    private int                     mFlagType;
    private PullToRefreshListView                mItemListview;

    private LinearLayout            mOrderItemArea;
    private ImageView               mSearchBtn;
    private ImageView               mMoreBtn;
    private Button                  mAddOrderBtn;

    private LinearLayout            mSearchArea;
    private ImageView               mSearchBackBtn;
    private TextView                mSearchOKBtn;
    private EditText                mSearchContent;
    private PullToRefreshListView               mSearchItemsListview;

    //弹出框
    private MenuPop                 mPopMenu;
    
    private UserFilterPopupWindow   mFilterPop;
    
    /**
     * Both adapters are listAdapter instances; the 1 or 2 given to the constructor decides whether
     * one reads mItemsList or mSearchItemsList.
     */
    private listAdapter             mAdapter;
    private listAdapter             mSearchAdapter;

    /**
     * Built with this activity, and it keeps the paging position between loads, which is why each
     * fresh load is preceded by resetPage.
     */
    private UserOrderManagerModel   mModel;

    /**
     * Hold CollectionItemBean, OrderItemBean or UserCancleBean objects depending on the mode; the
     * adapter casts them back by mFlagType, so one list never mixes types.
     */
    private List<Object>            mItemsList = new ArrayList<Object>();
    private List<Object>            mSearchItemsList = new ArrayList<Object>();

    private TextView                mAllShowTick;

    //判断合同申请状态
    private int                     mContractType = 0;
    /**
     * Filter values start at contractType 0, status -2 and dateType 0. They are passed as given to
     * the model and to the filter popup, then replaced by whatever the popup reports.
     */
    private int                     mStatus = -2;
    private int                     mDateType = 0;
    private String                  mKeyword = null;
    /**
     * Contract code chosen through "上传合同"; onActivityResult uploads the picked photo for this
     * code, so it is saved in onSaveInstanceState.
     */
    private String                  mTracNo;

    //拍照上传所需变量
    private String                  resizePath;
    /**
     * Request codes for the gallery and the camera; they must differ from each other and from
     * EDIT_SELL_ORDERS for onActivityResult to route them.
     */
    private static final int        IMAGE_REQUEST_CODE = 0;
    private static final int        CAMERA_REQUEST_CODE = 1;
    /**
     * Uri of the camera output, or of the gallery pick once a result arrives. It is saved across
     * recreation because the camera can outlive this screen.
     */
    private Uri                     mTempFileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // The model is created before initViews, because initViews starts the first load through
        // it.
        mModel = new UserOrderManagerModel(this);

        setContentView(R.layout.user_order_manager_activity);

        // Any unknown flag falls to the default branches, which leave the title unset and load
        // nothing.
        mFlagType = getIntent().getIntExtra("flag", BUY_COLLECTION_MANAGER);

        // The camera or gallery may outlive this screen; the photo uri and the contract come back
        // with the saved state.
        if (savedInstanceState != null) {
            mTempFileUri = savedInstanceState.getParcelable("tempFileUri");
            mTracNo = savedInstanceState.getString("tracNo");
        }

        // Runs after the saved state is restored, so any handler it wires sees the restored uri
        // and contract code.
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These two values are the only screen state saved here; list contents and filters are
        // rebuilt by a fresh load.
        outState.putParcelable("tempFileUri", mTempFileUri);
        outState.putString("tracNo", mTracNo);
    }

    /**
     * Binds the views, picks title, visible buttons and first load by mode, then wires
     * pull-to-refresh and item clicks for the main and search lists. Both lists show the same
     * mode, so the same switches recur in the refresh, filter and search code.
     */
    private void initViews() {
        mOrderItemArea = (LinearLayout) this.findViewById(R.id.order_item_area);
        mSearchBtn = (ImageView) this.findViewById(R.id.title_search_btn);
        mMoreBtn = (ImageView) this.findViewById(R.id.more_btn);
        mItemListview = (PullToRefreshListView) this.findViewById(R.id.items_listview);
        mAddOrderBtn = (Button) this.findViewById(R.id.add_order_btn);

        mSearchArea = (LinearLayout) this.findViewById(R.id.search_area);
        mSearchBackBtn = (ImageView) this.findViewById(R.id.search_back_btn);
        mSearchOKBtn = (TextView) this.findViewById(R.id.search_ok_btn);
        mSearchContent = (EditText) this.findViewById(R.id.search_content);
        mSearchItemsListview = (PullToRefreshListView) this.findViewById(R.id.search_item_listview);
        mAllShowTick = (TextView) this.findViewById(R.id.all_show_tick);

        mSearchBtn.setOnClickListener(this);
        mSearchBackBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mSearchOKBtn.setOnClickListener(this);
        mAddOrderBtn.setOnClickListener(this);

        // Adapter 1 reads mItemsList and adapter 2 reads mSearchItemsList; the search list keeps
        // its own data while the search area is hidden.
        mAdapter = new listAdapter(1);
        mItemListview.setAdapter(mAdapter);

        mSearchAdapter = new listAdapter(2);
        mSearchItemsListview.setAdapter(mSearchAdapter);

        // Each case requests page 1. Collection mode shows only the search button, the cancel and
        // stage modes show neither search nor filter, and every other mode shows both.
        switch (mFlagType) {
        case BUY_COLLECTION_MANAGER:
            setTitle("卖单收藏");
            mSearchBtn.setVisibility(View.VISIBLE);
            mModel.getCollectionData(1, null);
            break;
        case BUY_CONTRACT_MANAGER:
            setTitle("合同管理");
            mMoreBtn.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
            // The same arguments are used in refresh, filter and search.
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, 1);
            break;
        case BUY_ORDERS_MANAGER:
            setTitle("订单管理");
            mMoreBtn.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, 1);
            break;
        case SELL_SELL_MANAGER:
            setTitle("卖单管理");
            mMoreBtn.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
            mAddOrderBtn.setVisibility(View.VISIBLE);

            // The bottom margin of 120 pixels is set only in this mode, the one mode where the add
            // button is made visible.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mOrderItemArea.getLayoutParams();
            param.setMargins(0, 0, 0, 120);
            mOrderItemArea.setLayoutParams(param);

            // Sell orders are keyed by getUserId, while the stage modes below use getId.
            mModel.getSellOrders(UserInfo.getInstance(mContext).getUserId(), mContractType, mStatus, mDateType, 1);
            break;
        case SELL_CONTRACT_MANAGER:
            setTitle("合同管理");
            mMoreBtn.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, 1);
            break;
        case SELL_ORDERS_MANAGER:
            setTitle("订单管理");
            mMoreBtn.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, 1);
            break;
        case CANCLE_BY_WE:
            setTitle("违约和解约");
            mModel.getCancleData(1, 1);
            break;
        case CANCLE_BY_OTHER:
            setTitle("违约和解约");
            mModel.getCancleData(2, 1);
            break;
        case TO_CONFIRM:
            setTitle("待确认");
            // The stage code equals the mode flag, so mFlagType can be passed straight through on
            // refresh.
            mModel.getContractDataByType(UserInfo.getInstance(mContext).getId(), TO_CONFIRM, 1);
            break;
        case TO_SIGN:
            setTitle("待签章");
            mModel.getContractDataByType(UserInfo.getInstance(mContext).getId(), TO_SIGN, 1);
            break;
        case TO_PAY:
            setTitle("待付款");
            mModel.getContractDataByType(UserInfo.getInstance(mContext).getId(), TO_PAY, 1);
            break;
        case TO_DELIVERY:
            setTitle("待发货");
            mModel.getContractDataByType(UserInfo.getInstance(mContext).getId(), TO_DELIVERY, 1);
            break;
        case TO_RECEIVE:
            setTitle("待收货");
            mModel.getContractDataByType(UserInfo.getInstance(mContext).getId(), TO_RECEIVE, 1);
            break;

        default:
            break;
        }

        // Pull-up on the main list asks for the next page with a null keyword. Each call carries
        // the same filter fields as the first load, so the pages stay consistent.
        mItemListview.setOnRefreshListener(new OnRefreshListener<ListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (mFlagType) {
                case BUY_COLLECTION_MANAGER:
                    mModel.loadMoreCollection(null);
                    break;
                case BUY_CONTRACT_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, null);
                    break;
                case BUY_ORDERS_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, null);
                    break;
                case SELL_SELL_MANAGER:
                    mModel.loadMoreSellOrders(UserInfo.getInstance(mContext).getUserId(), mContractType, mStatus, mDateType, null);
                    break;
                case SELL_CONTRACT_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, null);
                    break;
                case SELL_ORDERS_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, null);
                    break;
                case CANCLE_BY_WE:
                    mModel.loadMoreCancleData(1);
                    break;
                case CANCLE_BY_OTHER:
                    mModel.loadMoreCancleData(2);
                    break;
                // The five stage modes share one call because mFlagType itself is the stage code.
                case TO_CONFIRM:
                case TO_SIGN:
                case TO_PAY:
                case TO_DELIVERY:
                case TO_RECEIVE:
                    mModel.loadMoreContractByType(UserInfo.getInstance(mContext).getId(), mFlagType);
                    break;

                default:
                    break;
                }
                
            }
        });

        // A centred 16sp dark-grey "没有更多数据" label built in code becomes the main list's empty
        // view, so it shows only while mItemsList holds no rows.
        TextView tv = new TextView(mContext);
        tv.setText("没有更多数据");
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        tv.setTextColor(0xff202020);

        mItemListview.setEmptyView(tv);

        // Rows are opened only in the contract, order and stage modes. The item is read through
        // parent's adapter so the clicked position matches what the click reports; the same
        // position on mAdapter could be off by any header the pull-to-refresh list adds.
        mItemListview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFlagType == TO_CONFIRM 
                        || mFlagType == TO_SIGN
                        || mFlagType == TO_PAY
                        || mFlagType == TO_DELIVERY
                        || mFlagType == TO_RECEIVE
                        || mFlagType == BUY_CONTRACT_MANAGER
                        || mFlagType == BUY_ORDERS_MANAGER
                        || mFlagType == SELL_CONTRACT_MANAGER
                        || mFlagType == SELL_ORDERS_MANAGER) {
                    // The detail screen gets a page address made from the row's contract code,
                    // plus a title; only OrderItemBean rows reach this cast because of the mode
                    // check above.
                    Intent intent = new Intent(mContext, UserContractDetailActivity.class);
                    intent.putExtra("url", "http://app.orders.example:1688/trans/contract/contractDetail?tractNo=" + ((OrderItemBean)parent.getAdapter().getItem(position)).getContractCode());
                    intent.putExtra("title", "合同详情");
                    mContext.startActivity(intent);
                }

            }
        });

        // Same as the main refresh but with mKeyword, so later pages keep to the search. Cancel
        // and stage modes are left out because their search button is never shown.
        mSearchItemsListview.setOnRefreshListener(new OnRefreshListener<ListView>() {
            
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (mFlagType) {
                case BUY_COLLECTION_MANAGER:
                    mModel.loadMoreCollection(mKeyword);
                    break;
                case BUY_CONTRACT_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, mKeyword);
                    break;
                case BUY_ORDERS_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, mKeyword);
                    break;
                case SELL_SELL_MANAGER:
                    mModel.loadMoreSellOrders(UserInfo.getInstance(mContext).getUserId(), mContractType, mStatus, mDateType, mKeyword);
                    break;
                case SELL_CONTRACT_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, mKeyword);
                    break;
                case SELL_ORDERS_MANAGER:
                    mModel.loadMoreContract(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, mKeyword);
                    break;

                default:
                    break;
                }
                
            }
        });

        // Search results open the same contract detail; favourites and sell orders do nothing on a
        // row tap.
        mSearchItemsListview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (mFlagType) {
                case BUY_COLLECTION_MANAGER:
                    break;
                case BUY_CONTRACT_MANAGER:
                case BUY_ORDERS_MANAGER:
                case SELL_CONTRACT_MANAGER:
                case SELL_ORDERS_MANAGER:
                    Intent intent = new Intent(mContext, UserContractDetailActivity.class);
                    intent.putExtra("url", "http://app.orders.example:1688/trans/contract/contractDetail?tractNo=" + ((OrderItemBean)parent.getAdapter().getItem(position)).getContractCode());
                    intent.putExtra("title", "合同详情");
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
                }

            }
        });
    }

    /**
     * One listener for the five title and bottom buttons. Search and the filter popup never show
     * together: opening search closes any open filter.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.title_search_btn:
            if (mFilterPop != null && mFilterPop.isShowing()) {
                mFilterPop.dismiss();
            }
            mSearchArea.setVisibility(View.VISIBLE);
            mOrderItemArea.setVisibility(View.GONE);
            break;
        case R.id.more_btn:
            // The popup is created once, with the filter values current at that moment, and reused
            // afterwards. Its callback stores the three choices and reloads through doFilter.
            if (mFilterPop == null) {
                mFilterPop = new UserFilterPopupWindow(mContext, v, mContractType, mStatus, mDateType, new UserFilterPopupWindow.OnUserFilterListener() {
                    
                    @Override
                    public void userFilterResult(int contractType, int status, int dateType) {
                        mContractType = contractType;
                        mStatus = status;
                        mDateType = dateType;
                        doFilter();
                    }
                });
            }
            mFilterPop.show(this);
            break;
        case R.id.search_back_btn:
            // Going back only swaps the areas; the search results and mKeyword stay until the next
            // search.
            mSearchArea.setVisibility(View.GONE);
            mOrderItemArea.setVisibility(View.VISIBLE);
            break;
        case R.id.search_ok_btn:
            doSearch();
            break;
        // The form opens in add mode for result, so a saved sell order triggers the reload in
        // onActivityResult.
        case R.id.add_order_btn:
            intent = new Intent(mContext, UserAddSellOrderActivity.class);
            intent.putExtra("flag", UserAddSellOrderActivity.FOR_ADD);
            startActivityForResult(intent, EDIT_SELL_ORDERS);
            break;
        default:
            break;
        }
    }

    /**
     * Starts a new search from the typed keyword. It clears the old results, resets paging,
     * re-enables pull-up and asks for page 1 in the current mode.
     */
    private void doSearch() {
        mKeyword = mSearchContent.getText().toString();
        // An empty keyword only shows a toast; the old results and paging stay as they were.
        if (mKeyword == null || "".equals(mKeyword)) {
            CreateToast("请输入关键字");
            return;
        }
        mSearchItemsList.clear();
        mModel.resetPage();
        // Pull-up may have been disabled by setNoMoreData on an earlier search, so it is turned
        // back on before the new first page.
        mSearchItemsListview.setMode(Mode.PULL_FROM_END);
        switch (mFlagType) {
        case BUY_COLLECTION_MANAGER:
            mModel.getCollectionData(1, mKeyword);
            break;
        case BUY_CONTRACT_MANAGER:
            // Contract and order searches pass the role, keyword and contract type, but not the
            // status or date filter.
            mModel.searchContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mKeyword, mContractType, UserOrderManagerModel.CONTRACT, 1);
            break;
        case BUY_ORDERS_MANAGER:
            mModel.searchContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mKeyword, mContractType, UserOrderManagerModel.ORDER, 1);
            break;
        case SELL_SELL_MANAGER:
            mModel.searchSellOrders(UserInfo.getInstance(mContext).getUserId(), mKeyword, 1);
            break;
        case SELL_CONTRACT_MANAGER:
            mModel.searchContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mKeyword, mContractType, UserOrderManagerModel.CONTRACT, 1);
            break;
        case SELL_ORDERS_MANAGER:
            mModel.searchContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mKeyword, mContractType, UserOrderManagerModel.ORDER, 1);
            break;

        default:
            break;
        }
    }

    /**
     * Reloads the main list after the filter popup changes mContractType, mStatus or mDateType.
     * Clearing, page reset and re-enabling pull-up must come first so page 1 is not appended to
     * stale rows.
     */
    private void doFilter() {
        mItemsList.clear();
        mModel.resetPage();
        mItemListview.setMode(Mode.PULL_FROM_END);
        switch (mFlagType) {
        // Collection mode loads nothing here; the filter button that leads here is not shown in
        // that mode.
        case BUY_COLLECTION_MANAGER:
            break;
        case BUY_CONTRACT_MANAGER:
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, 1);
            break;
        case BUY_ORDERS_MANAGER:
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, 1);
            break;
        case SELL_SELL_MANAGER:
            mModel.getSellOrders(UserInfo.getInstance(mContext).getUserId(), mContractType, mStatus, mDateType, 1);
            break;
        case SELL_CONTRACT_MANAGER:
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.CONTRACT, mStatus, mDateType, 1);
            break;
        case SELL_ORDERS_MANAGER:
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, 1);
            break;

        default:
            break;
        }
    }

    /**
     * 买家收藏 列表
     * @param item
     */
    public void getCollectionDataSuccess(List<CollectionItemBean> item) {
        // Ends the pull spinner, then appends rather than replaces, so each page adds to earlier
        // ones. A fresh load relies on the caller having cleared mItemsList first.
        mItemListview.onRefreshComplete();
        for (int i = 0; i < item.size(); i++) {
            mItemsList.add(item.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 买家收藏 搜索
     * @param item
     */
    public void getSearchCollectionDataSuccess(List<CollectionItemBean> item) {
        // Same as getCollectionDataSuccess, but fills the search list and its adapter.
        mSearchItemsListview.onRefreshComplete();
        for (int i = 0; i < item.size(); i++) {
            mSearchItemsList.add(item.get(i));
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 买家收藏 取消收藏
     */
    public void deleteCollectionSuccess() {
        // After unfavouriting, the list is rebuilt from page 1 with no keyword, not patched, so
        // row positions always match the server's order.
        CreateToast("取消关注成功");
        mItemsList.clear();
        mModel.resetPage();
        mModel.getCollectionData(1, null);
        
        //没有更多数据时会禁用上拉加载，重新加载列表后恢复
        mItemListview.setMode(Mode.PULL_FROM_END);
    }

    /**
     * 合同管理、订单管理 列表
     * @param item
     */
    public void getOrderDataSuccess(List<OrderItemBean> item) {
        // Appends a page of contracts or orders to the main list; the cast in the adapter and
        // click handlers expects these rows in the contract, order and stage modes.
        mItemListview.onRefreshComplete();
        for (int i = 0; i < item.size(); i++) {
            mItemsList.add(item.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 合同管理、订单管理 搜索
     * @param item
     */
    public void getSearchOrderDataSuccess(List<OrderItemBean> item) {
        // Appends a page of contract or order search results to the search list.
        mSearchItemsListview.onRefreshComplete();
        for (int i = 0; i < item.size(); i++) {
            mSearchItemsList.add(item.get(i));
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 卖单管理 列表
     * @param item
     */
    public void getSellOrdersSuccess(List<CollectionItemBean> item) {
        // Appends a page of sell orders; they are CollectionItemBean rows, so they reuse the
        // favourite row layout.
        mItemListview.onRefreshComplete();
        for (int i = 0; i < item.size(); i++) {
            mItemsList.add(item.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 卖单管理 搜索
     * @param item
     */
    public void getSearchSellOrdersDataSuccess(List<CollectionItemBean> item) {
        // Appends a page of sell-order search results to the search list.
        mSearchItemsListview.onRefreshComplete();
        for (int i = 0; i < item.size(); i++) {
            mSearchItemsList.add(item.get(i));
        }
        mSearchAdapter.notifyDataSetChanged();
    }
    
    /**
     * 删除卖单
     */
    public void deleteSellOrderSuccess() {
        // After a delete, the sell list is reloaded from page 1 with the current filters, as in
        // doFilter.
        CreateToast("删除卖单成功");
        mItemsList.clear();
        mModel.resetPage();
        mModel.getSellOrders(UserInfo.getInstance(mContext).getUserId(), mContractType, mStatus, mDateType, 1);
        
        //没有更多数据时会禁用上拉加载，重新加载列表后恢复
        mItemListview.setMode(Mode.PULL_FROM_END);
    }

    /**
     * Only the first bill in the list is shown. An empty list gives the "没有账单" toast instead of
     * opening the bill screen.
     */
    public void getBillDataSuccess(List<BillItemBean> item) {
        if (item.size() > 0) {
            Intent intent = new Intent(mContext, UserBillDetailActivity.class);
            intent.putExtra("billItem", item.get(0));
            mContext.startActivity(intent);
        } else {
            CreateToast("没有账单");
        }
    }
    
    /**
     * 違約和解約 列表
     * @param data
     */
    public void getCancleDataSuccess(List<UserCancleBean> data) {
        // Appends a page of breach and cancellation records to the main list.
        mItemListview.onRefreshComplete();
        for (int i = 0; i < data.size(); i++) {
            mItemsList.add(data.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNoMoreData() {
        // Stops both spinners and disables pull-up on both lists, whichever list asked. Every
        // reload path sets PULL_FROM_END again to undo this.
        super.setNoMoreData();
        mItemListview.onRefreshComplete();
        mItemListview.setMode(Mode.DISABLED);
        mSearchItemsListview.onRefreshComplete();
        mSearchItemsListview.setMode(Mode.DISABLED);
    }

    /**
     * Shows the message in a dialog and stops any running spinner, so a failed page does not leave
     * a list stuck refreshing.
     */
    @Override
    public void showErrorMsg(String errInfo) {
        CreateAlertDialog(errInfo);
        // The null checks let this run even when no view has been bound yet.
        if (mItemListview != null && mItemListview.isRefreshing()) {
            mItemListview.onRefreshComplete();
        }
        if (mSearchItemsListview != null && mSearchItemsListview.isRefreshing()) {
            mSearchItemsListview.onRefreshComplete();
        }
    }

    /**
     * Shared row adapter for both lists. The list it reads comes from the flag given to the
     * constructor, while the row layout and bindings come from the activity's mFlagType.
     */
    public class listAdapter extends BaseAdapter {

        /**
         * 1 means mItemsList and 2 means mSearchItemsList; any other value gives an empty adapter
         * with count 0 and null items.
         */
        private int mFlag;

        public listAdapter(int flag) {
            mFlag = flag;
        }

        @Override
        public int getCount() {
            if (mFlag == 1) {
                return mItemsList.size();
            } else if (mFlag == 2) {
                return mSearchItemsList.size();
            }
            
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (mFlag == 1) {
                return mItemsList.get(position);
            } else if (mFlag == 2) {
                return mSearchItemsList.get(position);
            }
            
            return null;
        }

        /**
         * Row ids are just positions; no stable ids are reported.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Picks one of three layouts by mFlagType. A recycled convertView always comes from the
         * same screen, and mFlagType never changes, so its layout matches the mode. Listeners are
         * set again on every bind, so each button acts on the item now in the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater factory = LayoutInflater.from(mContext);
            // Favourites and sell orders share one layout and bean type; their delete and action
            // buttons branch again on the mode.
            if (mFlagType == BUY_COLLECTION_MANAGER || mFlagType == SELL_SELL_MANAGER) {
                if (convertView == null) {
                    convertView = factory.inflate(R.layout.user_collection_item, null);
                }

                TextView sellCodeText  = (TextView) convertView.findViewById(R.id.sell_code_text);
                TextView productNameText  = (TextView) convertView.findViewById(R.id.product_name_text);

                TextView addressText  = (TextView) convertView.findViewById(R.id.address_text);
                TextView amountText  = (TextView) convertView.findViewById(R.id.amount_text);
                TextView priceText  = (TextView) convertView.findViewById(R.id.price_text);
                TextView sellTypeText  = (TextView) convertView.findViewById(R.id.sell_type_text);

                TextView datetimeText  = (TextView) convertView.findViewById(R.id.datetime_text);
                TextView orderBuyBtn  = (TextView) convertView.findViewById(R.id.order_buy_btn);
                TextView statusNameText  = (TextView) convertView.findViewById(R.id.status_name_text);

                final CollectionItemBean item = (CollectionItemBean) getItem(position);
                sellCodeText.setText(item.getSellCode());
                statusNameText.setText(StringUtils.getStatusName(item.getStatus()));
                productNameText.setText(item.getProductName());
                // A multi-value sell type such as "1,2" splits into ["1","2"] and gives
                // "label(1)/label(2)" from LOGISTICS_METHOD, with the pickup province and city as
                // the address. A single "2" uses the delivery province and city instead.
                if (item.getSellType() != null) {
                    String sellType = null;
                    String[] sellTypes = item.getSellType().split(",");
                    if (sellTypes.length > 1) {
                        for (int i = 0; i < sellTypes.length; i++) {
                            if (sellType == null) {
                                sellType = Constants.LOGISTICS_METHOD.get(sellTypes[i]);
                            } else {
                                sellType += ("/" + Constants.LOGISTICS_METHOD.get(sellTypes[i]));
                            }
                        }
                        addressText.setText("[" + item.getPickupProvince() + "-" + item.getPickupCity() + "]");
                    } else {
                        // With one value, "1" selects the pickup place and "2" the delivery place;
                        // any other value leaves the address text null.
                        sellType = null;
                        if ("1".equals(item.getSellType())) {
                            sellType = "[" + item.getPickupProvince() + "-" + item.getPickupCity() + "]";
                        }
                        if ("2".equals(item.getSellType())) {
                            sellType = "[" + item.getDeliveryProvince() + "-" + item.getDeliveryCity() + "]";
                        }
                        addressText.setText(sellType);
                        // The label is looked up after the address, reusing the same variable, so
                        // the address string is never shown as the type.
                        sellType = Constants.LOGISTICS_METHOD.get(item.getSellType());
                    }

                    sellTypeText.setText(sellType);

                }
                // Amount and price are joined to the unit with no separator, for example stock 50
                // and unit "吨" give "50吨" and price 300 gives "300/吨".
                amountText.setText(item.getStockAmount() + item.getUnit());
                priceText.setText(item.getPrice() + "/" + item.getUnit());
                // The expire time is treated as epoch milliseconds and shown as a date only, in
                // the device locale.
                datetimeText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.getExpireTime())));

                // The same delete button unfavourites in collection mode, using the favorite id,
                // and deletes the sell order in sell mode, using the sell id; the matching
                // ...Success method reloads the list.
                LinearLayout deleteBtn  = (LinearLayout) convertView.findViewById(R.id.delete_btn);
                deleteBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mFlagType == BUY_COLLECTION_MANAGER) {
                            mModel.deleteCollection(item.getFavoriteId());
                        }
                        if (mFlagType == SELL_SELL_MANAGER) {
                            mModel.deleteSellOrder(item.getSellId());
                        }
                    }
                });

                // Status 0 shows "发布" and 1 or 2 "重新发布"; any other status leaves the button text
                // unchanged.
                if (mFlagType == SELL_SELL_MANAGER) {
                    switch (item.getStatus()) {
                    case 0:
                        orderBuyBtn.setText("发布");
                        break;

                    case 1:
                    case 2:
                        orderBuyBtn.setText("重新发布");
                        break;
                    default:
                        break;
                    }
                }
                orderBuyBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (mFlagType == BUY_COLLECTION_MANAGER) {
                            // In collection mode only status 1 may go on to checkContractState;
                            // every other status gives the "卖单已过期" toast.
                            if (item.getStatus() == 1) {
                                mModel.checkContractState(item.getSellId(), UserInfo.getInstance(mContext).getUserId());
                            } else {
                                CreateToast("卖单已过期");
                            }
                        }
                        // In sell mode the button opens the form in update mode for this sell id,
                        // with EDIT_SELL_ORDERS so saving reloads the list.
                        if (mFlagType == SELL_SELL_MANAGER) {
                            intent = new Intent(mContext, UserAddSellOrderActivity.class);
                            intent.putExtra("flag", UserAddSellOrderActivity.FOR_UPDATE);
                            intent.putExtra("sellId", item.getSellId());
                            startActivityForResult(intent, EDIT_SELL_ORDERS);
                        }

                    }
                });
            }

            // Contract, order and stage modes share the contract row layout; the blocks below
            // differ only in which party is named and which buttons are shown.
            if (mFlagType == BUY_CONTRACT_MANAGER || mFlagType == BUY_ORDERS_MANAGER || mFlagType == SELL_CONTRACT_MANAGER || mFlagType == SELL_ORDERS_MANAGER
                    || mFlagType == TO_CONFIRM || mFlagType == TO_DELIVERY || mFlagType == TO_PAY || mFlagType == TO_RECEIVE || mFlagType == TO_SIGN) {

                if (convertView == null) {
                    convertView = factory.inflate(R.layout.user_contract_item, null);
                }

                TextView codeNameText  = (TextView) convertView.findViewById(R.id.code_name_text);
                TextView contractCodeText  = (TextView) convertView.findViewById(R.id.contract_code_text);
                TextView statusNameText  = (TextView) convertView.findViewById(R.id.status_name_text);
                TextView nameText  = (TextView) convertView.findViewById(R.id.name_text);

                TextView sellerNameText  = (TextView) convertView.findViewById(R.id.seller_name_text);
                TextView productNameText  = (TextView) convertView.findViewById(R.id.product_name_text);
                TextView amountText  = (TextView) convertView.findViewById(R.id.amount_text);
                TextView priceText  = (TextView) convertView.findViewById(R.id.price_text);

                TextView datetimeText  = (TextView) convertView.findViewById(R.id.datetime_text);
                TextView uploadContractBtn  = (TextView) convertView.findViewById(R.id.upload_contract_btn);
                TextView invoiceManagerBtn  = (TextView) convertView.findViewById(R.id.invoice_manager_btn);
                TextView billManagerBtn  = (TextView) convertView.findViewById(R.id.bill_manager_btn);

                // Read once and captured as final, so the bill, upload and invoice listeners act
                // on this row's item.
                final OrderItemBean item = (OrderItemBean) getItem(position);
                contractCodeText.setText(item.getContractCode());
                statusNameText.setText(item.getCnStatus());
                productNameText.setText(item.getProductName());

                // "#0.0" keeps one decimal place, for example an amount of 12.34 shows as "12.3".
                // The total is price times amount, so price 2.5 and amount 4 show as "10.0元".
                DecimalFormat df = new DecimalFormat( "#0.0");
                amountText.setText(df.format(item.getAmount()) + item.getUnit());
                priceText.setText(df.format(item.getPrice().multiply(item.getAmount())) + "元");
                // The create time is treated as epoch milliseconds and shown as a date only.
                datetimeText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.getCreateTime())));

                // Buyer screens name the seller; the name label keeps the layout's text.
                if (mFlagType == BUY_CONTRACT_MANAGER || mFlagType == BUY_ORDERS_MANAGER) {
                    sellerNameText.setText(item.getSellerName());
                }

                // Seller and stage screens relabel the field "买方" and show the buyer's name
                // instead.
                if (mFlagType == SELL_CONTRACT_MANAGER || mFlagType == SELL_ORDERS_MANAGER
                        || mFlagType == TO_CONFIRM || mFlagType == TO_DELIVERY || mFlagType == TO_PAY || mFlagType == TO_RECEIVE || mFlagType == TO_SIGN) {
                    nameText.setText("买        方：");
                    sellerNameText.setText(item.getBuyerName());
                }

                // The bill button appears only for contract and stage rows whose status is above
                // 0. It asks for this contract's bills, and getBillDataSuccess opens the first
                // one.
                if (mFlagType == BUY_CONTRACT_MANAGER || mFlagType == SELL_CONTRACT_MANAGER
                        || mFlagType == TO_CONFIRM || mFlagType == TO_DELIVERY || mFlagType == TO_PAY || mFlagType == TO_RECEIVE || mFlagType == TO_SIGN) {
                    // The else branch hides the button again, since a recycled row may still show
                    // it from an earlier item.
                    if (item.getStatus() > 0) {
                        billManagerBtn.setVisibility(View.VISIBLE);
                        billManagerBtn.setOnClickListener(new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                mModel.getBillData(UserInfo.getInstance(mContext).getUserId(), item.getContractCode(), 1);
                            }
                        });
                    } else {
                        billManagerBtn.setVisibility(View.GONE);
                    }
                }

                // Order screens relabel the code as an order number and show the upload and
                // invoice buttons.
                if (mFlagType == BUY_ORDERS_MANAGER || mFlagType == SELL_ORDERS_MANAGER) {
                    uploadContractBtn.setVisibility(View.VISIBLE);
                    invoiceManagerBtn.setVisibility(View.VISIBLE);

                    codeNameText.setText("订单编号：");

                    // Status 11 switches the button from uploading a contract to viewing the
                    // contract file.
                    if (item.getStatus() == 11) {
                        uploadContractBtn.setText("查看合同");
                    } else {
                        uploadContractBtn.setText("上传合同");
                    }

                    uploadContractBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The status is checked again at tap time, so the action matches the
                            // item bound in this row.
                            if (item.getStatus() == 11) {
                                Intent intent = new Intent(mContext, UserContractFileActivity.class);
                                intent.putExtra("tractNo", item.getContractCode());
                                mContext.startActivity(intent);
                            } else {
                                // The contract code is stored for onActivityResult, which needs it
                                // once the user has picked or taken the photo.
                                CreatePopmenu();
                                mTracNo = item.getContractCode();
                            }
                        }
                    });

                    // Opens invoice management for this row's contract code.
                    invoiceManagerBtn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, UserInvoiceManageActivity.class);
                            intent.putExtra("tractNo", item.getContractCode());
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            // Cancel rows map breachstatus through two tables, the title status and the detailed
            // status, and map status through the exception-type table.
            if (mFlagType == CANCLE_BY_WE || mFlagType == CANCLE_BY_OTHER) {
                if (convertView == null) {
                    convertView = factory.inflate(R.layout.user_cancle_item, null);
                }
                UserCancleBean item = (UserCancleBean) getItem(position);

                TextView contractCodeText  = (TextView) convertView.findViewById(R.id.contract_code_text);
                TextView statusNameText  = (TextView) convertView.findViewById(R.id.status_name_text);
                TextView cancleReasonText  = (TextView) convertView.findViewById(R.id.cancel_reason_text);
                TextView cancleTypeText  = (TextView) convertView.findViewById(R.id.cancel_type_text);
                TextView cancleStatusText  = (TextView) convertView.findViewById(R.id.cancel_status_text);
                TextView datetimeText  = (TextView) convertView.findViewById(R.id.datetime_text);

                contractCodeText.setText(item.getContractCode());
                statusNameText.setText(Constants.TRADE_EXCEPTION_STATUS_Text.get(item.getBreachstatus()));
                cancleReasonText.setText(item.getProfile());
                cancleTypeText.setText(Constants.TRADE_EXCEPTION.get(item.getStatus()));
                cancleStatusText.setText(Constants.TRADE_EXCEPTION_STATUS.get(item.getBreachstatus()));
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                // The create time is treated as epoch milliseconds and formatted as a date like
                // the other rows.
                datetimeText.setText(format.format(new Date(item.getCreattime())));
            }

            // For an unknown mode no branch runs and the given convertView, possibly null, is
            // returned.
            return convertView;
        }

    }

    /**
     * Builds a new photo-source menu on every call and shows it at the bottom of the screen.
     * Choice 0 opens the gallery and choice 1 the camera, and each result comes back to
     * onActivityResult.
     */
    private void CreatePopmenu() {
        mPopMenu = new MenuPop(R.layout.popmenu, this);
        if (mPopMenu != null) {
            if (mPopMenu.isShowing()) {
                mPopMenu.dismiss();
            } else {
                // The menu is placed relative to a freshly inflated view, not one from the current
                // screen.
                View parent = getLayoutInflater().inflate(R.layout.popmenu, null);
                mPopMenu.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        }

        mPopMenu.setPopMenu(new MenuPop.popmenu() {

            @Override
            public void setMode(int mode) {
                switch (mode) {
                case 0:
                    startActivityForResult(SelsanorUtils.getPhotoPickIntent(), IMAGE_REQUEST_CODE);
                    break;
                case 1:
                    // The camera starts only when storage is present. mTempFileUri is set first,
                    // since the camera writes there and onActivityResult reads it back.
                    if (SelsanorUtils.hasSdcard()) {
                        mTempFileUri = SelsanorUtils.getTempPhotoUri(mContext);
                        startActivityForResult(SelsanorUtils.getTakePhotoIntent(mTempFileUri), CAMERA_REQUEST_CODE);
                    }
                    break;
                default:
                    break;
                }
            }

        });
    }
    
    /**
     * Only RESULT_OK results are handled. A cancelled gallery, camera or form does nothing, and
     * mTracNo stays set for the next try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                // A gallery pick replaces mTempFileUri. When the result carries no uri, any
                // earlier camera uri is still used.
                if (data != null && data.getData() != null) {
                    mTempFileUri = data.getData();
                }
                if (mTempFileUri != null) {
                    resizePath = SelsanorUtils.getTempPhotoPath(this);
                    // The photo is resized into a new temp file and uploaded for mTracNo only if
                    // resizing reports success; uploadFileSuccess later deletes that file.
                    if (SelsanorUtils.resizeImagePath(this, mTempFileUri, resizePath)) {
                        mModel.uploadContractFile(mTracNo, new File(resizePath));
                    }
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (SelsanorUtils.hasSdcard()) {
                    resizePath = SelsanorUtils.getTempPhotoPath(this);
                    // After a successful resize the original camera file is deleted, and only the
                    // resized copy is uploaded.
                    if (SelsanorUtils.resizeImagePath(this, mTempFileUri, resizePath)) {
                        new File(SelsanorUtils.getPath(this, mTempFileUri)).delete();
                        mModel.uploadContractFile(mTracNo, new File(resizePath));
                    }
                } else {
                    Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
                }
                break;
            // A saved add or edit reloads the sell list from page 1 with the current filters and
            // re-enables pull-up.
            case EDIT_SELL_ORDERS:
                mItemsList.clear();
                mModel.resetPage();
                mModel.getSellOrders(UserInfo.getInstance(mContext).getUserId(), mContractType, mStatus, mDateType, 1);
                mItemListview.setMode(Mode.PULL_FROM_END);
            default:
                break;
            }
        }
    }

    /**
     * Wraps the sell id and contract mode in a SellInfo and opens the purchase contract screen
     * with "fromList" set to true.
     */
    public void setSellContractInfo(int sellId, ContractModeInfo contractModeInfo) {
        final SellInfo sellInfo = new SellInfo();
        sellInfo.setSellId(sellId);
        sellInfo.setContractModeInfo(contractModeInfo);

        Intent intent = new Intent(mContext, BusinessPurchaseContractActivity.class);
        intent.putExtra("sellInfo", sellInfo);
        intent.putExtra("fromList", true);

        mContext.startActivity(intent);
    }

    /**
     * After an upload, the resized temp file is removed and the order list reloaded so the row can
     * show "查看合同".
     */
    public void uploadFileSuccess() {
        CreateToast("上传成功");
        deleteTempFile();
        mItemsList.clear();
        mModel.resetPage();
        // Only the two order modes reload here; they are the only modes that show the upload
        // button.
        if (mFlagType == BUY_ORDERS_MANAGER) {
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_BUY, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, 1);
        }
        if (mFlagType == SELL_ORDERS_MANAGER) {
            mModel.getContractData(UserOrderManagerModel.ROLE_TYPE_SELL, mContractType, UserOrderManagerModel.ORDER, mStatus, mDateType, 1);
        }

        //没有更多数据时会禁用上拉加载，重新加载列表后恢复
        mItemListview.setMode(Mode.PULL_FROM_END);
    }

    /**
     * Deletes the last resized photo, if any. resizePath itself is not cleared, so a later call
     * would try the same path again.
     */
    private void deleteTempFile() {
        if (resizePath != null) {
            File file = new File(resizePath);
            file.delete();
        }
    }
}
