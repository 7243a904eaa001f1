/*
 * Builds the download screen in code, with no layout file. It reads running and finished items
 * from the download manager once and groups the finished ones by parent in first-seen order. Both
 * go to the adapter as one wrapper. The edit check box switches the adapter's edit mode and shows
 * or hides the select-all and delete controls together. Deleting removes records through the
 * manager first, then from the adapter, and shows the empty text when adapter.deleteChecked()
 * returns true.
 */
package com.nj.baijiayun.module_download.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;
import com.nj.baijiayun.module_download.R;
import com.nj.baijiayun.module_download.adapter.VideoDownloadAdapter;
import com.nj.baijiayun.module_download.bean.VideoWrapperBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloaded videos and libraries by folder, led by a summary row of running downloads; an edit
 * switch shows check boxes, select all and delete.
 */
public class DownloadActivity extends AppCompatActivity {
    VideoDownloadAdapter adapter;
    RecyclerView recyclerView;
    CheckBox editSwitch;
    CheckBox selectAllBox;
    Button deleteButton;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager manager = DownloadManager.getInstance();
        List<DownloadItem> downloading = manager.getDownloadItems(false);
        // LinkedHashMap keeps folders in the order their first item arrives, and items with equal
        // parents share one list; for example items A(p1), B(p2), C(p1) give p1→[A, C], p2→[B].
        Map<DownloadParent, List<DownloadItem>> downloaded = new LinkedHashMap<>();
        for (DownloadItem item : manager.getDownloadItems(true)) {
            List<DownloadItem> items = downloaded.get(item.getParent());
            if (items == null) {
                items = new ArrayList<>();
                downloaded.put(item.getParent(), items);
            }
            items.add(item);
        }

        editSwitch = new CheckBox(this);
        editSwitch.setText(R.string.download_edit);
        selectAllBox = new CheckBox(this);
        selectAllBox.setText(R.string.download_select_all);
        deleteButton = new Button(this);
        deleteButton.setText(R.string.download_delete);
        emptyView = new TextView(this);
        emptyView.setText(R.string.download_empty);
        // Only finished items decide this, so running downloads alone still show the empty text;
        // after this line it is only ever turned on, by deleteChecked.
        emptyView.setVisibility(downloaded.isEmpty() ? View.VISIBLE : View.GONE);
        // Must follow the creation of both controls, which it touches; they start hidden to match
        // the unchecked edit switch.
        showEditControls(false);

        adapter = new VideoDownloadAdapter(this);
        // The count comes from the running list captured at creation and does not change as
        // downloads finish.
        adapter.setFolderClickListener(() -> Toast.makeText(this, getString(R.string.download_count_format, downloading.size()), Toast.LENGTH_SHORT).show());
        adapter.setItemListener((type, item, position) -> Toast.makeText(this, item.getFilePath(), Toast.LENGTH_SHORT).show());
        // Keeps the select-all box in step with checks made in the list; setChecked fires no click
        // listener, so this does not loop back into selectAll below.
        adapter.setSelectionChangedListener(allSelected -> selectAllBox.setChecked(allSelected));
        adapter.updateData(new VideoWrapperBean(downloading, downloaded));

        editSwitch.setOnCheckedChangeListener((button, checked) -> {
            adapter.setEditMode(checked);
            showEditControls(checked);
        });
        // A click listener rather than a checked-change listener, so only a tap selects or clears
        // all rows, using the state after the toggle.
        selectAllBox.setOnClickListener(v -> adapter.selectAll(selectAllBox.isChecked()));
        deleteButton.setOnClickListener(v -> deleteChecked());

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        LinearLayout bar = new LinearLayout(this);
        bar.addView(editSwitch);
        bar.addView(selectAllBox);
        bar.addView(deleteButton);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(emptyView);
        // Height 0 with weight 1 lets the list take whatever height the bar and the empty text
        // leave.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void showEditControls(boolean show) {
        selectAllBox.setVisibility(show ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes the checked folders' records and files; reports when no folder remains.
     */
    private void deleteChecked() {
        // The checked items are read here, before adapter.deleteChecked() runs, so the manager
        // gets the selection as it stood.
        DownloadManager.getInstance().deleteItems(adapter.getCheckedItems());
        if (adapter.deleteChecked()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
