/*
 * Shows news in two levels: a sliding menu of main categories, and under it a tabbed pager of
 * child categories for the selected one. Category lists reach updateMainTitle either from
 * NewsInfoModel, which initViews asks, or from a bundled asset read in onCreateView when UserInfo
 * reports the app as launched. A new list selects the first category. onSelectedMenu rebuilds the
 * pager from that category's children and reuses one list fragment per child type. A broadcast
 * sets a flag that stops the pager from being rebuilt when the fragment is shown again.
 */
package com.selsanor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.CommonResult;
import com.selsanor.bean.PageRows;
import com.selsanor.entity.NewsType;
import com.selsanor.model.NewsInfoModel;
import com.selsanor.view.SlidingMenuView;
import com.selsanor.view.SlidingTabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InformationFragment extends BaseFragment implements SlidingMenuView.OnSlidingMenuSelected {
    private ViewPager mChildInfoViewPager;
    private SlidingTabLayout mChildTitleTabBar;
    private SlidingMenuView mMainSlidingMenuView;
    /**
     * Public so that other code can send this action to set isChildinfoData.
     */
    public static final String CHILDINFO_ACTION = "childinfo_action";//广播action
    private NewsInfoModel mNewsInfoModel;

    private List<NewsType> mNewsTypes;
    /**
     * While this is true, showing the fragment again keeps the current pager instead of
     * reselecting mMainIndex.
     */
    private boolean isChildinfoData = false;//是否需要重新加载子节点新闻
    private int mMainIndex = 0;
    /**
     * Holds one list fragment per child type across menu switches; lookups depend on NewsType's
     * equals and hashCode.
     */
    private HashMap<NewsType, NewsListFragement> mCacheFragment = new HashMap<NewsType, NewsListFragement>();

    /**
     * 新闻——新闻主标题、子标题接受调整的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action updates the flag, and a missing extra sets it to false.
            if (intent != null && intent.getAction().equals(CHILDINFO_ACTION)) {
                isChildinfoData = intent.getBooleanExtra("isChildinfoData",
                        false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the model exists before initViews asks it for the news types.
        mNewsInfoModel = new NewsInfoModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.information_fragment, container,
                false);
        initViews(view);
        // Bundled titles are shown at once only when UserInfo reports the app as launched;
        // otherwise the menu waits for the model's result.
        if (UserInfo.getInstance(getActivity()).getIsLaunched())
            loadDefaultTitles();
        return view;
    }

    private void initViews(View view) {
        mMainSlidingMenuView = (SlidingMenuView) view
                .findViewById(R.id.main_title_bar);
        mChildTitleTabBar = (SlidingTabLayout) view.findViewById(R.id.child_title_bar);
        mChildInfoViewPager = (ViewPager) view.findViewById(R.id.child_info_viewpager);
        mMainSlidingMenuView.setOnSlidingMenuSelected(this);
        mMainSlidingMenuView.setSelectedIndicatorColors(Color.TRANSPARENT);
        mMainSlidingMenuView.setDividerColors(Color.TRANSPARENT);
        mMainSlidingMenuView.setTitleType(Color.WHITE, 18);

        mChildTitleTabBar.setSelectedIndicatorColors(Color.TRANSPARENT);
        mChildTitleTabBar.setDividerColors(Color.TRANSPARENT);
        mChildTitleTabBar.setTitleType(14, Color.BLACK, 0xff2e5ea8);
        mNewsInfoModel.loadNewsType();
    }

    /**
     * 读取default——titles
     */
    private void loadDefaultTitles() {
        try {
            // Reads the whole asset into one string, joining lines without separators, then parses
            // it as a CommonResult of paged NewsType rows.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    getContext().getAssets().open("default_types")));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
            Type type = new TypeToken<CommonResult<PageRows<NewsType>>>() {
            }.getType();
            CommonResult<PageRows<NewsType>> result = new Gson().fromJson(sb.toString(),
                    type);
            List<NewsType> list = result.getData().getRows();
            List<String> allTitles = new ArrayList<String>();
            NewsType bean;
            for (int i = 0; i < list.size(); i++) {
                bean = list.get(i);
                allTitles.add(bean.getName());
                // Categories with tabletype 3 through 8 get an extra first child of type -1 that
                // carries the parent's tabletype, so their pager opens on that tab.
                if (bean.getTabletype() >= 3 && bean.getTabletype() <= 8) {
                    NewsType newsType = new NewsType();
                    newsType.setName("报价");
                    newsType.setType(-1);
                    newsType.setTabletype(bean.getTabletype());
                    bean.getList().add(0, newsType);
                }
            }
            // The reader is closed only on success; an IOException skips the title update.
            bf.close();
            updateMainTitle(allTitles, list);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void updateMainTitle(List<String> titles, List<NewsType> newsTypes) {
        // 如果当前数据和之前数据相等//
        if (mNewsTypes != null && mNewsTypes.equals(newsTypes)) {
            return;
        }
        // 保存最后一次有效数据//
        mNewsTypes = newsTypes;

        // 刷新UI//
        mMainSlidingMenuView.setTitles(titles);
        // Any new list resets the selection to the first main category.
        onSelectedMenu(0);
    }

    /**
     * 新闻选项卡切换（保存子卡点击状态）
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reselects the last main category only when the fragment is shown, the network is
        // available, it is attached, no broadcast has set isChildinfoData, and categories have
        // loaded.
        if (!hidden && MyApplication.getInstance().isNetWork() && isAdded() && !isChildinfoData && mNewsTypes != null) {
            //子选项卡重置到对应主选项则
            onSelectedMenu(mMainIndex);
        }
    }

    /**
     * 滑动主标题
     */
    @Override
    public void onSelectedMenu(int index) {
        // Set before the lookup, so mMainIndex always holds the last index requested.
        mMainIndex = index;
        List<NewsType> tempList = mNewsTypes.get(mMainIndex).getList();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> lastTitles = new ArrayList<String>();
        for (NewsType childType : tempList) {
            lastTitles.add(childType.getName());
            NewsListFragement fragement;
            // Reusing cached fragments keeps each child tab's fragment object across switches
            // between main categories.
            if (mCacheFragment.containsKey(childType)) {
                fragement = mCacheFragment.get(childType);
            } else {
                fragement = new NewsListFragement(childType);
                mCacheFragment.put(childType, fragement);
            }
            fragments.add(fragement);
        }
        // A fresh adapter on the child fragment manager is built for every selection; the tab bar
        // is bound again after setAdapter so it shows the new titles.
        TabViewPager pageAdapte = new TabViewPager(getChildFragmentManager(),
                fragments, lastTitles);
        // Keeps one page on each side of the current one alive.
        mChildInfoViewPager.setOffscreenPageLimit(1);
        mChildInfoViewPager.setAdapter(pageAdapte);
        mChildTitleTabBar.setViewPager(mChildInfoViewPager);
    }

    /**
     * Serves prebuilt pages. The count comes from the titles, which onSelectedMenu fills one per
     * fragment, so both lists have the same length.
     */
    class TabViewPager extends FragmentStatePagerAdapter {
        private List<String> mTitles;
        private ArrayList<Fragment> mFragments;

        public TabViewPager(FragmentManager fm, ArrayList<Fragment> fragments,
                            List<String> titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHILDINFO_ACTION);
        // Registered while resumed and unregistered in onPause, so broadcasts sent while paused
        // are not received.
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }
}
