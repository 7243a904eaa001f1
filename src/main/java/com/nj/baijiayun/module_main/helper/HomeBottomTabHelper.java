/*
 * Holds the bottom navigation tab list in static state and turns it into UI pieces: a title array,
 * icon arrays and one fragment per tab. requestBottomTabs fetches tabs through BottomTabObserver,
 * which only caches them; the list read by getHomeBottomTabs and containsTabRouter changes only
 * through setHomeBottomTabs. openTab sends a router string to an http URL, an installed tab
 * (posted on a LiveDataBus channel), an ARouter path or an H5 URL. Web fragments receive their
 * url, title and lazy-load flag in a Bundle, which getBundleTitle and isLazyLoad read back.
 */
package com.nj.baijiayun.module_main.helper;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nj.baijiayun.basic.utils.LiveDataBus;
import com.nj.baijiayun.lib_http.manager.HttpManager;
import com.nj.baijiayun.module_common.base.BaseAppFragment;
import com.nj.baijiayun.module_common.helper.FragmentHelper;
import com.nj.baijiayun.module_common.helper.RxHelper;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.api.MainService;
import com.nj.baijiayun.module_main.bean.HomeBottomTabBean;
import com.nj.baijiayun.module_main.fragments.web.H5Fragment;
import com.nj.baijiayun.module_main.fragments.web.WebPageFragment;
import com.nj.baijiayun.module_public.config.UrlConfig;
import com.nj.baijiayun.module_public.helper.RouteHelper;
import com.nj.baijiayun.module_public.temple.BaseWebFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HomeBottomTabHelper {
    //系统内页面路由
    public static final Map<String, Class<? extends BaseAppFragment>> routerFragmentClasses = new TabFragmentClassMap();

    private static final String[] appRouterPaths = new String[]{UrlConfig.getInnerPagePath()
            , UrlConfig.getH5FragmentPath()};
    //这些h5Path 用新的H5 fragment打开
    private static final String[] h5Paths = new String[]{UrlConfig.getH5FragmentPath()};
    /**
     * Stays null until it is set or first read; setHomeBottomTabs(null) puts it back to that
     * state.
     */
    private static List<HomeBottomTabBean> homeBottomTabs;

    public static List<HomeBottomTabBean> getHomeBottomTabs() {
        // Lazily creates an empty list, so callers never receive null.
        if (homeBottomTabs == null) homeBottomTabs = new ArrayList<>();
        return homeBottomTabs;
    }

    /**
     * Returns true at the first tab whose router equals target; with no tabs installed it returns
     * false.
     */
    public static boolean containsTabRouter(String target) {
        List<HomeBottomTabBean> tabs = getHomeBottomTabs();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getRouter().equals(target)) {
                return true;
            }
        }
        return false;
    }


    /**
     * This and the other array builders return arrays parallel to tabs, where index i holds tab
     * i's value; an empty list gives an empty array.
     */
    public static String[] getSelectIcons(List<HomeBottomTabBean> tabs) {
        String[] icons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = tabs.get(i).getSelectIcon();
        }
        return icons;
    }

    public static String[] getTitles(List<HomeBottomTabBean> tabs) {
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            titles[i] = tabs.get(i).getTitle();
        }
        return titles;
    }

    public static String[] getUnSelectIcons(List<HomeBottomTabBean> tabs) {
        String[] icons = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            icons[i] = tabs.get(i).getUnSelectIcon();
        }
        return icons;
    }

    public static void setHomeBottomTabs(List<HomeBottomTabBean> homeBottomTabs) {
        HomeBottomTabHelper.homeBottomTabs = homeBottomTabs;
    }

    /**
     * The order of checks decides the outcome. The http prefix is tested first, so a URL is never
     * matched against tabs. An installed tab wins over the fixed names: if "Course" is a tab, the
     * router is posted on the bus instead of opening /main/select_course.
     */
    public static void openTab(String router) {
        if (router == null) return;
        //判断是否是http路径
        if (router.startsWith("http")) {
            RouteHelper.openUrl(router);
        } else if (containsTabRouter(router)) {
            LiveDataBus.get()
                    .with("main_tab_switch_exist_tab")
                    .postValue(router);
        } else {
            switch (router) {
                case "Course":
                    ARouter.getInstance().build("/main/select_course").navigation();
                    break;
                case "Group":
                    ARouter.getInstance().build("/assemble/assemble_list").navigation();
                    break;
                case "StudyCalendar":
                    ARouter.getInstance().build("/course/learn_calendar").navigation();
                    break;
                // Any other name, for example "Index" when no tab has it, is turned into an H5 URL
                // by UrlConfig.getH5Url.
                default:
                    //其余路由走H5页面
                    RouteHelper.openUrl(UrlConfig.getH5Url(router));

            }
        }
    }

    /**
     * enableTitle fills createFragment's isLazyLoad parameter, so it is stored in the bundle under
     * "lazyLoad".
     */
    public static H5Fragment createH5Fragment(String url, String title, boolean enableTitle) {
        return createFragment(H5Fragment.class, url, title, enableTitle);
    }

    /**
     * Exact string match against h5Paths; a null h5Path gives false because equals(null) is false.
     */
    private static boolean isH5Path(String h5Path) {
        for (String tempPath : h5Paths) {
            if (tempPath.equals(h5Path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the flag written by createFragment; Bundle.getBoolean returns false when the key is
     * absent.
     */
    public static boolean isLazyLoad(Bundle bundle) {
        return bundle.getBoolean("lazyLoad");
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<Fragment> createTabFragments(List<HomeBottomTabBean> tabs) {
        List<Fragment> fragments = new ArrayList<>(tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            HomeBottomTabBean tab = tabs.get(i);
            if (tab.isAppInnerRouter()) {
                // Inner-router fragments receive a null argument bundle.
                fragments.add(FragmentHelper.newInstance(null, Objects.requireNonNull(routerFragmentClasses.get(tab.getRouter()))));
            } else if (tab.isWebUrlLink()) {
                fragments.add(createPageFragment(tab.getWebUrl(), tab.getTitle()));
            } else if (isH5Path(tab.getH5Path())) {
                fragments.add(createH5Fragment(tab.getH5Path(), tab.getTitle(), true));
            } else {
                fragments.add(createPageFragment(tab.getH5Path(), tab.getTitle(), true));
            }
        }
        return fragments;
    }

    @SuppressWarnings("unchecked")
    private static <T extends BaseWebFragment> T createFragment(Class<T> clazz, String url, String title, boolean isLazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("lazyLoad", isLazyLoad);
        return (T) FragmentHelper.newInstance(bundle, clazz);
    }

    /**
     * The response only reaches the cache through BottomTabObserver; this call does not change
     * homeBottomTabs.
     */
    public static void requestBottomTabs() {
        HttpManager.getInstance().getClient()
                .getService(MainService.class)
                .getBottomTabs()
                .compose(RxHelper.ioToMain())
                .subscribe(new BottomTabObserver());
    }

    /**
     * This overload always passes lazyLoad true.
     */
    public static WebPageFragment createPageFragment(String url, String title) {
        return createFragment(WebPageFragment.class, url, title, true);
    }

    public static WebPageFragment createPageFragment(String url, String title, boolean isLazyLoad) {
        return createFragment(WebPageFragment.class, url, title, isLazyLoad);
    }

    public static String getBundleTitle(Bundle arguments) {
        return arguments.getString("title");
    }

    public static int[] getTabIcons(List<HomeBottomTabBean> tabs) {
        //每个tab都使用同一个默认图标
        int[] normalIcons = new int[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            // Every index gets the same drawable, so the array length is the only thing taken from
            // tabs.
            normalIcons[i] = R.drawable.main_bottom_tab_home;
        }
        return normalIcons;
    }

    public static void showHomeWebPage(Context context) {
        RouteHelper.openUrl(UrlConfig.getHomeUrl());
    }
}
