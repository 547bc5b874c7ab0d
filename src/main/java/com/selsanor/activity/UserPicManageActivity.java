/*
 * Lists the user's pictures page by page from UserPicManageModel and lets the user tick rows,
 * which keeps mSelectItems and the "共N项" count in step. In normal mode the ticked pictures can be
 * deleted, and new ones uploaded: a popup menu chooses gallery or camera, the result is resized
 * into a temp file, the user picks a product category, and the file is sent under that category.
 * In the "com.selsanor.choosePic" mode the save button writes up to three ticked pictures into the
 * sell info and returns it as the result. After a delete or upload succeeds the list is cleared
 * and reloaded from page 1.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsanor.MyApplication;
import com.selsanor.R;
import com.selsanor.bean.UserPicBean;
import com.selsanor.bean.UserSellInfoBean;
import com.selsanor.entity.NewsType;
import com.selsanor.model.UserPicManageModel;
import com.selsanor.utils.SelsanorUtils;
import com.selsanor.view.ChooseProductPopwindow;
import com.selsanor.view.MenuPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片管理
 * 
 */
public class UserPicManageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * In the "com.selsanor.choosePic" action this screen picks up to three pictures for "sellInfo"
	 * and returns them. Otherwise it deletes and uploads pictures.
	 */
	private PullToRefreshListView mPicListView;
	/**
	 * Rebuilt on every bind, so the checkbox state always comes from each bean's selected flag.
	 */
	private listAdapter mAdapter;
	private List<UserPicBean> mPicItems = new ArrayList<UserPicBean>();
	private UserPicManageModel mModel;
	private TextView mAllText;
	private CheckBox mAllSelect;
	/**
	 * Ticked beans in the order they were ticked, or in list order after select-all; doGetPic
	 * fills filename1 to filename3 in this order.
	 */
	private List<UserPicBean> mSelectItems = new ArrayList<UserPicBean>();
	private LinearLayout mDeleteBtn ;
	private MenuPop mPopMenu;
	/**
	 * Path of the resized copy that is uploaded; uploadFileSuccess deletes that file.
	 */
	private String resizePath;
	/**
	 * Where the camera writes its photo, or the uri of the gallery pick; saved across recreation.
	 */
	private Uri mTempFileUri;
	private Button mUploadBtn;
	/**
	 * Category tree for the product popup; null until getProductDataSuccess delivers it.
	 */
	private List<NewsType> mProducts;
	private Context mContext;
	private TextView mAllNumText;
	private TextView mSaveBtn;
	/**
	 * The two request codes tell onActivityResult whether a gallery or a camera result came back.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private UserSellInfoBean mSellInfo;//发货用的userinfo
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_pic_manage_activity);
		mModel = new UserPicManageModel(this);
		// The camera may outlive this screen; the uri it writes to comes back with the saved state.
		if(savedInstanceState != null){
			mTempFileUri = savedInstanceState.getParcelable("tempFileUri");
		}
		// The action decides the mode here and again in initViews.
		if("com.selsanor.choosePic".equals(getIntent().getAction())){
			mSellInfo = (UserSellInfoBean)getIntent().getSerializableExtra("sellInfo");
		}
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("tempFileUri", mTempFileUri);
	}
	
	private void initViews(){
		setTitle("图片管理");
		mSaveBtn = (TextView)findViewById(R.id.save_btn);
		mPicListView = (PullToRefreshListView) findViewById(R.id.user_pic_list);
		mAllNumText = (TextView)findViewById(R.id.num_text);
		mAllText = (TextView)findViewById(R.id.all_text);
		mAllSelect  = (CheckBox)findViewById(R.id.all_selected);
		mDeleteBtn = (LinearLayout)findViewById(R.id.delete_btn);
		mUploadBtn = (Button)findViewById(R.id.upload_pic_btn);
		
		// Choose mode hides select-all and delete and shows the save button instead.
		if("com.selsanor.choosePic".equals(getIntent().getAction())){
			setTitle("图片选择");
			mAllSelect.setVisibility(View.GONE);
			mAllText.setVisibility(View.GONE);
			mDeleteBtn.setVisibility(View.GONE);
			mSaveBtn.setVisibility(View.VISIBLE);
		}
		
		mAdapter = new listAdapter();
		mPicListView.setAdapter(mAdapter);
		// Shown whenever the adapter has no rows, including before the first page arrives.
		TextView emptyView = new TextView(mContext);
		emptyView.setText("没有更多数据");
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setTextColor(0xff202020);
		mPicListView.setEmptyView(emptyView);
		
		mPicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				UserPicBean bean = (UserPicBean) parent.getAdapter().getItem(position);
				// Flips the bean's flag before the checkbox is set to match it.
				if(bean.isSelected()){
					bean.setSelected(false);
				}else{
					bean.setSelected(true);
				}
				// The row's checkbox follows, and its listener updates the selection and the count.
				((CheckBox) view.findViewById(R.id.pic_checkbox)).setChecked(bean.isSelected());
			}
		});
		
		//全选
		mAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Clearing first keeps each bean in mSelectItems once; invalidating rebinds
					// every row so the visible checkboxes follow the flags.
					mSelectItems.clear();
					for(UserPicBean bean : mPicItems){
						bean.setSelected(true);
						mSelectItems.add(bean);
					}
					mAdapter.notifyDataSetInvalidated();
				}else{
					mSelectItems.clear();
					for(UserPicBean bean : mPicItems){
						bean.setSelected(false);
					}
					mAdapter.notifyDataSetInvalidated();
				}
				mAllNumText.setText("共"+mSelectItems.size()+"项");
			}
		});
		
		mDeleteBtn.setOnClickListener(this);
		mUploadBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		// The first page of pictures and the product categories are both requested at start.
		mModel.getPicList(1);
		mModel.getProductData();
		mPicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the end fetches the next page, which arrives through
				// getPicListSuccess.
				mModel.loadMorePic();
			}
		});
		
	}
	
	public void getPicListSuccess(List<UserPicBean> beanList){
		// Pages are appended, so each call adds to what is already loaded; completing the refresh
		// stops the spinner.
		mPicListView.onRefreshComplete();
		mPicItems.addAll(beanList);
		mAdapter.notifyDataSetChanged();
	}
	
	public void getProductDataSuccess(List<NewsType> products){
		mProducts = products;
	}
	
	@Override
	public void setNoMoreData() {
		super.setNoMoreData();
		mPicListView.onRefreshComplete();
		// Pulling is switched off once no pages remain; deletePicSuccess and uploadFileSuccess
		// turn it back on.
		mPicListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void showErrorMsg(String errMsg) {
		super.showErrorMsg(errMsg);
		// Guarded so an error reported before the list exists, or outside a refresh, does nothing
		// here.
		if(mPicListView != null && mPicListView.isRefreshing()){
			mPicListView.onRefreshComplete();
		}
	}
	
	
	public class listAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mPicItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mPicItems.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pic_item, null);
			}
			
			CheckBox selectedBox = (CheckBox)convertView.findViewById(R.id.pic_checkbox);
			TextView picName = (TextView)convertView.findViewById(R.id.pic_name);
			NetworkImageView pic = (NetworkImageView)convertView.findViewById(R.id.pic);
			
			final UserPicBean info = (UserPicBean)getItem(position);
			// The listener is replaced on every bind and set before setChecked, so setChecked
			// updates this row's bean and mSelectItems rather than the bean a recycled view showed
			// before; the contains checks keep each bean in the list at most once.
			selectedBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					info.setSelected(isChecked);
					if(isChecked){
						if(!mSelectItems.contains(info)){
							mSelectItems.add(info);
						}
					}else{
						if(mSelectItems.contains(info)){
							mSelectItems.remove(info);
						}
					}
					mAllNumText.setText("共"+mSelectItems.size()+"项");
				}
			});
			
			selectedBox.setChecked(info.isSelected());
			picName.setText(info.getProdName());
			// The image address joins a fixed server prefix with the file path, a slash and the
			// file name.
			pic.setImageUrl("http://app.example:1688" + info.getFilepath()+"/"+info.getFilename(), MyApplication.getInstance().getImageLoader());
			return convertView;
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_btn:
			deletePic();
			break;
			
		case R.id.save_btn:
			doGetPic();
			break;
		case R.id.upload_pic_btn:
			CreatePopmenu();
			break;
		default:
			break;
		}
	}
	
	private void doGetPic(){
		// Zero picks gives a hint, one to three are written out, four or more are refused.
		if(mSelectItems.size()<4){
			if(mSelectItems.size()==0){
				CreateToast("请至少选择一张图片");
			}else{
				String sellPhoto = null;
				// Unused slots are set to null so pictures from an earlier pick do not stay; for
				// example ids 7 and 9 give sellPhoto "7,9" with filename3 null.
				if(mSelectItems.size() == 1){
					mSellInfo.setFilename1(mSelectItems.get(0).getFilepath()+"/"+mSelectItems.get(0).getFilename());
					mSellInfo.setFilename2(null);
					mSellInfo.setFilename3(null);
					sellPhoto = String.valueOf(mSelectItems.get(0).getImageid());
				}
				
				if(mSelectItems.size() == 2){
					mSellInfo.setFilename1(mSelectItems.get(0).getFilepath()+"/"+mSelectItems.get(0).getFilename());
					mSellInfo.setFilename2(mSelectItems.get(1).getFilepath()+"/"+mSelectItems.get(1).getFilename());
					mSellInfo.setFilename3(null);
					sellPhoto = String.valueOf(mSelectItems.get(0).getImageid()) + "," + String.valueOf(mSelectItems.get(1).getImageid());
				}
				if(mSelectItems.size() == 3){
					mSellInfo.setFilename1(mSelectItems.get(0).getFilepath()+"/"+mSelectItems.get(0).getFilename());
					mSellInfo.setFilename2(mSelectItems.get(1).getFilepath()+"/"+mSelectItems.get(1).getFilename());
					mSellInfo.setFilename3(mSelectItems.get(2).getFilepath()+"/"+mSelectItems.get(2).getFilename());
					sellPhoto = String.valueOf(mSelectItems.get(0).getImageid()) + "," + String.valueOf(mSelectItems.get(1).getImageid()) + "," + String.valueOf(mSelectItems.get(2).getImageid());
				}
				mSellInfo.setSellPhoto(sellPhoto);
				// The launching intent itself is returned, carrying the updated "sellInfo" extra.
				Intent i = getIntent();
				i.putExtra("sellInfo", mSellInfo);
				setResult(RESULT_OK, i);
				finish();
			}
		}else{
			CreateToast("不能超过三张图片");
		}
	}
	
	private void deletePic(){
		// An empty selection is rejected before any dialog opens.
		if(mSelectItems.size()<1){
			CreateToast("没有需要删除的图片");
			return ;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("是否确定删除这"+mSelectItems.size()+"张图片？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Joins the selected ids with commas, so ids 3, 5 and 8 give "3,5,8".
				String imageIds = null;
				for(UserPicBean bean : mSelectItems){
					if(imageIds == null){
						imageIds = String.valueOf(bean.getImageid());
					}else{
						imageIds = imageIds + "," + bean.getImageid();
					}
				}
				mModel.deletePic(imageIds);
				
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
	
	public void deletePicSuccess(){
		CreateToast("删除成功");
		// Clears both lists and the count, restarts paging from page 1, and turns pulling back on
		// since setNoMoreData may have disabled it.
		mPicItems.clear();
		mSelectItems.clear();
		mAllNumText.setText("共0项");
		mModel.resetPage();
		mModel.getPicList(1);
		mPicListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	
	//弹出popmenu
	private void CreatePopmenu(){
		// The menu reports mode 0 for the gallery and mode 1 for the camera.
		mPopMenu =new MenuPop(R.layout.popmenu, this);
		if(mPopMenu != null){
			if(mPopMenu.isShowing()){
				mPopMenu.dismiss();
			}else{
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
					 // The camera starts only when a storage card is present; the target uri is
					 // stored first so onSaveInstanceState keeps it if this screen is recreated.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; cancelled picks change nothing.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The picked image's uri is taken from the result when it is present.
				if(data != null && data.getData()!= null){
					mTempFileUri = data.getData();
				}
				if(mTempFileUri != null){
					// The image is resized into a fresh temp path, and upload starts only if that
					// succeeded.
					resizePath = SelsanorUtils.getTempPhotoPath(this);
					if(SelsanorUtils.resizeImagePath(this, mTempFileUri, resizePath)){
						uploadPic();
					}else{
						CreateToast("上传失败");
					}
				}
				
				break;
			case CAMERA_REQUEST_CODE:
				if(SelsanorUtils.hasSdcard()){
					resizePath = SelsanorUtils.getTempPhotoPath(this);
					if(SelsanorUtils.resizeImagePath(this, mTempFileUri, resizePath)){
						// The full-size camera photo is removed once its resized copy exists.
						File oldFile = new File(SelsanorUtils.getPath(this, mTempFileUri));
						oldFile.delete();
						uploadPic();
					}else{
						CreateToast("上传失败");
					}
				}else{
		        	 Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
		        }
				break;
			default:
				break;
			}
		}
		
	}
	
	private void uploadPic(){
		// Nothing is uploaded until the user picks a product; the child's type is sent as the
		// picture's category with the resized file.
		ChooseProductPopwindow chooseProductPopwindow = new ChooseProductPopwindow(mContext,mProducts);
		chooseProductPopwindow.showAtLocation(mUploadBtn, Gravity.BOTTOM, 0, 0);
		
		chooseProductPopwindow.setProductCListener(new ChooseProductPopwindow.OnProductCListener() {

			@Override
			public void onClick(NewsType product, NewsType child) {
				mModel.uploadPicFile(child.getType(),new File(resizePath));
			}
		});
	}
	
	
	public void uploadFileSuccess(){
		CreateToast("上传成功");
		// The temp file is removed before the list is reset and reloaded exactly as after a
		// delete.
		deleteTempFile();
		mPicItems.clear();
		mSelectItems.clear();
		mAllNumText.setText("共0项");
		mModel.resetPage();
		mModel.getPicList(1);
		mPicListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
	}
	
	private void deleteTempFile(){
		// resizePath stays null until an image has been resized, and then nothing is deleted.
		if(resizePath!=null){
			File f = new File(resizePath);
			f.delete();
		}
	}
}
