/*
 * Feeds a RecyclerView with an optional summary row for in-progress downloads at position 0,
 * followed by one row per downloaded parent. Each parent row uses a library layout or a video
 * folder layout depending on the parent's type. updateData compares list and map sizes to decide
 * whether applyData should replace both collections and rebuild the checkable wrappers from the
 * map's keys. While the summary row is shown, every position lookup subtracts one; edit mode hides
 * that row and shows the checkboxes. Checked state lives in the wrappers and is read by the
 * selection callbacks, bulk deletion and getCheckedItems.
 */
package com.nj.baijiayun.module_download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.config.DownloadType;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;
import com.nj.baijiayun.downloader.utils.SizeUtils;
import com.nj.baijiayun.module_download.R;
import com.nj.baijiayun.module_download.bean.CheckableWrapper;
import com.nj.baijiayun.module_download.bean.VideoWrapperBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_DOWNLOADING_FOLDER = 1;
    private static final int VIEW_VIDEO_FOLDER = 2;
    private static final int VIEW_LIBRARY = 3;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Holds the items still downloading. It is null until the first applied update, and a null or
     * empty value hides the summary row.
     */
    private List<DownloadItem> downloadingItems;
    /**
     * Holds the downloaded items grouped by parent. Its key set is the source of checkableItems,
     * and parent rows look up their item lists here.
     */
    private Map<DownloadParent, List<DownloadItem>> downloadedItems;
    /**
     * Holds one wrapper per downloaded parent, in the map's key iteration order. An adapter
     * position minus the summary-row offset indexes into this list.
     */
    private List<CheckableWrapper<DownloadParent>> checkableItems = new ArrayList<>();
    /**
     * When true, the summary row is dropped from the count and the checkboxes are shown on every
     * parent row.
     */
    private boolean editMode = false;
    private SelectionChangedListener selectionListener;

    public VideoDownloadAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The click handler is created in the constructor, so it already exists when
        // onCreateViewHolder hands it to the parent-row holders.
        itemClickListener = new ItemClickHandler(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Runs an asynchronous transaction on the first folder on every call
        DownloadManager.getInstance().executeTransactionAsync(new MarkDownloadedTransaction(this), new TransactionSuccessCallback(this), new TransactionErrorCallback(this));
        // The summary row can only occupy position 0. When it is present, position 1 maps to
        // checkableItems index 0.
        if (position == 0 && hasDownloadingFolder()) {
            return VIEW_DOWNLOADING_FOLDER;
        }
        // Parents whose type equals the library type value get the library layout. Every other
        // type falls back to the video folder layout.
        return getCheckableAt(position).getItem().getType() == DownloadType.TYPE_LIBRARY.value() ? VIEW_LIBRARY : VIEW_VIDEO_FOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_DOWNLOADING_FOLDER) {
            // The folder listener is captured when the holder is created. A listener set later
            // through setFolderClickListener does not reach holders that already exist.
            return new DownloadingFolderViewHolder(inflater.inflate(R.layout.download_recycler_item_downloading_folder, null), folderClickListener);
        } else if (viewType == VIEW_LIBRARY) {
            return new LibraryViewHolder(inflater.inflate(R.layout.download_recycler_item_library, parent, false), itemClickListener, (buttonView, isChecked) -> {
                // The checkbox is tagged with its holder, so the adapter position is read when the
                // event fires. A negative position (holder not bound) skips the wrapper write, but
                // the selection listener is still told.
                int pos = ((LibraryViewHolder) buttonView.getTag()).getAdapterPosition();
                if (pos >= 0) {
                    getCheckableAt(pos).setChecked(isChecked);
                }
                if (selectionListener != null) {
                    // Reports true only when this event checked the box and every wrapper is now
                    // checked. With three parents, checking the third after the first two reports
                    // true; unchecking any box reports false.
                    selectionListener.onSelectionChanged(allChecked(isChecked));
                }
            });

        }
        // Every view type other than the two above gets the video folder holder, with the same
        // checkbox handling as the library row.
        return new VideoFolderViewHolder(inflater.inflate(R.layout.download_recycler_item_video_folder, null), itemClickListener,
                ((buttonView, isChecked) -> {
                    int adapterPosition = ((VideoFolderViewHolder) buttonView.getTag()).getAdapterPosition();
                    if (adapterPosition >= 0) {
                        getCheckableAt(adapterPosition).setChecked(isChecked);
                    }
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(allChecked(isChecked));
                    }
                }));
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == VIEW_DOWNLOADING_FOLDER) {
            DownloadingFolderViewHolder h = (DownloadingFolderViewHolder) holder;
            // Shows the parent name of the first downloading item. This branch is only reached
            // when hasDownloadingFolder holds, so the list is non-empty.
            h.lastCourseView.setText(downloadingItems.get(0).getParent().getName());
            h.progressBar.setProgress(getProgressPercent(downloadingItems));
            h.downloadCountView.setText(context.getString(R.string.download_count_format, downloadingItems.size()));
            // The speed shown is the sum of every downloading item's speed, formatted like a size.
            h.downloadSpeedView.setText(context.getString(R.string.download_speed_format, formatTotalSpeed(downloadingItems)));
        } else if (getItemViewType(position) == VIEW_VIDEO_FOLDER) {

            VideoFolderViewHolder h = (VideoFolderViewHolder) holder;
            CheckableWrapper<DownloadParent> checkable = getCheckableAt(position);
            // Visibility follows editMode on each bind, so setEditMode's full refresh is what
            // shows or hides the boxes.
            h.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            h.checkBox.setChecked(checkable.isChecked());

            DownloadParent course = checkable.getItem();
            h.courseName.setText(course.getName());

            // 显示下载
            List<DownloadItem> itemList = downloadedItems.get(course);
            // A parent with no list in the map shows a count of 0 and the formatted size of 0
            // bytes.
            h.courseDesc.setText(context.getString(R.string.download_folder_desc_format, (itemList == null ? 0 : itemList.size()), formatTotalSize(itemList)));

        } else if (getItemViewType(position) == VIEW_LIBRARY) {
            LibraryViewHolder h = (LibraryViewHolder) holder;
            CheckableWrapper<DownloadParent> checkable = getCheckableAt(position);
            h.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
            h.checkBox.setChecked(checkable.isChecked());

            DownloadParent course = checkable.getItem();
            h.titleView.setText(course.getName());
        }
    }

    // Accessors for the helper classes in this package
    static DownloadItem downloadItemAt(VideoDownloadAdapter adapter, int position) {
        return adapter.getDownloadItemAt(position);
    }

    static CheckableWrapper checkableAt(VideoDownloadAdapter adapter, int position) {
        return adapter.getCheckableAt(position);
    }

    /**
     * Converts an adapter position to a list index. With the summary row shown, position 3 becomes
     * index 2; without it, position and index match.
     */
    private CheckableWrapper<DownloadParent> getCheckableAt(int position) {
        if (hasDownloadingFolder())
            position--;
        return checkableItems.get(position);
    }

    private DownloadItem getDownloadItemAt(int position) {
        if (hasDownloadingFolder())
            position--;
        // Returns the first item of the parent's list. This needs the parent to map to a non-null,
        // non-empty list.
        return downloadedItems.get(checkableItems.get(position).getItem()).get(0);
    }

    /**
     * Sums the file sizes into a long before formatting with SizeUtils. A null list formats as 0.
     */
    private String formatTotalSize(List<DownloadItem> items) {
        long size = 0;
        if (items != null) {
            for (DownloadItem item : items) {
                size += item.getFileSize();
            }
        }
        return SizeUtils.formatSize(size);
    }

    /**
     * Unlike formatTotalSize, this expects a non-null list. It is only called with
     * downloadingItems while the summary row is shown.
     */
    private String formatTotalSpeed(List<DownloadItem> items) {
        long speed = 0;
        for (DownloadItem item : items) {
            speed += item.getSpeed();
        }
        return SizeUtils.formatSize(speed);
    }

    public void refreshDownloadingFolder() {
        // Lets callers rebind only the summary row, leaving the parent rows alone. It does nothing
        // in edit mode or when no downloads are active.
        if (hasDownloadingFolder()) { // 下载前置位项目
            notifyItemChanged(0);
        }
    }

    /**
     * Computes an integer percent of downloaded bytes over total file bytes across all items: 300
     * of 1200 bytes gives 100*300/1200 = 25. Multiplying before dividing keeps the fraction, and a
     * zero total returns 0 instead of dividing by zero.
     */
    private int getProgressPercent(List<DownloadItem> items) {
        long total = 0;
        long current = 0;
        for (DownloadItem item : items) {
            total += item.getFileSize();
            current += item.getDownloadSize();
        }
        if (total == 0)
            return 0;
        else
            return (int) (100 * current / total);
    }

    @Override
    public int getItemCount() {
        // The count must agree with the offset in getCheckableAt, which is why both rely on
        // hasDownloadingFolder.
        int downloadCount = hasDownloadingFolder() ? 1 : 0;
        return downloadCount + checkableItems.size();
    }

    private boolean hasDownloadingFolder() {
        // Edit mode suppresses the row even while downloads are active, so entering it shifts
        // every parent row up by one position.
        return downloadingItems != null && downloadingItems.size() > 0 && !editMode;
    }

    public void updateData(VideoWrapperBean videoWrapperBean) {

        // Change detection compares sizes only: the downloading list length, the parent count and
        // each parent's item count. An update with the same sizes but different contents is not
        // applied.
        Map<DownloadParent, List<DownloadItem>> newMap = videoWrapperBean.getDownloadedItems();

        boolean dataChanged = true;
        // The first call always applies, because both collections start out null.
        if (downloadingItems == null || downloadedItems == null) {
            dataChanged = true;
        } else if (downloadingItems.size() != videoWrapperBean.getDownloadingItems().size() ||
                newMap.size() != downloadedItems.size()) {
            dataChanged = true;
        } else {
            dataChanged = false;
            for (DownloadParent parent : newMap.keySet()) {
                List<DownloadItem> oldItemList = downloadedItems.get(parent);
                // A parent missing from the old map also counts as a change. Each key of the new
                // map must map to a non-null list here.
                if (oldItemList == null || oldItemList.size() != newMap.get(parent).size()) {
                    dataChanged = true;
                    break;
                }
            }
        }
        applyData(videoWrapperBean, dataChanged);

    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because toggling edit mode changes the item count and the
        // offset of every position.
        notifyDataSetChanged();
    }

    public boolean deleteChecked() {
        // Removes each checked wrapper and its map entry through the iterator, which avoids a
        // ConcurrentModificationException from removing inside the loop. It returns true when no
        // parent rows remain; the downloading list is untouched.
        Iterator<CheckableWrapper<DownloadParent>> iterator = checkableItems.iterator();
        while (iterator.hasNext()) {
            CheckableWrapper<DownloadParent> item = iterator.next();
            if (item.isChecked()) {
                downloadedItems.remove(item.getItem());
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        return checkableItems.isEmpty();
    }

    private void applyData(VideoWrapperBean videoWrapperBean, boolean dataChanged) {
        if (dataChanged) {
            // Rebuilding creates new unchecked wrappers, so any selection is lost whenever an
            // update is applied.
            downloadingItems = videoWrapperBean.getDownloadingItems();
            downloadedItems = videoWrapperBean.getDownloadedItems();
            checkableItems.clear();
            if (downloadedItems != null) {
                for (DownloadParent parent : downloadedItems.keySet()) {
                    checkableItems.add(wrap(parent));
                }
            }
            notifyDataSetChanged();
        }
    }

    public void selectAll(boolean checked) {
        // Sets every wrapper, reports the requested state to the listener, then rebinds all rows
        // so the boxes match.
        for (CheckableWrapper<DownloadParent> item : checkableItems) {
            item.setChecked(checked);
        }
        if (selectionListener != null)
            selectionListener.onSelectionChanged(checked);
        notifyDataSetChanged();
    }

    private boolean allChecked(boolean checked) {
        // A false argument returns false without scanning. True with an empty list returns true.
        if (!checked)
            return false;
        for (CheckableWrapper<DownloadParent> item : checkableItems) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public List<DownloadItem> getCheckedItems() {
        // Flattens the item lists of checked parents in wrapper order. Parents with no list in the
        // map contribute nothing.
        List<DownloadItem> checkedItems = new ArrayList<>();
        for (CheckableWrapper<DownloadParent> item : checkableItems) {
            if (item.isChecked()) {
                List<DownloadItem> itemList = downloadedItems.get(item.getItem());
                if (itemList != null) {
                    checkedItems.addAll(itemList);
                }
            }
        }
        return checkedItems;
    }

    @NonNull
    protected <T> CheckableWrapper<T> wrap(T item) {
        CheckableWrapper<T> result = new CheckableWrapper<>();
        result.setChecked(false);
        result.setItem(item);
        return result;
    }

    public void toggleChecked(int position) {
        // Takes a list index, not an adapter position: no summary-row offset is applied, and the
        // same index is passed to notifyItemChanged.
        CheckableWrapper<DownloadParent> item = checkableItems.get(position);
        item.setChecked(!item.isChecked());
        notifyItemChanged(position);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * One instance is shared by every parent-row holder; its onClick recovers the clicked row from
     * the view's tag.
     */
    protected ItemClickListener itemClickListener;
    ItemListener itemListener;
    private FolderClickListener folderClickListener;

    public void setFolderClickListener(FolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    public interface FolderClickListener {
        void onFolderClick();
    }

    public interface ItemListener {
        void onItemEvent(String type, DownloadItem item, int position);
    }


    /**
     * This is a non-static inner class, so it can hand the enclosing adapter to
     * FolderClickHandler.
     */
    class DownloadingFolderViewHolder extends RecyclerView.ViewHolder {
        TextView downloadCountView;
        TextView lastCourseView;
        TextView downloadSpeedView;
        ProgressBar progressBar;

        public DownloadingFolderViewHolder(@NonNull View itemView, FolderClickListener folderClickListener) {
            super(itemView);

            downloadCountView = itemView.findViewById(R.id.tv_download_count);
            lastCourseView = itemView.findViewById(R.id.tv_last_course);
            downloadSpeedView = itemView.findViewById(R.id.tv_download_speed);
            progressBar = itemView.findViewById(R.id.pb_download);

            itemView.setOnClickListener(new FolderClickHandler(this, VideoDownloadAdapter.this, folderClickListener));
        }
    }

    protected abstract static class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Parent-row holders tag their item views with themselves. A view without a tag, or a
            // holder with no adapter position, is ignored.
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) v.getTag();
            if (viewHolder != null) {
                int position = viewHolder.getAdapterPosition();
                if (position >= 0)
                    onItemClick(position, v);
            }
        }

        public abstract void onItemClick(int position, View v);

    }

    /**
     * Tags both the row and its checkbox with this holder, so the click and check handlers can
     * recover the current adapter position.
     */
    private static class VideoFolderViewHolder extends RecyclerView.ViewHolder {
        ImageView courseIcon;
        TextView courseName;
        TextView courseDesc;
        CheckBox checkBox;

        public VideoFolderViewHolder(View itemView, ItemClickListener itemClickListener, CompoundButton.OnCheckedChangeListener checkChangedListener) {
            super(itemView);
            itemView.setTag(this);
            itemView.setOnClickListener(itemClickListener);
            courseIcon = itemView.findViewById(R.id.iv_course);
            courseName = itemView.findViewById(R.id.tv_course_name);
            courseDesc = itemView.findViewById(R.id.tv_course_desc);
            checkBox = itemView.findViewById(R.id.cb_delete);
            checkBox.setTag(this);
            checkBox.setOnCheckedChangeListener(checkChangedListener);
        }
    }


    /**
     * Uses the same tagging as the video folder holder. Binding sets only the title and the
     * checkbox of this holder's views.
     */
    private static class LibraryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView abstractView;
        TextView statusView;
        ImageView fileTypeIcon;
        AppCompatCheckBox checkBox;

        public LibraryViewHolder(@NonNull View itemView, ItemClickListener itemClickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
            super(itemView);
            itemView.setTag(this);
            itemView.setOnClickListener(itemClickListener);

            titleView = itemView.findViewById(R.id.tv_title);
            abstractView = itemView.findViewById(R.id.tv_abstract);
            statusView = itemView.findViewById(R.id.tv_status_read);
            fileTypeIcon = itemView.findViewById(R.id.iv_file_type);
            checkBox = itemView.findViewById(R.id.cb_delete);
            checkBox.setTag(this);
            checkBox.setOnCheckedChangeListener(checkedChangeListener);

        }
    }

    /**
     * Called after a checkbox change or selectAll, with whether every parent wrapper is now
     * checked.
     */
    public interface SelectionChangedListener {
        void onSelectionChanged(boolean allSelected);
    }

}
