/*
 * Shows the account screen with the user name and avatar, opens the other account screens, and
 * lets the user replace the avatar. Replacing the avatar runs as a chain of activity results. A
 * dialog starts the camera, which writes to mTempFileUri, or the picker. onActivityResult then
 * sends the chosen image to a crop activity that writes to mPhotoUri, and a confirmed crop uploads
 * that file along with the user id. On success the stored logo path is updated and the image
 * reloads; every end of the upload, and a cancel, deletes both temp files.
 */
package com.selsanor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsanor.MyApplication;
import com.selsanor.PermissionManager;
import com.selsanor.R;
import com.selsanor.UserInfo;
import com.selsanor.bean.CommonResult;
import com.selsanor.impl.HttpRequestWrap;
import com.selsanor.utils.TDLog;
import com.selsanor.utils.SelsanorUtils;
import com.selsanor.view.CircleNetworkImage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAccountManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private Context mContext;
	/**
	 * Request codes tell onActivityResult which step of the avatar flow has returned.
	 */
	private static final int REQUEST_CROP_PHOTO = 100;
	private static final int REQUEST_TAKE_PHOTO = 101;
	private static final int REQUEST_PICKER_PHOTO = 102;
	/**
	 * Where the cropped image is written; uploadFile sends this file and deleteTempFile removes
	 * it.
	 */
	private Uri mPhotoUri;
	/**
	 * The camera's output file; it also serves as the source image when the camera result carries
	 * no data Uri.
	 */
	private Uri mTempFileUri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.user_account_manager_activity);
		initViews();
	}
	
	
	private void initViews()
	{
		setTitle("我的账户");
		TextView mUserName = (TextView)findViewById(R.id.username_text);
		mUserName.setText(UserInfo.getInstance(this).getUsername());
		
		findViewById(R.id.head_icon_btn).setOnClickListener(this);
		findViewById(R.id.user_password_btn).setOnClickListener(this);
		findViewById(R.id.userinfo_btn).setOnClickListener(this);
		findViewById(R.id.confirm_number).setOnClickListener(this);
		findViewById(R.id.address_btn).setOnClickListener(this);
		findViewById(R.id.my_service_btn).setOnClickListener(this);
		
		CircleNetworkImage mHeadIcon = (CircleNetworkImage)findViewById(R.id.head_icon);
		// The stored logo is a server path appended to the host base; uploadFile rebuilds the same
		// URL after a change.
		String userLogoUrl = "http://mall-server.example:1688" + UserInfo.getInstance(mContext).getLogo();
		mHeadIcon.setImageUrl(userLogoUrl,
                MyApplication.getInstance().getImageLoader());
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.head_icon_btn:
			// 点击修改
			if (PermissionManager.checkPermission(this, PermissionManager.RQUEST_READ_EXTENAL_PERMISSION)) {
				showChoosePhotoDialog();
			} else {
				PermissionManager.requestPermission(this, PermissionManager.RQUEST_READ_EXTENAL_PERMISSION);
			}
			break;
			
		case R.id.user_password_btn:
			intent = new Intent(mContext, UserPasswordChangeActivity.class);
			mContext.startActivity(intent);
			break;
			
		case R.id.userinfo_btn:
			intent = new Intent(mContext, UserBaseInfoActivity.class);
			mContext.startActivity(intent);
			break;
			
		case R.id.confirm_number:
			intent = new Intent(mContext, UserConfirmPhoneActivity.class);
			mContext.startActivity(intent);
			break;
		
		case R.id.address_btn:
			intent = new Intent(mContext, UserAddressManageActivity.class);
			mContext.startActivity(intent);
			break;
			
		case R.id.my_service_btn:
			intent = new Intent(mContext, UserServiceActivity.class);
			mContext.startActivity(intent);
			break;
		}
	}


	private void showChoosePhotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择上传图片");
		builder.setItems(R.array.person_choose_photo_items,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 takes a photo into a fresh temp file; any other item opens the
						// picker, which returns its own Uri.
						if (which == 0)
						{
							mTempFileUri = SelsanorUtils.getTempPhotoUri(UserAccountManagerActivity.this);
							startActivityForResult(SelsanorUtils.getTakePhotoIntent(mTempFileUri),
									REQUEST_TAKE_PHOTO);
						}
						else
						{
							startActivityForResult(SelsanorUtils.getPhotoPickIntent(),
									REQUEST_PICKER_PHOTO);
						}
					}
				});
		builder.setCancelable(true);
		builder.create().show();

	}

	private void doCropPhoto(Uri orginUri, Uri saveUri) {
		try {
			// Any exception while building or starting the crop intent, for example when no
			// activity handles the crop action, is caught and shown as a toast, and the flow stops
			// there.
			final Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(orginUri, "image/*");
			SelsanorUtils.addPhotoPickerExtras(intent, saveUri);
			SelsanorUtils.addCropExtras(intent, 480);
			startActivityForResult(intent, REQUEST_CROP_PHOTO);
		} catch (Exception e) {

			TDLog.e("SettingFragMent", "Cannot crop image" + e.toString());
			Toast.makeText(this, "file not found", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PICKER_PHOTO:
		// Both sources continue the same way; results that are not RESULT_OK are ignored.
		case REQUEST_TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				Uri mOriginUri = null;
				// If the result has no data Uri, as when the camera wrote to mTempFileUri, that
				// file is used as the source; a picker result supplies its own Uri.
				if (data == null || data.getData() == null)
				{
					mOriginUri = mTempFileUri;
				}
				else
					mOriginUri = data.getData();
				// A new temp Uri is made for every crop, so mPhotoUri always names the latest crop
				// output.
				mPhotoUri = SelsanorUtils.getTempPhotoUri(this);
				doCropPhoto(mOriginUri, mPhotoUri);
			}

			break;

		case REQUEST_CROP_PHOTO:
			if (resultCode == RESULT_OK) {
				// Only a successful crop moves on, and the user must still confirm before anything
				// is sent.
				showUploadDialog();
			}

			break;

		default:
			break;
		}
	}

	private void showUploadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("上传提示");
		builder.setMessage("确定要上传头像?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						uploadFile();
					}
				});

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteTempFile();
                    }
                });
		// The dialog cannot be cancelled, so it closes only through upload or cancel, and both
		// paths end in deleteTempFile.
		builder.setCancelable(false);
		builder.create().show();
	}


	private void uploadFile() {
		// The loading view stays up until one of the two callbacks hides it.
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", UserInfo.getInstance(mContext).getUserId());
		// mPhotoUri is resolved to a file path; the cropped image is sent as the "upload" part,
		// with userId as a form field.
		File file = new File(SelsanorUtils.getPath(this, mPhotoUri));
		List<File> files = new ArrayList<File>();
		files.add(file);
		HttpRequestWrap.startPostFile(mContext,
				"http://mall-server.example:1688/personal/changPortrait", params, "upload",
                files, new HttpRequestWrap.VolleyInterface(mContext) {
					@Override
					public void onSuccessRespose(String response) {
						hiddenLoading();
						Type type = new TypeToken<CommonResult>(){}.getType();
						// A non-null msg is taken as the new logo file name and stored under
						// /logo/. A null msg shows no message but still goes through cleanup.
						CommonResult imgresult = new Gson().fromJson(response, type);
						if (imgresult.getMsg() != null)
						{
							Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
							UserInfo.getInstance(mContext).setLogo("/logo/" + imgresult.getMsg());
						
							CircleNetworkImage mHeadIcon = (CircleNetworkImage)findViewById(R.id.head_icon);
							String userLogoUrl = "http://mall-server.example:1688" + UserInfo.getInstance(mContext).getLogo();
							mHeadIcon.setImageUrl(userLogoUrl,
					                MyApplication.getInstance().getImageLoader());
						}
						// Temp files are removed whether or not msg was present.
						deleteTempFile();
					}

					@Override
					public void onFailedResponse(VolleyError error) {
						super.onFailedResponse(error);
						hiddenLoading();
						Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
						deleteTempFile();
					}
				});
	}


	/**
	 * Deletes whichever of the camera and crop files has a Uri. The Uris are not cleared, so a
	 * later call tries the same paths again.
	 */
	private void deleteTempFile() {
		if (mTempFileUri != null)
		{
			File temp = new File(SelsanorUtils.getPath(this, mTempFileUri));
			temp.delete();
		}
		
		if (mPhotoUri != null)
		{
			File temp = new File(SelsanorUtils.getPath(this, mPhotoUri));
			temp.delete();
		}
		
	}
	
}
