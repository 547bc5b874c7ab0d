/*
 * Drives the home screen: a fixed grid of shortcut tiles, a list of recent deals, a ticker line
 * and a carousel. Once the view exists it asks HomeModel for update info and home data. The model
 * answers through processAppUpdateInfo, which may open an update dialog for a result, and through
 * loadHomeDataSuccess, which fills the list, ticker and carousel. An OK result from the dialog
 * starts a download whose id is kept in mDownloadId. CompleteReceiver, registered in onCreateView,
 * matches completion broadcasts against that id and launches the package installer.
 */
package com.selsanor.fragment;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.FileDownLoadManager;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.activity.AppUpdateDialog;
import com.selsanor.activity.LoginActivity;
import com.selsanor.activity.NewsWebViewActivity;
import com.selsanor.activity.SelsanorMainActivity;
import com.selsanor.activity.UserFocusActivity;
import com.selsanor.bean.HomeInfoBean;
import com.selsanor.entity.AppUpdateInfo;
import com.selsanor.model.HomeModel;
import com.selsanor.view.CarouselView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment {
    /**
     * Request code for the update dialog; onActivityResult starts the download only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_APP_UPDATE = 100;
    /**
     * Request code passed when the focus shortcut opens the login screen for a logged-out user.
     */
    private static final int FOR_LOGIN = 200;
    private Context mContext;
    private CarouselView mCarouselView;
    private TextView mTickText;
    private ListView dealItemListView;
    private GridView shortCutGridView;
    private listAdapter dealItemsAdapter;
    private HomeModel mModel;
    /**
     * Shortcut tiles in display order. Each map holds "item" as the key compared on click and in
     * getView, "view" as a drawable id and "text" as the label, which the "add" tile lacks.
     */
    private ArrayList<HashMap<String, Object>> shortCutItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Backing list of the deal ListView; loadHomeDataSuccess refills it in place, so the adapter
     * keeps reading the same list object.
     */
    private ArrayList<HomeInfoBean> dealItemList = new ArrayList<HomeInfoBean>();
    /**
     * Latest tips entry from the home data; it stays null until the first load, and the ticker
     * click does nothing while it is null.
     */
    private HomeInfoBean mTradingTips;
    private SelsanorMainActivity main;

    /**
     * Kept from processAppUpdateInfo so onActivityResult can read the download URL and version
     * after the dialog returns.
     */
    private AppUpdateInfo mAppUpdateInfo;
    /**
     * Id of the started update download; the receiver ignores completions carrying any other id.
     */
    private long mDownloadId;
    private CompleteReceiver mDownloadReceiver = new CompleteReceiver();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests are sent only after onCreateView has created the model and the views that
        // their callbacks update.
        mModel.requestUpdateVersion(1);
        mModel.loadHomeData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        mContext = getActivity();
        // Created before onViewCreated uses it; the model is given this fragment to call back
        // into.
        mModel = new HomeModel(this);
        // The cast requires the host to be SelsanorMainActivity, whose setChecked the shortcut
        // clicks use to switch tabs.
        main = (SelsanorMainActivity) getActivity();
        initViews(view);

        IntentFilter downloadFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the activity so DownloadManager completions reach this fragment; onDestroy
        // unregisters it.
        getActivity().registerReceiver(mDownloadReceiver, downloadFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mDownloadReceiver);
    }

    private void initViews(View view) {
        mCarouselView = (CarouselView) view.findViewById(R.id.carousel_view);
        shortCutGridView = (GridView) view.findViewById(R.id.shortcut_gridview);
        mTickText = (TextView) view.findViewById(R.id.deal_tick_text);
        dealItemListView = (ListView) view.findViewById(R.id.deal_item_list);

        loadShortCutItems();
        // Flag 1 makes the adapter serve shortCutItems through the grid item layout, so the list
        // is filled just before this.
        shortCutGridView.setAdapter(new listAdapter(1));
        shortCutGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The position indexes shortCutItems in the order loadShortCutItems built it. The
                // storage, logistics, finance and add tiles match no branch, so a click on them
                // does nothing.
                HashMap<String, Object> shortcutItem = shortCutItems.get(position);
                if ("price".equals(shortcutItem.get("item"))) {
                    main.setChecked(2);
                }
                if ("info".equals(shortcutItem.get("item"))) {
                    main.setChecked(1);
                }
                if ("business".equals(shortcutItem.get("item"))) {
                    main.setChecked(3);
                }
                if ("focus".equals(shortcutItem.get("item"))) {
                    // A logged-in user goes straight to the focus list; otherwise the login screen
                    // is started for a result under FOR_LOGIN.
                    if (UserInfo.getInstance(mContext).getIsLogin()) {
                        Intent intent = new Intent(mContext, UserFocusActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        getActivity().startActivityForResult(intent, FOR_LOGIN);
                    }
                }
            }
        });

        // Kept in a field so loadHomeDataSuccess can notify it after the deal list changes.
        dealItemsAdapter = new listAdapter(2);
        dealItemListView.setAdapter(dealItemsAdapter);

        mTickText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTradingTips!=null){
                    Intent intent=new Intent(mContext,NewsWebViewActivity.class);
                    // getNewsId cuts the news id out of the tip's link and appends it to a fixed
                    // news URL; the tip's subheading becomes the page title.
                    intent.putExtra("url","http://news-app.example:1688/inform/newsInfo?newsId="+getNewsId(mTradingTips.getLINKURL()));
                    intent.putExtra("title",mTradingTips.getSUBHEADING());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    /**
     * For a link ending "item-42.html" begin points at the "-" and end at the ".", giving "42".
     * With no "-", begin is -1 and the text from the start up to the last dot is returned.
     */
    private String getNewsId(String url){
        // the id is the part between the last "-" and the last "."
        int begin=url.lastIndexOf("-");
        int end=url.lastIndexOf(".");
        return url.substring(begin+1, end);
    }

    /**
     * Compares versions part by part between the dots, a part of more digits being the larger, so
     * "1.10" is after "1.9"; a missing part counts as "0".
     */
    private int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            String part1 = i < parts1.length ? parts1[i] : "0";
            String part2 = i < parts2.length ? parts2[i] : "0";
            // Comparing "1.10" with "1.9": the first parts "1" and "1" tie, then the second parts
            // differ in length, 2 - 1 = 1, so the result is positive. Parts of equal length
            // compare as strings, which orders equal-length digit runs by value.
            int result = part1.length() != part2.length() ? part1.length() - part2.length() : part1.compareTo(part2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }


    /**
     * Stores the offered update first, so onActivityResult can read it even when the dialog is
     * skipped here.
     */
    public void processAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        mAppUpdateInfo = appUpdateInfo;
        try {
            String curVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            String newVersion = UserInfo.getInstance(mContext).getNewVersion();
            // An ignored version is skipped only while it matches the new version stored in
            // UserInfo; a different offered version is checked again.
            if (appUpdateInfo.getAppVersionNumber().equals(newVersion)
                    && UserInfo.getInstance(mContext).getIgnoreUpdateVersion()) {
                return;
            }
            // The dialog opens only when the installed version name sorts strictly before the
            // offered one; an equal or newer install does nothing.
            if (compareVersion(curVersion, appUpdateInfo.getAppVersionNumber()) < 0) {
                Intent intent = new Intent(mContext, AppUpdateDialog.class);
                intent.putExtra("appUpdateInfo", appUpdateInfo);
                getActivity().startActivityForResult(intent, REQUEST_APP_UPDATE);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // A missing package info for this app only skips the update check.
            e1.printStackTrace();
        }
    }

    public void loadHomeDataSuccess(HomeInfoBean bean) {
        // Clears and refills before notifying, so the adapter sees the new count and rows
        // together.
        dealItemList.clear();
        dealItemList.addAll(bean.getTradingDynamic());
        dealItemsAdapter.notifyDataSetChanged();
        mTickText.setText(bean.getTradingTips().getSUBHEADING());
        mCarouselView.setData(bean.getCarouselPicture());
        // Stored so the ticker click can build the news link from this entry.
        mTradingTips=bean.getTradingTips();
    }

    /**
     * Builds the eight tiles in grid order. The "item" values are what the click listener and
     * getView compare, so renaming one changes which branch it reaches.
     */
    private void loadShortCutItems() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("item", "focus");
        map.put("view", R.drawable.home_focus_button);
        map.put("text", "关注");
        shortCutItems.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("item", "price");
        map1.put("view", R.drawable.home_price_button);
        map1.put("text", "报价");
        shortCutItems.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("item", "info");
        map2.put("view", R.drawable.home_info_button);
        map2.put("text", "资讯");
        shortCutItems.add(map2);

        HashMap<String, Object> map3 = new HashMap<String, Object>();
        map3.put("item", "business");
        map3.put("view", R.drawable.home_business_button);
        map3.put("text", "交易");
        shortCutItems.add(map3);


        HashMap<String, Object> map4 = new HashMap<String, Object>();
        map4.put("item", "storage");
        map4.put("view", R.drawable.home_storage_button);
        map4.put("text", "仓储");
        shortCutItems.add(map4);

        HashMap<String, Object> map5 = new HashMap<String, Object>();
        map5.put("item", "logistics");
        map5.put("view", R.drawable.home_logistics_button);
        map5.put("text", "物流");
        shortCutItems.add(map5);

        HashMap<String, Object> map6 = new HashMap<String, Object>();
        map6.put("item", "finance");
        map6.put("view", R.drawable.home_finance_button);
        map6.put("text", "融资");
        shortCutItems.add(map6);


        HashMap<String, Object> map7 = new HashMap<String, Object>();
        map7.put("item", "add");
        map7.put("view", R.drawable.home_add_button);
        shortCutItems.add(map7);
    }

    /**
     * One adapter class serves both views: flag 1 reads shortCutItems for the grid, flag 2 reads
     * dealItemList for the deal list, and any other flag gives an empty adapter.
     */
    public class listAdapter extends BaseAdapter {

        private int flag;

        public listAdapter(int f) {
            flag = f;
        }

        @Override
        public int getCount() {
            if (flag == 1) return shortCutItems.size();
            if (flag == 2) return dealItemList.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (flag == 1) return shortCutItems.get(position);
            if (flag == 2) return dealItemList.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (flag == 1) {
                if (convertView == null) {
                    // A recycled row is reused as is, and only its image and text fields are reset
                    // below.
                    convertView = inflater.inflate(R.layout.home_gridview_item, null);
                }

                ImageView iv = (ImageView) convertView.findViewById(R.id.item_iv);
                TextView tv = (TextView) convertView.findViewById(R.id.item_title);

                HashMap<String, Object> map = shortCutItems.get(position);
                iv.setImageResource((int) map.get("view"));
                // The "add" tile has no "text" entry, so its label is hidden rather than set.
                if ("add".equals(map.get("item"))) {
                    tv.setVisibility(View.INVISIBLE);
                } else {
                    tv.setText((String) map.get("text"));
                }
                // Tiles that the click listener does not handle are drawn with gray text.
                if ("add".equals(map.get("item")) || "finance".equals(map.get("item")) || "logistics".equals(map.get("item")) || "storage".equals(map.get("item"))) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.gray));
                }

            }

            if (flag == 2) {

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.deal_items_layout, null);
                }

                TextView item_name = (TextView) convertView.findViewById(R.id.item_name);
                TextView item_value = (TextView) convertView.findViewById(R.id.item_value);
                TextView item_status = (TextView) convertView.findViewById(R.id.item_status);

                //保留1位小数
                NumberFormat formater = NumberFormat.getInstance();
                // With exactly one decimal and half-up rounding, 12.25 shows as "12.3" and 5 as
                // "5.0"; grouping and the decimal sign follow the default locale.
                formater.setRoundingMode(RoundingMode.HALF_UP);
                formater.setMinimumFractionDigits(1);
                formater.setMaximumFractionDigits(1);

                HomeInfoBean item = (HomeInfoBean) getItem(position);
                item_name.setText(item.getTRANCODE());
                // Product name, formatted amount and unit are joined with no separators, and every
                // row shows the same fixed status text.
                item_value.setText(item.getPRODUCTNAME() + formater.format(item.getAMOUNT()) + item.getUNIT());
                item_status.setText("已成交");
            }

            return convertView;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result starts the download; any other result leaves mDownloadId unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_APP_UPDATE:
                    // The version number fills two arguments of downLoadFile; the returned id is
                    // kept for CompleteReceiver to match.
                    mDownloadId = FileDownLoadManager.getInstance(MyApplication.getInstance()).
                            downLoadFile(mAppUpdateInfo.getDownloadUrl(), mAppUpdateInfo.getAppVersionNumber(),
                                    mAppUpdateInfo.getAppVersionNumber(), "application/vnd.android.package-archive");
                    break;
            }
        }
    }

    /**
     * Receives every DownloadManager completion on the device, so it acts only on the id kept in
     * mDownloadId.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the id extra yields -1.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == mDownloadId) {
                Uri uri = FileDownLoadManager.getInstance(MyApplication.getInstance()).getDownloadUri(downloadId);
                if (uri != null) {
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the installer is started from the receiver's
                    // context rather than from an activity.
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntent);
                } else {
                    // If getDownloadUri returns null, the failure is only logged and no installer
                    // opens.
                    Log.e("DownloadManager", "download error");
                }
            }
        }
    }
}
