package com.nj.baijiayun.module_common.mvp;

/**
 * What every screen offers its presenter: the page states (loading, content, error), a small
 * loading indicator over the page, and toasts.
 */
public interface BaseView {

    void showLoadView();

    void showContentView();

    void showErrorDataView();

    /**
     * A small indicator over the page, unlike showLoadView, which replaces the page.
     */
    void showLoadV();

    void closeLoadV();

    void showToastMsg(String msg);

    void showToastMsg(int resId);
}
