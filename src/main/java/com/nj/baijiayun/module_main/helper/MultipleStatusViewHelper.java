/*
 * Puts a status-bar spacer and a white, titled Toolbar at the top of a MultipleStatusView. A null
 * view or any other view type is ignored. A Toolbar already at child index 1 makes repeat calls
 * no-ops.
 */
package com.nj.baijiayun.module_main.helper;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.nj.baijiayun.basic.widget.MultipleStatusView;
import com.nj.baijiayun.module_common.helper.ToolbarHelper;
import com.nj.baijiayun.module_main.R;

public class MultipleStatusViewHelper {
    public static void addToolbarToStatusView(View view,String title){
        if(view==null)return;
        if (view instanceof MultipleStatusView) {
            if (((MultipleStatusView) view).getChildAt(1) instanceof Toolbar) {
                return;
            }
            Toolbar toolbar = new Toolbar(view.getContext());
            // Inflated with attachToRoot false and then added at index 0 before the toolbar, so
            // the toolbar lands at index 1, the position the guard above checks.
            View topbar = LayoutInflater.from(view.getContext()).inflate(R.layout.main_layout_status_bar, (ViewGroup) view, false);
            ((MultipleStatusView) view).addView(topbar, 0);
            toolbar.setBackgroundColor(Color.WHITE);
            ToolbarHelper.setupToolbar(toolbar, title);
            ((MultipleStatusView) view).addView(toolbar, 1);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams(); //取toolbar当前的布局参数
            toolbar.setLayoutParams(linearParams);// 将布局参数应用到toolbar
    }
}}
