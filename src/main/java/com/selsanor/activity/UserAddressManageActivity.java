/*
 * Shows the signed-in user's saved addresses in a list and lets the user add, edit or delete them,
 * or pick one when the screen is started with the picker action. The model is asked for the list
 * by user id, and the public getAddressListSuccess replaces mAddressItems in place and refreshes
 * the adapter. deleteAddressSuccess and an OK result from the add or edit screen both just ask the
 * model for the list again. Each row's address line is built from province and city names looked
 * up in the local database by the bean's area id.
 */
package com.selsanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.UserAddressBean;
import com.selsanor.database.DatabaseManager;
import com.selsanor.entity.CityInfo;
import com.selsanor.model.UserAddressManageModel;

import java.util.ArrayList;
import java.util.List;

public class UserAddressManageActivity extends BaseActivity {

    private ListView mAddressListview;
    private Button mAddBtn;
    private listAdapter mAdapter;
    /**
     * The adapter and the picker both read this one instance, so it is cleared and refilled in
     * place, never reassigned.
     */
    private List<UserAddressBean> mAddressItems = new ArrayList<>();
    private Context mContext;
    private UserAddressManageModel mModel;

    /**
     * Add and edit share this request code, so onActivityResult reloads the list after either one
     * returns RESULT_OK.
     */
    private final static int FOR_ADD_ADDRESS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.user_address_manage_activity);
        // The model must exist before initViews, which asks it for the address list.
        mModel = new UserAddressManageModel(this);

        initViews();
    }

    private void initViews() {
        setTitle( "常用地址");
        mAddressListview = (ListView) findViewById(R.id.address_list);
        mAddBtn = (Button) findViewById(R.id.add_btn);

        mAdapter = new listAdapter();
        mAddressListview.setAdapter(mAdapter);
        TextView emptyView = new TextView(mContext);
        emptyView.setText("没有更多数据");
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(0xff202020);
        ((ViewGroup) mAddressListview.getParent()).addView(emptyView);
        mAddressListview.setEmptyView(emptyView);
        // Until a result arrives, mAddressItems is empty and the empty view is shown.
        mModel.getAddressList(UserInfo.getInstance(mContext).getUserId());
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addressIntent = new Intent(mContext, UserAddAddressActivity.class);
                // Add sends no address. The edit button sends UPDATE_ADDRESS together with the
                // bean under "userAddress".
                addressIntent.putExtra("flag", UserAddAddressActivity.ADD_ADDRESS);
                startActivityForResult(addressIntent,FOR_ADD_ADDRESS);
            }
        });

        // Row taps return a result only under this action; otherwise rows ignore taps, while their
        // edit and delete buttons still work.
        if("com.selsanor.wms.PICKER_ADDRESS".equals(getIntent().getAction())){
            mAddressListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The launching intent is sent back as the result, carrying the tapped bean
                    // under "address"; position indexes mAddressItems directly.
                    Intent intent = getIntent();
                    intent.putExtra("address",mAddressItems.get(position));
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }

    /**
     * Replaces the whole list instead of appending, so repeated loads never duplicate rows.
     */
    public void getAddressListSuccess(List<UserAddressBean> addressList) {
        mAddressItems.clear();
        mAddressItems.addAll(addressList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rather than removing the row locally, the list is fetched again so it matches the stored
     * data.
     */
    public void deleteAddressSuccess() {
        mModel.getAddressList(UserInfo.getInstance(mContext).getUserId());
    }

    private class listAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAddressItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mAddressItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when earlier rows are removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Recycled rows are reused, but every binding below runs each time, and the listeners
            // capture the final item, so a recycled row's buttons act on its current address.
            if(convertView == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
            }
            final UserAddressBean item = (UserAddressBean) getItem(position);
            TextView linkNameText = (TextView) v.findViewById(R.id.link_name_text);
            linkNameText.setText(item.getLinkmanename());
            TextView linkTelText = (TextView) v.findViewById(R.id.link_tel_text);
            linkTelText.setText(item.getLinktel());
            DatabaseManager dbManager = new DatabaseManager(mContext);
            CityInfo cityInfo = dbManager.getCityInfo(item.getAreaid());
            // The province is found through the city's parent id; for province "A", city "B" and
            // detail "C" the text is "A B C".
            String addressText = dbManager.getProvinceById(cityInfo.getParentid()).getName()+
                    " "+cityInfo.getName() +" "+ item.getDetailaddress();

            TextView linkAddressText = (TextView) v.findViewById(R.id.link_address_text);
            linkAddressText.setText(addressText);
            v.findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent addressIntent = new Intent(mContext, UserAddAddressActivity.class);
                    addressIntent.putExtra("flag", UserAddAddressActivity.UPDATE_ADDRESS);
                    addressIntent.putExtra("userAddress", item);
                    startActivityForResult(addressIntent,FOR_ADD_ADDRESS);

                }
            });
            v.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the id goes to the model; the row stays until deleteAddressSuccess
                    // triggers a reload.
                    mModel.deleteAddress(item.getClientaddressid());
                }
            });

            return v;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the current list unchanged.
        if (requestCode == FOR_ADD_ADDRESS && resultCode == RESULT_OK) {
            mModel.getAddressList(UserInfo.getInstance(mContext).getUserId());

        }
    }
}
