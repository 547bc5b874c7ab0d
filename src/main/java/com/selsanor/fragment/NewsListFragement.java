/*
 * Shows one tab of an information area. The tab is either a pull-to-refresh news list or a
 * pull-to-refresh page holding two price lists, and which one is chosen by whether the type in the
 * fragment arguments is -1. A NewsListModel does all loading and calls back into onLoadItems,
 * setNewsPrice, the follow callbacks, setNoMoreData and showErrorMsg, which fill the fragment's
 * lists and end the refresh animation. The one inner adapter class reads those fragment-owned
 * lists directly, so changing a list and then calling notifyDataSetChanged is how new data reaches
 * the screen. The view is inflated once and reused, and requestData only loads right after a fresh
 * inflate.
 */
package com.selsanor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.activity.NewsWebViewActivity;
import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.entity.FeaturePriceInfo;
import com.selsanor.entity.NewsInfo;
import com.selsanor.entity.NewsType;
import com.selsanor.entity.SpotPriceInfo;
import com.selsanor.model.NewsListModel;
import com.selsanor.utils.SelsanorUtils;
import com.selsanor.view.InScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsListFragement extends BaseFragment {

    /**
     * Kept after onDestroyView so a later onCreateView hands back the same tree instead of
     * inflating again; that is why onDestroyView detaches it from its old container.
     */
    private View rootView; // 缓存Fragment view
    private SelsanorMainActivity main;

    /**
     * The news list is appended to page by page and cleared on pull-down, while the two price
     * lists are replaced wholesale by setNewsPrice; the adapters read these fields on every call.
     */
    private ArrayList<NewsInfo> mNewsItems = new ArrayList<NewsInfo>();
    private List<FeaturePriceInfo> mFeaturePriceItems = new ArrayList<FeaturePriceInfo>();
    private List<SpotPriceInfo> mSpotPriceItems = new ArrayList<SpotPriceInfo>();

    // 新闻标签
    private PullToRefreshListView mNewsListView;
    // 价格标签
    private PullToRefreshScrollView mInfoPriceScrollView;
    private InScrollListView mSpotPriceListView;
    private InScrollListView mFuturesPriceListView;

    private NewsAdapter mNewsListAdapter;
    private NewsAdapter mNewsSpotPriceAdapter;
    private NewsAdapter mNewsFeaturePriceAdapter;

    private ImageView mAddBtn;

    /**
     * True only when onCreateView has just inflated a new view; reusing the cached view sets it
     * false so requestData does not reload data that is already shown.
     */
    public boolean isPrepared = false;

    /**
     * Whether the logged-in user follows this news type, and the id needed to remove that follow;
     * written by the check and add callbacks and read by the add button.
     */
    private boolean isFocus;
    private int mFocusId;

    private NewsType mNewsType;

    /**
     * Made in the constructor with this fragment as its callback target, so it exists before any
     * view is built.
     */
    private NewsListModel mNewsListModel;

    /**
     * The system makes the page again through this one after rotation or process death; onCreate
     * then takes the type back from the arguments.
     */
    public NewsListFragement() {
        this(new NewsType());
    }

    /**
     * Type and table type are also stored in the arguments so that the no-argument constructor
     * plus onCreate can restore them when the system recreates the fragment.
     */
    public NewsListFragement(NewsType newsType) {
        this.mNewsType = newsType;
        this.mNewsListModel = new NewsListModel(this);
        Bundle args = new Bundle();
        args.putInt("type", newsType.getType());
        args.putInt("tabletype", newsType.getTabletype());
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes the argument values back into mNewsType; after a recreation this replaces
        // whatever the freshly made NewsType held.
        mNewsType.setType(getArguments().getInt("type"));
        mNewsType.setTabletype(getArguments().getInt("tabletype"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reassigned on every call, so after a reattach it points at the current activity even
        // when the cached view is returned.
        main = (SelsanorMainActivity) getActivity();

        if (rootView != null) {
            isPrepared = false;
            return rootView;
        }
        isPrepared = true;

        // -1 selects the price page; any other value is a news category passed to loadNewsItem
        // and, as a string, to the follow calls.
        if (mNewsType.getType() == -1) { // 价格标签
            rootView = inflater.inflate(R.layout.information_price_page, null);
            // PullToRefreshScrollView控件
            mInfoPriceScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.info_price_now_scrollview);
            // 即时价格ListView控件
            mSpotPriceListView = (InScrollListView) rootView.findViewById(R.id.info_price_now_listview);
            // 期货价Listview控件
            mFuturesPriceListView = (InScrollListView) rootView.findViewById(R.id.info_price_futures_listview);

            // Flags 3 and 2 make the shared adapter class serve the futures list and the spot
            // list.
            mNewsFeaturePriceAdapter = new NewsAdapter(3);
            mNewsSpotPriceAdapter = new NewsAdapter(2);
            mSpotPriceListView.setAdapter(mNewsSpotPriceAdapter);
            mFuturesPriceListView.setAdapter(mNewsFeaturePriceAdapter);

            mInfoPriceScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                    // Reloads both price lists by table type; setNewsPrice or showErrorMsg stops
                    // the animation afterwards.
                    mNewsListModel.loadPrice(mNewsType.getTabletype());
                }
            });

        } else { // 新闻标签
            rootView = inflater.inflate(R.layout.information_news_page, null);
            mNewsListView = (PullToRefreshListView) rootView.findViewById(R.id.news_listview);
            mAddBtn = (ImageView) rootView.findViewById(R.id.info_news_add);

            mNewsListAdapter = new NewsAdapter(1);
            mNewsListView.setAdapter(mNewsListAdapter);

            mNewsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    // Old items are cleared first because onLoadItems only appends. Mode BOTH
                    // turns pull-up back on after setNoMoreData restricted it, and the first page
                    // is then loaded again with the follow state rechecked.
                    if (mNewsItems != null && mNewsItems.size() > 0) {
                        mNewsItems.clear();
                        mNewsListAdapter.notifyDataSetChanged();
                    }
                    mNewsListModel.resetPage();
                    mNewsListView.setMode(PullToRefreshBase.Mode.BOTH);
                    mNewsListModel.loadNewsItem(mNewsType.getType(), 1);
                    if (UserInfo.getInstance(main).getIsLogin()) {
                        mNewsListModel.checkFocus(UserInfo.getInstance(main).getUserId(), 3, String.valueOf(mNewsType.getType()));
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                    // Asks the model for the next page; results are appended by onLoadItems, and
                    // when none remain the model calls setNoMoreData.
                    mNewsListModel.loadMoreData();
                }
            });

            mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row comes from the list's own adapter and opens in the web view activity
                    // with its news id in the page address and its title as an extra.
                    NewsInfo newsInfo = (NewsInfo) parent.getAdapter().getItem(position);
                    Intent mIntent = new Intent(getActivity(), NewsWebViewActivity.class);
                    mIntent.putExtra("url", "http://news.example:1688/inform/newsInfo?newsId=" + newsInfo.getNEWS_ID());
                    mIntent.putExtra("title", newsInfo.getTITLE());
                    startActivity(mIntent);
                }
            });


            // 设置默认
            if (UserInfo.getInstance(main).getIsLogin()) {
                mAddBtn.setVisibility(View.VISIBLE);
            } else {
                mAddBtn.setVisibility(View.INVISIBLE);
            }

            mAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the follow. Only the request is sent here, and isFocus and the image
                    // change later in addFocusSuccess or deleteFocusSuccess.
                    if (!isFocus) {
                        mNewsListModel.addFocus(UserInfo.getInstance(main).getUserId(), 3, String.valueOf(mNewsType.getType()));
                    } else {
                        mNewsListModel.deleteFocus(mFocusId);
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, after onCreateView has set main and isPrepared.
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root is removed from its old container so the next onCreateView can return it
        // to a new one; Android refuses to add a view that still has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
    }

    /**
     * Price pages load by table type. News pages load page 1 and, for a logged-in user, check
     * whether this type is followed.
     */
    private void requestData() {
        if (isPrepared) {
            if (mNewsType.getType() == -1) {
                mNewsListModel.loadPrice(mNewsType.getTabletype());
            } else {
                mNewsListModel.loadNewsItem(mNewsType.getType(), 1);
                if (UserInfo.getInstance(main).getIsLogin()) {
                    mNewsListModel.checkFocus(UserInfo.getInstance(main).getUserId(), 3, String.valueOf(mNewsType.getType()));
                }
            }
        }
    }

    // 更新条目
    public void onLoadItems(List<NewsInfo> tmpItems) {
        // Ends any running pull animation, then appends; for example a first page of 10 and a
        // second of 10 leave 20 rows.
        if (mNewsListView.isRefreshing()) {
            mNewsListView.onRefreshComplete();
        }
        mNewsItems.addAll(tmpItems);
        mNewsListAdapter.notifyDataSetChanged();

        // Only a non-empty batch triggers the broadcast.
        if (tmpItems != null && tmpItems.size() > 0) {
            // 获取到数据，发出广播
            sendBroadcastChildinfo();
        }
    }

    // 设置实时价格数据
    public void setNewsPrice(List<FeaturePriceInfo> tFeaturePriceItems, List<SpotPriceInfo> tSpotPriceItems) {
        if (mInfoPriceScrollView.isRefreshing()) {
            mInfoPriceScrollView.onRefreshComplete();
        }
        // The lists are replaced by reference, which is enough because the adapters read these
        // fields each time. Only the futures list decides the broadcast, so spot data alone sends
        // none.
        this.mFeaturePriceItems = tFeaturePriceItems;
        this.mSpotPriceItems = tSpotPriceItems;
        mNewsFeaturePriceAdapter.notifyDataSetChanged();
        mNewsSpotPriceAdapter.notifyDataSetChanged();

        if (mFeaturePriceItems != null && mFeaturePriceItems.size() > 0) {
            // 获取到数据，发出广播
            sendBroadcastChildinfo();
        }
    }

    /**
     * 发送广播，以便获取信息区第一个Fragment数据
     */
    private void sendBroadcastChildinfo() {
        // Uses the action constant from InformationFragment with a true flag extra, and is skipped
        // while main is still unset.
        Intent i = new Intent(InformationFragment.CHILDINFO_ACTION);
        i.putExtra("isChildinfoData", true);
        if (main != null) {
            main.sendBroadcast(i);
        }
    }

    // 提示没有更多数据
    @Override
    public void setNoMoreData() {
        // After the last page the list stops refreshing and allows only pull-down, until a
        // pull-down sets mode BOTH again.
        super.setNoMoreData();
        mNewsListView.onRefreshComplete();
        mNewsListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void showErrorMsg(String error) {
        // Each view is checked for null because only the one matching the page type was ever
        // created.
        super.showErrorMsg(error);
        if (mNewsListView != null) {
            if (mNewsListView.isRefreshing()) {
                mNewsListView.onRefreshComplete();
            }
        }
        if (mInfoPriceScrollView != null && mInfoPriceScrollView.isRefreshing()) {
            mInfoPriceScrollView.onRefreshComplete();
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    // 加关注成功之后
    public void addFocusSuccess(int tmpFocusid) {
        // Keeps the id of the new follow so the next tap can delete it, and swaps the button to
        // the delete image.
        mFocusId = tmpFocusid;
        isFocus = true;
        main.CreateToast("关注成功");
        mAddBtn.setImageResource(R.drawable.information_delete);
    }

    // 删除关注之后
    public void deleteFocusSuccess() {
        // mFocusId keeps its old value, but the button only reads it while isFocus is true.
        isFocus = false;
        main.CreateToast("取消关注成功");
        mAddBtn.setImageResource(R.drawable.information_add);
    }

    /**
     * When the type is not followed the image is left as it is; only a followed result stores the
     * id and shows the delete image.
     */
    public void checkFocusSuccess(boolean tmpIsFocus, int tmpFocusId) {
        this.isFocus = tmpIsFocus;
        if (isFocus) {
            mFocusId = tmpFocusId;
            mAddBtn.setImageResource(R.drawable.information_delete);
        }
    }

    // 新闻条目和价格Adapter
    public class NewsAdapter extends BaseAdapter {

        /**
         * Picks both the data list and the row layout: 1 news, 2 spot prices, 3 futures. Any other
         * value gives an empty adapter.
         */
        private int flag;

        /**
         * 传入构造参数
         *
         * @param flag 传入1为新闻adapter，2为实时价格adapter, 3为期货价格adapter
         */
        public NewsAdapter(int flag) {
            this.flag = flag;
        }

        @Override
        public int getCount() {
            // Counts are read live from the fragment's fields, so a replaced price list is picked
            // up at the next notifyDataSetChanged.
            if (flag == 1) {
                return mNewsItems.size();
            } else if (flag == 2) {
                return mSpotPriceItems.size();
            } else if (flag == 3) {
                return mFeaturePriceItems.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (flag == 1) {
                return mNewsItems.get(position);
            } else if (flag == 2) {
                return mSpotPriceItems.get(position);
            } else if (flag == 3) {
                return mFeaturePriceItems.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each flag branch inflates its own layout only when convertView is null, relying on
            // each list having just one adapter so recycled rows already have the matching layout.
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // 新闻适配
            if (flag == 1) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.information_news_item, null);
                }
                TextView infoTitle = (TextView) convertView.findViewById(R.id.news_title);
                TextView infoTime = (TextView) convertView.findViewById(R.id.news_time);
                NewsInfo mNewsInfo = mNewsItems.get(position);
                infoTitle.setText(mNewsInfo.getTITLE());
                // ADDTIME is turned into a Date and shown as year-month-day only.
                infoTime.setText(SelsanorUtils.getFormatDate(new Date(mNewsInfo.getADDTIME()), "yyyy-MM-dd"));
                // 实时价格适配
            }
            if (flag == 2) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.information_now_price_item, null);
                }
                TextView nowItemName = (TextView) convertView.findViewById(R.id.now_price_item_name);
                TextView nowItemPrice = (TextView) convertView.findViewById(R.id.now_price_item_price);
                TextView nowItemAverage = (TextView) convertView.findViewById(R.id.now_price_item_average);
                TextView nowItemChange = (TextView) convertView.findViewById(R.id.now_price_item_change);

                // The change text is parsed only to pick its color: one for a rise, another for a
                // fall, and opaque black for exactly zero.
                float tmpChange = Float.valueOf(mSpotPriceItems.get(position).getMfloat());
                if (tmpChange > 0) {
                    nowItemChange.setTextColor(0xFFE60012);
                } else if (tmpChange < 0) {
                    nowItemChange.setTextColor(0xFF009944);
                } else {
                    nowItemChange.setTextColor(0xFF000000);
                }
                // The average is the midpoint of the low and high texts; for low "100" and high
                // "110" the price column shows "100-110" and the average shows "105.0".
                float tmpAverage = (Float.valueOf(mSpotPriceItems.get(position).getLow()) + Float.valueOf(mSpotPriceItems.get(position).getHight())) / 2;
                nowItemName.setText(mSpotPriceItems.get(position).getProduct());
                nowItemPrice.setText(mSpotPriceItems.get(position).getLow() + "-" + mSpotPriceItems.get(position).getHight());
                nowItemAverage.setText(String.valueOf(tmpAverage));
                nowItemChange.setText(mSpotPriceItems.get(position).getMfloat());
            }
            // 期货指数适配
            if (flag == 3) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.information_futures_price_item, null);
                }
                TextView futureItemName = (TextView) convertView.findViewById(R.id.futures_price_item_name);
                TextView futureItemPrice = (TextView) convertView.findViewById(R.id.futures_price_item_price);
                TextView futureItemChange = (TextView) convertView.findViewById(R.id.futures_price_item_change);
                TextView futureItemMaxPrice = (TextView) convertView.findViewById(R.id.futures_price_item_maxprice);
                TextView futureItemMinPrice = (TextView) convertView.findViewById(R.id.futures_price_item_minprice);

                // Same color rule as the spot rows. Name, last price, change, high and low are
                // then shown as the strings the model supplied.
                float tmpChange = Float.valueOf(mFeaturePriceItems.get(position).getMfloat());
                if (tmpChange > 0) {
                    futureItemChange.setTextColor(0xFFE60012);
                } else if (tmpChange < 0) {
                    futureItemChange.setTextColor(0xFF009944);
                } else {
                    futureItemChange.setTextColor(0xFF000000);
                }
                futureItemName.setText(mFeaturePriceItems.get(position).getName());
                futureItemPrice.setText(mFeaturePriceItems.get(position).getLast());
                futureItemChange.setText(mFeaturePriceItems.get(position).getMfloat());
                futureItemMaxPrice.setText(mFeaturePriceItems.get(position).getHigh());
                futureItemMinPrice.setText(mFeaturePriceItems.get(position).getLow());
            }
            return convertView;

        }
    }
}
