package com.nj.baijiayun.module_main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.nj.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_main.helper.MultipleStatusViewHelper;

/**
 * A tab page of the app: its title in a toolbar over the page's content, if the page has any.
 */
public abstract class TabPageFragment extends BaseAppFragment {

    /**
     * Must be a string resource id, because getString throws for an id it cannot find.
     */
    protected abstract int getTitleRes();

    /** Adds the page's content to its status view; a page with no content adds nothing. */
    protected void onCreateContent(MultipleStatusView statusView) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MultipleStatusView statusView = new MultipleStatusView(getContext());
        // The content goes in first. The toolbar helper then gets a status view whose content is
        // already set.
        onCreateContent(statusView);
        MultipleStatusViewHelper.addToolbarToStatusView(statusView, getString(getTitleRes()));
        return statusView;
    }
}
