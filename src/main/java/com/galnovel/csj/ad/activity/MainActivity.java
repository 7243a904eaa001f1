/*
 * Builds the bottom tab bar and one fragment per tab. It uses the cached tab list when there is
 * one, and otherwise the first list posted on the "bottom_nav_key" bus after requestBottomTabs. A
 * non-null tabs field marks the tabs as built, so they are built only once. Selecting a tab hides
 * the current fragment and shows the chosen one, and current records which is visible. Router
 * switches are matched against each tab's router.
 */
package com.galnovel.csj.ad.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.helper.HomeBottomTabHelper;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the bottom tabs cached under "bottom_nav_key" (on a first start, the server's
 * once they are fetched), each with its page; a router posted on "main_tab_switch_exist_tab"
 * selects its tab.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These tab views share their indexes with tabs and fragments.
     */
    private final List<TextView> tabViews = new ArrayList<>();
    private List<HomeBottomTabBean> tabs;
    private List<Fragment> fragments;
    /**
     * Starts at 0, matching the first fragment, which showTabs leaves visible.
     */
    private int current;
    /**
     * True when the bus already held a value at the time it was observed, so the first delivery is
     * skipped.
     */
    private boolean staleSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is passed as null, so no earlier fragments are restored next to the ones
        // showTabs adds.
        super.onCreate(null);
        ARouter.init(getApplication());
        CacheHelper.init(this);
        setContentView(R.layout.main_activity_main);
        HomeBottomTabHelperBean cached = CacheHelper.getInstance().get("bottom_nav_key", HomeBottomTabHelperBean.class);
        if (cached != null) {
            showTabs(cached.getTabs());
        }
        LiveDataBus.get().with("bottom_nav_key").observe(this, fetched -> {
            // When the cache has already built the tabs, the fetched list is ignored on this
            // screen.
            if (tabs == null) {
                showTabs(((HomeBottomTabHelperBean) fetched).getTabs());
            }
        });
        // The bus keeps its last value and hands it to a new observer first: that one was meant
        // for an earlier screen.
        MutableLiveData<Object> switchTab = LiveDataBus.get().with("main_tab_switch_exist_tab");
        staleSwitch = switchTab.getValue() != null;
        switchTab.observe(this, router -> {
            if (staleSwitch) {
                staleSwitch = false;
            } else if (tabs != null) {
                for (int i = 0; i < tabs.size(); i++) {
                    // The router is compared with equals. If several tabs match, the last one ends
                    // up selected; if none match, nothing changes.
                    if (tabs.get(i).getRouter().equals(router)) {
                        select(i);
                    }
                }
            }
        });
        HomeBottomTabHelper.requestBottomTabs();
    }

    private void showTabs(List<HomeBottomTabBean> tabs) {
        this.tabs = tabs;
        HomeBottomTabHelper.setHomeBottomTabs(tabs);
        String[] titles = HomeBottomTabHelper.getTitles(tabs);
        int[] icons = HomeBottomTabHelper.getTabIcons(tabs);
        fragments = HomeBottomTabHelper.createTabFragments(tabs);
        LinearLayout tabBar = findViewById(R.id.main_tab_bar);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every fragment is added in one transaction, and all but the first are hidden.
        for (int i = 0; i < tabs.size(); i++) {
            transaction.add(R.id.main_container, fragments.get(i));
            if (i > 0) {
                transaction.hide(fragments.get(i));
            }
            TextView tabView = new TextView(this);
            tabView.setText(titles[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            // This copy gives the click lambda a fixed index for its tab.
            int index = i;
            tabView.setOnClickListener(v -> select(index));
            // Zero width with weight 1 makes the tabs share the bar's width equally.
            tabBar.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabViews.add(tabView);
        }
        // commitNow attaches the fragments before select runs its own transaction on them.
        transaction.commitNow();
        select(0);
    }

    private void select(int index) {
        getSupportFragmentManager().beginTransaction()
                .hide(fragments.get(current))
                .show(fragments.get(index))
                .commitNow();
        current = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
            tabViews.get(i).setTextColor(ContextCompat.getColor(this, i == index ? R.color.main_tab_selected : R.color.public_FF8C8C8C));
        }
    }
}
