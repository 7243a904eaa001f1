/*
 * Drives MainActivity against ApiServer, whose bottom-tab data yields five tabs. open builds the
 * activity and waits for the tab bar to fill. shownPage picks the first fragment that is not
 * hidden, and pageTitle and pageUrl read from that fragment. The tests check that the tabs are
 * cached, titled in order, and that each click shows its own page with the expected title or
 * loaded address.
 */
package com.galnovel.csj.ad.activity;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.bean.HomeBottomTabHelperBean;
import com.nj.baijiayun.module_main.fragments.CourseFragment;
import com.nj.baijiayun.module_main.fragments.IndexFragment;
import com.nj.baijiayun.module_main.fragments.PersonFragment;
import com.nj.baijiayun.module_main.fragments.web.H5Fragment;
import com.nj.baijiayun.module_main.fragments.web.WebPageFragment;
import com.nj.baijiayun.module_public.helper.cache.CacheHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

/** The main screen against the api server stand-in (bottomTabs of api.json). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The server is started once for the whole class, and both tests use it.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private MainActivity activity;
    private LinearLayout tabBar;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabBar = activity.findViewById(R.id.main_tab_bar);
        // The tab bar fills only after the tabs are fetched, so tests wait until it has at least
        // one child.
        await(() -> tabBar.getChildCount() > 0);
    }

    private Fragment shownPage() {
        // The first fragment that is not hidden counts as the shown page; if every fragment is
        // hidden, get throws NoSuchElementException.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().get();
    }

    private String pageTitle() {
        // Reads the title from the Toolbar at child index 1 of the page's root view; a page laid
        // out differently would throw ClassCastException.
        return ((Toolbar) ((ViewGroup) shownPage().getView()).getChildAt(1)).getTitle().toString();
    }

    private String pageUrl() {
        // Only valid for pages whose root view is a WebView, and it returns the last URL that view
        // loaded.
        return shadowOf((WebView) shownPage().getView()).getLastLoadedUrl();
    }

    @Test
    public void tabsAreFetchedCachedThenShown() {
        open();
        // The fetched tabs must also be stored under bottom_nav_key, five of them.
        assertEquals(5, CacheHelper.getInstance().get("bottom_nav_key", HomeBottomTabHelperBean.class).getTabs().size());
        String[] titles = {"首页", "选课", "发现", "资讯", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabBar.getChildAt(i)).getText().toString());
        }
        // On opening, the first tab is selected and the index page is shown.
        assertTrue(tabBar.getChildAt(0).isSelected());
        assertTrue(shownPage() instanceof IndexFragment);
    }

    @Test
    public void eachTabShowsItsPage() {
        open();
        Fragment discover = activity.getSupportFragmentManager().getFragments().get(2);
        // The third page's WebView has loaded nothing before its tab is chosen.
        assertNull(shadowOf((WebView) discover.getView()).getLastLoadedUrl());
        assertEquals("首页", pageTitle());

        tabBar.getChildAt(1).performClick();
        assertTrue(shownPage() instanceof CourseFragment);
        assertEquals("选课", pageTitle());
        assertTrue(tabBar.getChildAt(1).isSelected());

        tabBar.getChildAt(2).performClick();
        assertTrue(shownPage() instanceof H5Fragment);
        // Choosing the third tab loads its address into the web page.
        assertEquals("http://127.0.0.1:18080/h5/discover", pageUrl());

        tabBar.getChildAt(3).performClick();
        assertTrue(shownPage() instanceof WebPageFragment);
        assertEquals("http://127.0.0.1:18080/h5/news", pageUrl());

        tabBar.getChildAt(4).performClick();
        assertTrue(shownPage() instanceof PersonFragment);
        assertEquals("我的", pageTitle());
    }
}
