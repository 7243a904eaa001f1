/*
 * Checks the downloads screen against the downloader's Realm store. Each test clears the store,
 * inserts items with put(), starts the activity and reads rows from its RecyclerView. Items whose
 * downloaded size equals their file size count as complete and are grouped into one row per parent
 * folder. Other items are summed into a single downloading row at position 0, which edit mode
 * drops. Folders come in order of their most recently inserted item, as the row positions below
 * show. Edit mode adds check boxes, a select-all box and a delete button that removes the checked
 * folders with their files.
 */
package com.nj.baijiayun.module_download.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.config.DownloadType;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;
import com.nj.baijiayun.module_download.R;
import com.nj.baijiayun.module_download.bean.VideoWrapperBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {
    /**
     * Gives each item a real file, so deletion can be checked on disk.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final DownloadManager manager = DownloadManager.getInstance();

    @Before
    public void clearDownloads() {
        // getDownloadItems(true) returns the complete items and false the unfinished ones, so both
        // calls together empty what an earlier test left behind.
        manager.deleteItems(manager.getDownloadItems(true));
        manager.deleteItems(manager.getDownloadItems(false));
    }

    private DownloadParent parent(String name, DownloadType type) {
        DownloadParent parent = new DownloadParent();
        parent.name = name;
        parent.type = type.value();
        return parent;
    }

    private DownloadItem put(DownloadParent parent, long fileSize, long downloadSize, long speed) throws Exception {
        DownloadItem item = new DownloadItem();
        item.parent = parent;
        item.fileSize = fileSize;
        item.downloadSize = downloadSize;
        item.speed = speed;
        // Any status other than complete makes the item a running download; 1 is used for all of
        // them.
        item.status = downloadSize == fileSize ? DownloadItem.STATUS_COMPLETE : 1;
        item.filePath = folder.newFile().getPath();
        // The caller gets back the unmanaged object, whose fields later asserts read directly.
        Realm.getDefaultInstance().insert(item);
        return item;
    }

    private DownloadActivity start() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        // Lets posted list updates and the first layout run before rows are read.
        idle();
        return activity;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(DownloadActivity activity, int position) {
        // Gives null for a position that is not laid out, so tests read only rows on screen or
        // scroll first.
        return activity.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void downloadingRowSumsTheRunningDownloads() throws Exception {
        put(parent("Older", DownloadType.TYPE_VIDEO), 100, 10, 1024);
        put(parent("Latest", DownloadType.TYPE_VIDEO), 300, 290, 512);
        View row = row(start(), 0);
        // The title comes from the last inserted running item. Speed is 1024 + 512 = 1536 B/s,
        // shown as 1.5 KB/s. Progress is (10 + 290) / (100 + 300) = 75 percent.
        assertEquals("Latest", text(row, R.id.tv_last_course));
        assertEquals("2 downloading", text(row, R.id.tv_download_count));
        assertEquals("1.5 KB/s", text(row, R.id.tv_download_speed));
        assertEquals(75, ((ProgressBar) row.findViewById(R.id.pb_download)).getProgress());
    }

    @Test
    public void foldersShowNameCountAndTotalSize() throws Exception {
        DownloadParent math = parent("Math", DownloadType.TYPE_VIDEO);
        put(math, 1024, 1024, 0);
        put(parent("Art", DownloadType.TYPE_VIDEO), 512, 512, 0);
        put(math, 2048, 2048, 0);
        DownloadActivity activity = start();
        assertEquals("Math", text(row(activity, 0), R.id.tv_course_name));
        // Math's items add up to 1024 + 2048 = 3072 B = 3.0 KB. Math is first because its second
        // item was inserted last, and there is no downloading row because every item is complete.
        assertEquals("2 files, 3.0 KB", text(row(activity, 0), R.id.tv_course_desc));
        assertEquals("1 files, 512 B", text(row(activity, 1), R.id.tv_course_desc));
        assertEquals(View.GONE, activity.emptyView.getVisibility());
    }

    @Test
    public void libraryParentShowsAsLibraryRow() throws Exception {
        put(parent("Handbook", DownloadType.TYPE_LIBRARY), 10, 10, 0);
        View row = row(start(), 0);
        assertEquals("Handbook", text(row, R.id.tv_title));
        // A library folder uses a different row layout that has no course name view.
        assertNull(row.findViewById(R.id.tv_course_name));
    }

    @Test
    public void editModeHidesDownloadingRowAndShowsBoxes() throws Exception {
        put(parent("Math", DownloadType.TYPE_VIDEO), 10, 10, 0);
        put(parent("Running", DownloadType.TYPE_VIDEO), 10, 5, 0);
        DownloadActivity activity = start();
        assertEquals(2, activity.adapter.getItemCount());
        activity.editSwitch.performClick();
        idle();
        // Edit mode removes the downloading row, leaving only the Math folder, now at position 0.
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Math", text(row(activity, 0), R.id.tv_course_name));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.cb_delete).getVisibility());
        assertEquals(View.VISIBLE, activity.deleteButton.getVisibility());
    }

    @Test
    public void selectAllThenOneUncheckedReportsNotAll() throws Exception {
        put(parent("Math", DownloadType.TYPE_VIDEO), 10, 10, 0);
        put(parent("Handbook", DownloadType.TYPE_LIBRARY), 10, 10, 0);
        DownloadActivity activity = start();
        activity.editSwitch.performClick();
        idle();
        activity.selectAllBox.performClick();
        idle();
        assertEquals(2, activity.adapter.getCheckedItems().size());
        // Unchecking one row clears the select-all box without unchecking the others.
        row(activity, 1).findViewById(R.id.cb_delete).performClick();
        assertFalse(activity.selectAllBox.isChecked());
        assertEquals(1, activity.adapter.getCheckedItems().size());
    }

    @Test
    public void checkMarksStayOnTheirFoldersAcrossModesScrollingAndEqualData() throws Exception {
        Map<DownloadParent, List<DownloadItem>> same = new LinkedHashMap<>();
        List<DownloadItem> newest = null;
        for (int i = 0; i < 12; i++) {
            DownloadParent parent = parent("Folder " + i, DownloadType.TYPE_VIDEO);
            newest = Collections.singletonList(put(parent, 10, 10, 0));
            same.put(parent, newest);
        }
        put(parent("Running", DownloadType.TYPE_VIDEO), 10, 5, 0);
        DownloadActivity activity = start();
        activity.editSwitch.performClick();
        idle();
        activity.selectAllBox.performClick();
        idle();
        // Row 0 in edit mode is Folder 11, the newest, so this click unchecks it and leaves 11 of
        // 12 checked.
        row(activity, 0).performClick();
        idle();
        // The downloading row is back on top while rows are bound again on scrolling.
        activity.editSwitch.performClick();
        idle();
        // Scrolling to position 12, the last of 13 rows, and back rebinds each row at a shifted
        // position. The count 11 and Folder 11 staying unchecked show that checks belong to
        // folders, not positions.
        activity.recyclerView.scrollToPosition(12);
        idle();
        activity.recyclerView.scrollToPosition(0);
        idle();
        List<DownloadItem> checked = activity.adapter.getCheckedItems();
        assertEquals(11, checked.size());
        assertFalse(checked.containsAll(newest));

        // New data with the same folders, built in insertion order rather than row order, must
        // leave the same folders checked.
        activity.adapter.updateData(new VideoWrapperBean(manager.getDownloadItems(false), same));
        assertEquals(checked, activity.adapter.getCheckedItems());
    }

    @Test
    public void deleteRemovesCheckedFoldersAndTheirFiles() throws Exception {
        DownloadParent math = parent("Math", DownloadType.TYPE_VIDEO);
        DownloadItem first = put(math, 10, 10, 0);
        DownloadItem second = put(math, 10, 10, 0);
        DownloadItem art = put(parent("Art", DownloadType.TYPE_VIDEO), 10, 10, 0);
        DownloadActivity activity = start();
        activity.editSwitch.performClick();
        idle();
        // Art was inserted last and so is row 0, which makes row 1 Math. Deleting Math removes
        // both its files and leaves Art as the only complete item.
        row(activity, 1).performClick();
        idle();
        activity.deleteButton.performClick();
        idle();
        assertFalse(new File(first.filePath).exists() || new File(second.filePath).exists());
        assertTrue(new File(art.filePath).exists());
        assertEquals(Collections.singletonList(art), manager.getDownloadItems(true));
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Deleting the last folder empties the list and brings up the empty view.
        row(activity, 0).performClick();
        activity.deleteButton.performClick();
        idle();
        assertFalse(new File(art.filePath).exists());
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void downloadingRowClickReachesFolderListener() throws Exception {
        put(parent("Running", DownloadType.TYPE_VIDEO), 10, 5, 0);
        put(parent("Running", DownloadType.TYPE_VIDEO), 10, 2, 0);
        // Two unfinished items under two parents share the one downloading row, and its click
        // toasts their count.
        row(start(), 0).performClick();
        assertEquals("2 downloading", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void folderClickHandsOnItsFirstItem() throws Exception {
        DownloadParent math = parent("Math", DownloadType.TYPE_VIDEO);
        put(math, 10, 10, 0);
        DownloadItem latest = put(math, 10, 10, 0);
        put(parent("Running", DownloadType.TYPE_VIDEO), 10, 5, 0);
        // Row 0 is the downloading row, so row 1 is Math; its click passes on the item inserted
        // last, whose file path is toasted.
        row(start(), 1).performClick();
        assertEquals(latest.filePath, ShadowToast.getTextOfLatestToast());
    }
}
