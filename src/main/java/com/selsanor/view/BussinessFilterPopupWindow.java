/*
 * Builds a full-screen popup of four grids (sell type, parent product type, product name,
 * province) filled from a string-array resource and a SellListSeachType. When Done is tapped, it
 * reports the chosen parent type's table type, product name and province id to a listener.
 * Choosing a parent type refills the product-name list from that type's children, and Reset
 * re-checks the first entry in every grid and refills the products the same way. The caller builds
 * it with the view it drops below and toggles it with show. Closing it by any path unselects that
 * view.
 */
package com.selsanor.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.entity.NewsType;
import com.selsanor.entity.ProvinceInfo;
import com.selsanor.entity.SellListSeachType;

import java.util.ArrayList;

public class BussinessFilterPopupWindow implements View.OnClickListener
        , AdapterView.OnItemClickListener {
    private onFilterDoneListener mListener;
    private Context mContext;
    private View mDropView;
    private PopupWindow mPopupWindow;

    private MyGridView mSellTypeGrid;
    private MyGridView mParentTypeGrid;
    private MyGridView mProductNameGrid;
    private MyGridView mProvinceGrid;

    /**
     * Each display list keeps the same order as its source, so a grid position is also an index
     * into the matching SellListSeachType list.
     */
    private ArrayList<String> mSellTypes = new ArrayList<>();
    private ArrayList<String> mProvines = new ArrayList<>();
    private ArrayList<String> mParentTypes = new ArrayList<>();
    /**
     * Shared by reference with mChildTypesAdapter, and onItemClick refills it in place.
     */
    private ArrayList<String> mChildTypes = new ArrayList<>();

    private FilterAdapter mSellTypesAdapter;
    private FilterAdapter mProvinceAdapter;
    private FilterAdapter mParentTypesAdapter;
    private FilterAdapter mChildTypesAdapter;

    private SellListSeachType mSeachType;

    public BussinessFilterPopupWindow(Context context, View dropView
            , SellListSeachType seachType, onFilterDoneListener listener) {
        this.mContext = context;
        this.mSeachType = seachType;
        this.mDropView = dropView;
        this.mListener = listener;
        String[] sellTypes = context.getResources().getStringArray(R.array.sell_types);
        for (String type : sellTypes) {
            mSellTypes.add(type);
        }
        for (NewsType type : mSeachType.getProductTypes()) {
            mParentTypes.add(type.getName());
        }
        for (ProvinceInfo info : mSeachType.getProvinceInfos()) {
            mProvines.add(info.getName());
        }

        // getProductTypes must hold at least one type, since the first product names come from the
        // first type's children.
        for (NewsType type : mSeachType.getProductTypes().get(0).getList()) {
            mChildTypes.add(type.getName());
        }

        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the PopupWindow's MATCH_PARENT size governs the content.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.bussiness_other_filter_view, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT
                ,  ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs on every dismissal (space view, Done, or a second show call) and clears the drop
        // view's selected state.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDropView.setSelected(false);
            }
        });
        mSellTypeGrid = (MyGridView) view.findViewById(R.id.selltype_grid);
        mParentTypeGrid = (MyGridView) view.findViewById(R.id.parentType_grid);
        mProductNameGrid = (MyGridView) view.findViewById(R.id.productName_grid);
        mProvinceGrid = (MyGridView) view.findViewById(R.id.province_grid);
        // Only the parent-type grid reports item clicks; the other grids just hold their checked
        // position.
        mParentTypeGrid.setOnItemClickListener(this);

        mSellTypesAdapter = new FilterAdapter(mContext, mSellTypes);
        mSellTypeGrid.setAdapter(mSellTypesAdapter);

        mParentTypesAdapter = new FilterAdapter(mContext, mParentTypes);
        mParentTypeGrid.setAdapter(mParentTypesAdapter);

        mChildTypesAdapter = new FilterAdapter(mContext, mChildTypes);
        mProductNameGrid.setAdapter(mChildTypesAdapter);

        mProvinceAdapter = new FilterAdapter(mContext, mProvines);
        mProvinceGrid.setAdapter(mProvinceAdapter);

        // Starts with the first entry of every grid checked, matching the product list built from
        // the first parent type.
        mSellTypeGrid.setItemChecked(0, true);
        mParentTypeGrid.setItemChecked(0, true);
        mProductNameGrid.setItemChecked(0, true);
        mProvinceGrid.setItemChecked(0, true);

        // Tapping the space view closes the popup without notifying the listener.
        view.findViewById(R.id.space_view).setOnClickListener(this);
        Button resetButton = (Button) view.findViewById(R.id.reset_button);
        Button doneButton = (Button) view.findViewById(R.id.done_button);
        resetButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.space_view:
                mPopupWindow.dismiss();
                break;
            case R.id.reset_button:
                mSellTypeGrid.setItemChecked(0, true);
                mParentTypeGrid.setItemChecked(0, true);
                mProductNameGrid.setItemChecked(0, true);
                mProvinceGrid.setItemChecked(0, true);
                // The product grid goes back to the first parent type's products.
                onItemClick(mParentTypeGrid, null, 0, 0);
                break;
            case R.id.done_button:
                // These positions are used unchanged as list indexes.
                int typePos = mParentTypeGrid.getCheckedItemPosition();
                int productPos = mProductNameGrid.getCheckedItemPosition();
                int provincePos = mProvinceGrid.getCheckedItemPosition();
                // Sends the parent type's table type rather than its name, the product name string
                // itself, and the province's id. For example, checked positions 1, 0 and 2 give
                // getProductTypes().get(1).getTabletype(), mChildTypes.get(0) and
                // getProvinceInfos().get(2).getId().
                mListener.onFilterDone(mSeachType.getProductTypes().get(typePos).getTabletype()
                        , mChildTypes.get(productPos), mSeachType.getProvinceInfos().get(provincePos).getId());
                mPopupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switching on the grid id lets Reset call this directly with a null view and id 0,
        // neither of which is read.
        switch (parent.getId()) {
            case R.id.parentType_grid:
                // Refills the same list object the product adapter holds, so setDataItems only
                // reassigns that reference and triggers a redraw.
                mChildTypes.clear();
                for (NewsType type : mSeachType.getProductTypes().get(position).getList()) {
                    mChildTypes.add(type.getName());
                }
                mChildTypesAdapter.setDataItems(mChildTypes);
                // Resets the product choice to the first child of the newly chosen type.
                mProductNameGrid.setItemChecked(0, true);
                break;
            default:
                break;
        }
    }

    /**
     * Acts as a toggle: a call while the popup is open closes it instead.
     */
    public void show(Activity activity) {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // From API 24 the popup is placed by window coordinates at the drop view's bottom
            // edge. For example, a view whose top is at y 200 with height 48 gives x 0, y 248.
            // Older versions use showAsDropDown below the view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                mDropView.getLocationInWindow(location);
                mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY
                        , 0, location[1] + mDropView.getHeight());
            } else {
                mPopupWindow.showAsDropDown(mDropView);
            }
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * Shows each string in a text item and keeps the caller's list reference rather than a copy,
     * so edits to that list appear after notifyDataSetChanged.
     */
    class FilterAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<String> mItems;
        private int mSelectedIndex;

        public FilterAdapter(Context context, ArrayList<String> items) {
            this.mContext = context;
            this.mItems = items;
        }

        public void setDataItems(ArrayList<String> items) {
            mItems = items;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so callers rely on positions, not ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Reuses convertView when given; the filter_item_text layout's root must be a TextView
            // for the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_item_text, null);
            }
            TextView tv = (TextView) convertView;
            tv.setText(mItems.get(position));
            return convertView;
        }
    }

    /**
     * Receives the Done result: typeId is the parent type's table type and provinceId is the
     * province's id.
     */
    public interface onFilterDoneListener {
        public void onFilterDone(int typeId, String productName, int provinceId);
    }
}
