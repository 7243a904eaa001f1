/*
 * Exercises the home page shown in MainActivity against the ApiServer. open() builds the activity,
 * waits for its first fragment and then for at least nine rows in that fragment's list; the tall
 * screen set by the Config qualifier leaves room for them. Entrance rows react to raw touch
 * events, colouring on press and routing on release, while book and teacher rows route on click.
 * Routes are read back from the router's log lines. The last test checks the item decorations row
 * by row.
 */
package com.nj.baijiayun.module_main.fragments;

import static com.baijiayun.livecore.Launch.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovel.csj.ad.activity.MainActivity;
import com.nj.baijiayun.basic.utils.ScreenUtils;
import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeBottomTabHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.ApiServer;

/** The home page of the main screen against the api server stand-in (home of api.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class IndexFragmentTest {

    /**
     * Started once for the class, since the home rows are loaded from it.
     */
    @BeforeClass
    public static void startServer() {
        ApiServer.start();
    }

    private MainActivity activity;
    private RecyclerView list;

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // The list is taken as the fourth child of the fragment's root view, so this depends on
        // the layout's child order.
        list = (RecyclerView) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView()).getChildAt(3);
        await(() -> list.getChildCount() >= 9);
    }

    private View row(int position) {
        // Fails on a row that is not bound, since findViewHolderForAdapterPosition then gives
        // null; the tall screen keeps rows 0 to 8 bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> routes() {
        return ShadowLog.getLogsForTag("ARouter").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void touch(View view, int action) {
        // The event carries only the action; its position and times are all zero.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Presses and releases entrance i after the fast-click window has passed. */
    private void tap(int position) {
        // Moves the main looper clock on by one second so the previous tap no longer counts as a
        // fast click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tab = row(position).findViewById(R.id.tab_view);
        touch(tab, MotionEvent.ACTION_DOWN);
        touch(tab, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void entrancePressLooksAndJumps() {
        open();
        View tab = row(1).findViewById(R.id.tab_view);
        TextView name = tab.findViewById(R.id.tv_name);
        assertEquals("拼团", name.getText().toString());
        touch(tab, MotionEvent.ACTION_DOWN);
        // While pressed, the name turns white and the icon gets a colour filter; release restores
        // both.
        assertEquals(Color.WHITE, name.getCurrentTextColor());
        assertTrue(((ImageView) tab.findViewById(R.id.iv_icon)).getColorFilter() != null);
        touch(tab, MotionEvent.ACTION_UP);
        assertNotEquals(Color.WHITE, name.getCurrentTextColor());
        assertNull(((ImageView) tab.findViewById(R.id.iv_icon)).getColorFilter());
        // The route is sent on release, not on press.
        assertTrue(routes().get(0).startsWith("route not found: /assemble/assemble_list"));
        touch(tab, MotionEvent.ACTION_DOWN);
        touch(tab, MotionEvent.ACTION_UP);
        // A second press and release straight away fall within the fast-click window, so the log
        // still has one line.
        assertEquals(1, routes().size());

        tap(2);
        assertTrue(routes().get(1).startsWith("route not found: /course/learn_calendar"));
        tap(3);
        // Entrances 3 and 4 open web pages, routed with their url among the extras.
        assertTrue(routes().get(2).contains("url=http://127.0.0.1:18080/h5/about"));
        tap(4);
        assertTrue(routes().get(3).contains("url=http://127.0.0.1:18080/h5/activity/summer"));

        // With bottom tabs known, entrance 0 selects the second bottom tab and sends no route, so
        // the log stays at four lines. Once the tab list is emptied, the same entrance routes to
        // the course selection path instead.
        tap(0);
        LinearLayout tabBar = activity.findViewById(R.id.main_tab_bar);
        assertTrue(tabBar.getChildAt(1).isSelected());
        assertEquals(4, routes().size());
        HomeBottomTabHelper.setHomeBottomTabs(new ArrayList<>());
        tap(0);
        assertTrue(routes().get(4).startsWith("route not found: /main/select_course"));
    }

    @Test
    public void bookAndTeacherRowsShowAndOpen() {
        open();
        View book = row(5);
        assertEquals("[券] 安卓开发入门", text(book, R.id.tv_title));
        assertEquals("¥39.9", text(book, R.id.tv_price));
        assertEquals("¥59.0", text(book, R.id.tv_price_underline));
        // The original price is drawn struck through, and a book row hides its buy button.
        assertTrue((((TextView) book.findViewById(R.id.tv_price_underline)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("作者：李明", text(book, R.id.tv_author));
        assertEquals(View.GONE, book.findViewById(R.id.tv_go_buy).getVisibility());
        assertEquals("算法图解", text(row(6), R.id.tv_title));
        // Covers load asynchronously, so the test waits until both the book and the teacher covers
        // are bitmaps.
        await(() -> ((ImageView) book.findViewById(R.id.iv_cover)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) row(8).findViewById(R.id.iv_cover)).getDrawable() instanceof BitmapDrawable);
        book.performClick();
        // The bundle in the log line shows that the book id was passed along.
        assertEquals("route not found: /assemble/book_detail Bundle[{bookId=201}]", routes().get(0));

        View teacher = row(8);
        assertEquals("陈老师", text(teacher, R.id.tv_title));
        teacher.performClick();
        assertEquals("route not found: /public/teacher_detail Bundle[{teacherId=302}]", routes().get(1));
    }

    @Test
    public void spacingFollowsItemClassAndRun() {
        open();
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // Expected top and bottom spacing in dp for rows 0 to 8. Each value is turned into pixels
        // with dp2px before it is compared with the layout manager's decoration heights.
        int[][] topAndBottomDp = {{15, 0}, {15, 0}, {15, 0}, {15, 0}, {0, 10}, {10, 0}, {0, 10}, {20, 0}, {0, 15}};
        for (int i = 0; i < topAndBottomDp.length; i++) {
            assertEquals("top of " + i, ScreenUtils.dp2px(topAndBottomDp[i][0]), manager.getTopDecorationHeight(row(i)));
            assertEquals("bottom of " + i, ScreenUtils.dp2px(topAndBottomDp[i][1]), manager.getBottomDecorationHeight(row(i)));
        }
    }
}
