/*
 * Supplies shared view callbacks for subclasses: a loading dialog that is created in onCreate and
 * shown or dismissed on request, error messages as short toasts on the application context, and
 * empty defaults for the no-more-data and back-press hooks.
 */
package com.selsanor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.selsanor.LoadingDialog;
import com.selsanor.MyApplication;
import com.selsanor.model.IBaseView;

public class BaseFragment extends Fragment implements IBaseView {

	private LoadingDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog exists only after onCreate, so showLoading and hiddenLoading need onCreate to
		// have run first.
		mLoadingDialog = new LoadingDialog(getActivity());
	}

	@Override
	public void showLoading() {
		mLoadingDialog.show();
	}

	@Override
	public void hiddenLoading() {
		mLoadingDialog.dismiss();
	}

	@Override
	public void showErrorMsg(String msg) {
		Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void setNoMoreData() {
	}

	/**
	 * Returns false so that the host handles the back press; subclasses return true when they
	 * consume it.
	 */
	public boolean onBackPressed() {
		return false;
	}
}
