/*
 * Callbacks a view offers for loading, errors and paging end.
 */
package com.selsanor.model;

public interface IBaseView {
    public void showLoading();

    public void hiddenLoading();

    public void showErrorMsg(String msg);

    public void setNoMoreData();
}
