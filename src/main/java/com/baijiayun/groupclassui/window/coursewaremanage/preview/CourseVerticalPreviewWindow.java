/*
 * Shows a vertical side list of the class's courseware that switches between a document list and
 * the page list of one document. The list holds the presenter's regular documents followed by its
 * H5 documents. Tapping a regular document enters detail mode, tapping a page or the blackboard
 * button publishes a page-change request through the router, and tapping an H5 document asks the
 * live room to open it. currentDocId, selectedPage and isDetailMode are shared by both adapters;
 * click handlers and the presenter's notify callbacks update them and then redraw the attached
 * adapter.
 */
package com.baijiayun.groupclassui.window.coursewaremanage.preview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BasePresenter;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.models.LPDocViewElementModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CourseVerticalPreviewWindow extends BaseWindow implements CoursewarePreviewContract.CoursePreviewView {
    private Context context;

    private CoursewarePreviewPresenter presenter;

    private RecyclerView coursewareRv;

    private CourseListAdapter courseAdapter;

    private CoursewareDetailAdapter coursewareDetailAdapter;

    /**
     * Document whose row is checked in list mode and whose pages fill detail mode; showBlackboard
     * sets it to empty.
     */
    private String currentDocId = "";

    /**
     * The highlighted page key, formed as docId followed by the page's index in its document; for
     * example, doc "12" at index 3 gives "123".
     */
    private String selectedPage = "";

    /**
     * Refilled on every openH5DocView call from the router's H5DocView object, or with a new list
     * when that object is null.
     */
    private List<LPDocViewElementModel> allH5DocList;

    /**
     * Tells notifyDocListChange which of the two adapters is attached to coursewareRv.
     */
    private boolean isDetailMode = false;//是否为课件详情页

    public CourseVerticalPreviewWindow(Context context) {
        super(context);
        this.context = context;
        presenter = new CoursewarePreviewPresenter(this);
        setBasePresenter(presenter);
        initView();
    }

    private void initView() {
        coursewareRv = $.id(R.id.course_vertical_recyclerView).view();
        $.id(R.id.add_courseware_btn).view().setOnClickListener(v -> presenter.openCoursewareManagerWindow());
        $.id(R.id.black_board_iv).view().setOnClickListener(v -> showBlackboard());
        //初始化布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both adapters are built once here and later swapped on the same RecyclerView by the two
        // show methods.
        courseAdapter = new CourseListAdapter();
        coursewareDetailAdapter = new CoursewareDetailAdapter();
        coursewareRv.setAdapter(courseAdapter);
        coursewareRv.setLayoutManager(layoutManager);
    }

    private void showBlackboard() {
        // Highlights the blackboard button and resets both highlight keys, returns to list mode,
        // then publishes a page request with docId "0" and page 0.
        $.id(R.id.black_board_iv).view().setBackground(context.getResources().getDrawable(R.drawable.courseware_preview_item_rect));
        LPDocListViewModel.DocModel docModel = new LPDocListViewModel.DocModel();
        docModel.docId = "0";
        docModel.page = 0;
        selectedPage = "0";
        currentDocId = "";
        //切回课件列表的同时，画板跳到黑板页
        showCoursewarePreview();
        iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq).onNext(docModel);
    }

    private void showCoursewareDetailPreview(String docId) {
        // currentDocId is set before the adapter swap because the detail adapter looks up its
        // pages by this id.
        currentDocId = docId;
        //涉及到路由的逻辑放在present处理，这里只做UI部分
        $.id(R.id.course_name_tv).visible().text(presenter.getDocModelListByDocId(docId).get(0).name);
        $.id(R.id.course_detail_close_iv).visible().clicked(view -> {
            // Closing returns to list mode without clearing currentDocId, so that document's row
            // stays checked.
            showCoursewarePreview();
        });
        coursewareRv.setAdapter(coursewareDetailAdapter);
        isDetailMode = true;
    }

    private void showCoursewarePreview() {
        isDetailMode = false;
        $.id(R.id.course_name_tv).gone();
        $.id(R.id.course_detail_close_iv).gone();
        coursewareRv.setAdapter(courseAdapter);
    }

    @Override
    public void notifyDocDelete(String docId) {
        // Any deletion returns to list mode, whichever docId was removed.
        showCoursewarePreview();
    }

    @Override
    public void notifyDocListChange() {
        // Only the adapter currently attached is refreshed. The other is rebound when it is set on
        // the RecyclerView again.
        if (!isDetailMode)
            courseAdapter.notifyDataSetChanged();
        else {
            coursewareDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyPageChange(String docId, int index) {
        this.currentDocId = docId;
        // Detail rows compare against docId plus their page's index in the document.
        selectedPage = docId + index;
        // "0" is the docId that showBlackboard sends, so a page change to it leaves detail mode
        // before the refresh.
        if ("0".equals(currentDocId) && isDetailMode)
            showCoursewarePreview();
        notifyDocListChange();
    }

    @Override
    protected View onCreateView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_course_vertical_window, null);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    class CoursewareViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivChecked;
        TextView tvTitle;

        CoursewareViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.item_courseware_preview_iv);
            ivChecked = itemView.findViewById(R.id.item_courseware_preview_checked_iv);
            tvTitle = itemView.findViewById(R.id.item_courseware_preview_tv);
        }
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView pageTv;
        ImageView docIv;
        TextView docNameTv;

        public DetailViewHolder(View itemView) {
            super(itemView);
            pageTv = itemView.findViewById(R.id.courseware_detail_page_tv);
            docIv = itemView.findViewById(R.id.courseware_detail_iv);
            docNameTv = itemView.findViewById(R.id.item_courseware_detail_tv);
        }
    }

    class CoursewareDetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {

        @NonNull
        @Override
        public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_courseware_detail_preview,
                    parent, false);
            return new DetailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
            // The page list is fetched again on every bind, so it follows currentDocId and the
            // presenter's latest data. Positions past its end are left unbound.
            final List<LPDocListViewModel.DocModel> docList = presenter.getDocModelListByDocId(currentDocId);
            if (docList == null || position >= docList.size())
                return;
            // Page numbers count from the document's first page: pages 5, 6 and 7 show as 1, 2 and
            // 3.
            int docPosition = docList.get(position).page-docList.get(0).page+1;
            holder.pageTv.setText(String.valueOf(docPosition));
            holder.docNameTv.setText(String.format(Locale.getDefault(), "课件第%1$d页", docPosition));
            Glide.with(context)
                    .asDrawable()
                    .load(docList.get(position).url)
                    .into(holder.docIv);
            final LPDocListViewModel.DocModel currentDocModel = docList.get(position);
            // The key uses the page's index in its document, as notifyPageChange and the click
            // handler do.
            updateItemSelection(selectedPage.equals(currentDocModel.docId + currentDocModel.index), holder);
            // A tap publishes the page, moves the highlight key and marks this row at once. It
            // then rebinds every row so the old highlight is cleared, and removes the blackboard
            // highlight.
            holder.docIv.setOnClickListener(v -> {
                iRouter.getSubjectByKey(EventKey.CoursewarePreviewPageChangeReq).onNext(currentDocModel);
                selectedPage = currentDocModel.docId + currentDocModel.index;
                updateItemSelection(true, holder);
                notifyDataSetChanged();
                $.id(R.id.black_board_iv).view().setBackground(null);
            });
        }

        @Override
        public int getItemCount() {
            List<LPDocListViewModel.DocModel> docList = presenter.getDocModelListByDocId(currentDocId);
            return docList == null ? 0 : docList.size();
        }

        private void updateItemSelection(boolean isItemSelected, DetailViewHolder viewHolder) {
            if (isItemSelected) {
                viewHolder.pageTv.setTextColor(context.getResources().getColor(R.color.online_user_tab_selected_color));
                viewHolder.docIv.setBackground(context.getResources().getDrawable(R.drawable.courseware_preview_item_rect));
            } else {
                viewHolder.pageTv.setTextColor(Color.WHITE);
                viewHolder.docIv.setBackground(null);
            }
        }
    }

    class CourseListAdapter extends RecyclerView.Adapter<CoursewareViewHolder> {

        @NonNull
        @Override
        public CoursewareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.bjy_group_item_courseware_preview,
                    parent, false);
            return new CoursewareViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CoursewareViewHolder holder, int position) {
            // Positions below the regular document count show regular documents, and later ones
            // map into the H5 list. For example, with 3 documents, position 4 shows H5 document 1.
            if (position < presenter.getDocModelList().size()) {
                final LPDocListViewModel.DocModel docModel = presenter.getDocModelList().get(position);
                Glide.with(context).load(docModel.url).into(holder.ivCover);
                holder.tvTitle.setText(docModel.name);
                holder.itemView.setOnClickListener(v -> {
                    // Opening a document's pages also removes the blackboard highlight.
                    $.id(R.id.black_board_iv).view().setBackground(null);

                    showCoursewareDetailPreview(docModel.docId);
                });
                // Only the row whose id equals currentDocId is checked. Each branch sets both
                // views because rows are recycled.
                if (docModel.docId.equals(currentDocId)) {
                    holder.ivChecked.setVisibility(View.VISIBLE);
                    holder.ivCover.setBackground(context.getResources().getDrawable(R.drawable.courseware_preview_item_rect));
                } else {
                    holder.ivChecked.setVisibility(View.GONE);
                    holder.ivCover.setBackground(null);
                }
            } else {
                final LPDocumentModel documentModel = presenter.getH5DocumentModelList().get(position - presenter.getDocModelList().size());
                Glide.with(context).load(documentModel.coverUrl).into(holder.ivCover);
                holder.tvTitle.setText(documentModel.name);
                // H5 rows are never checked, and they clear any state left from a recycled
                // document row.
                holder.ivChecked.setVisibility(View.GONE);
                holder.ivCover.setBackground(null);
                holder.itemView.setOnClickListener(v -> openH5DocView(documentModel));

            }
        }

        @Override
        public int getItemCount() {
            // Must match the split in onBindViewHolder: all regular documents first, then all H5
            // documents.
            return presenter.getDocModelList().size() + presenter.getH5DocumentModelList().size();
        }
    }

    public void openH5DocView(LPDocumentModel documentModel) {
        // Builds an "add" update whose element has fixed position and size values. It is sent only
        // when no H5 document is open yet.
        LPDocViewUpdateModel updateModel = new LPDocViewUpdateModel();
        updateModel.docId = documentModel.id;
        updateModel.action = "add";

        LPDocViewElementModel elementModel = new LPDocViewElementModel();
        elementModel.docId = documentModel.id;
        elementModel.max = 0;
        elementModel.full = 0;

        elementModel.width = "0.33";
        elementModel.height = "0.5";
        elementModel.x = "0";
        elementModel.y = "0";

        // The router's H5DocView object is treated as the list of H5 documents already open.
        if (iRouter.getObjectByKey(EventKey.H5DocView) != null) {
            allH5DocList = (List<LPDocViewElementModel>) iRouter.getObjectByKey(EventKey.H5DocView);
        } else {
            allH5DocList = new ArrayList<>();
        }

        // A document that is already open is ignored without a message.
        for (LPDocViewElementModel viewElementModel : allH5DocList) {
            if (documentModel.id.equals(viewElementModel.docId)) {
                return;
            }
        }

        // Any other open document blocks the request with a toast saying only one web document can
        // be open in the classroom at a time.
        if (allH5DocList.size() > 0) {
            showToastMessage("教室内同时只能打开一个网页文档");
            return;
        }

        // The update carries the full list, which at this point holds only the new element.
        allH5DocList.add(elementModel);
        updateModel.all = allH5DocList;
        iRouter.getLiveRoom().getH5CoursewareVM().requestDocViewUpdate(updateModel);
    }
}
