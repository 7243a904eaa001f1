/*
 * Hosts one document's PPTView in a titled, draggable window whose footer holds page navigation,
 * an animated-PPT permission icon and a teacher remarks panel. The constructor calls initPPTDoc
 * and initRemarks on pptView and the footer views, so those views must already exist by the time
 * super returns, as built by onCreateView. The window registers with the shared ShapePaint and
 * forwards each paint-setting change to the PPTView. The same settings are also copied in when the
 * PPTView attaches. Footer and remarks visibility depend on the user's role and the edit mode.
 * onDestroy unregisters from ShapePaint and destroys the PPTView.
 */
package com.baijiayun.groupclassui.window.ppt;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.container.ShapePaint;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.widget.DragScaleRelativeLayout;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.ppt.PPTView;

public class PPTWindowForSecondTemplate extends BaseWindow implements ShapePaint.IShapePaintListener {
  private ShapePaint shapePaint;
  private String docId;
  private PPTView pptView;
  private TextView mWindowRemarksInfo;
  private ImageView mWindowPptRemarks;
  private LPConstants.LPUserType mUserType;
  /**
   * Toggle state of the remarks button, starting as enabled. The button click and the page-change
   * listener both read it.
   */
  private boolean mRemarksEnable = true;
  private Context mContext;
	/**
	 * 底部container
	 */
	private FrameLayout rlFooterContainer;
	/**
	 * 内容区container
	 */
	private FrameLayout rlContentContainer;
	/**
	 * 页码
	 */
	TextView pptPage;
	/**
	 * 上一页
	 */
	private ImageView ivPrevPage;
	/**
	 * 下一页
	 */
	private ImageView ivNextPage;
	/**
	 * 权限设置
	 */
	private ImageView ivPPTAuth;
	private DragScaleRelativeLayout dragScaleRelativeLayout;

	/**
	 * Registration happens before initPPTDoc, so later ShapePaint changes reach this window.
	 */
	public PPTWindowForSecondTemplate(Context context, String docId, ShapePaint shapePaint, LPConstants.LPUserType userType) {
		super(context);
		this.docId = docId;
		this.shapePaint = shapePaint;
		this.mUserType = userType;
		this.mContext = context;
		shapePaint.registerShapePaintListener(this);
		initPPTDoc();
		initRemarks();
	}

	/**
	 * Only teachers and assistants get the footer hidden, so a student's footer stays visible in
	 * every edit mode.
	 */
	final void hideTitleFooter() {
		if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
			rlFooterContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Students always see the footer and page number. For other roles the footer shows only in
	 * Normal edit mode and is hidden in any other mode.
	 */
	private void initPPTDoc() {
		pptView.initPCParams(docId);
		pptView.initDocList(iRouter.getLiveRoom().getDocListVM().getDocList());
		if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
			rlFooterContainer.setVisibility(View.VISIBLE);
			pptPage.setVisibility(View.VISIBLE);
		} else {
			if (shapePaint.getPPtEditMode() == LPConstants.PPTEditMode.Normal) {
				showTitleFooter();
        } else {
            hideTitleFooter();
        }
    }
    // Each page turn also publishes false on the CoursewarePreview subject.
    ivNextPage.setOnClickListener(v -> {
	    pptView.gotoNextPage();
	    iRouter.getSubjectByKey(EventKey.CoursewarePreview).onNext(false);
    });
    ivPrevPage.setOnClickListener(v -> {
	    pptView.gotoPrevPage();
	    iRouter.getSubjectByKey(EventKey.CoursewarePreview).onNext(false);
    });
  }

    private void initRemarks() {
        // Remarks are turned off inside the PPTView itself and shown in the footer's text view
        // instead. Only teachers and assistants get the toggle button.
        pptView.setRemarksEnable(false);
        if (mUserType == LPConstants.LPUserType.Teacher || mUserType == LPConstants.LPUserType.Assistant) {
            mWindowPptRemarks.setVisibility(View.VISIBLE);
        } else {
            mWindowPptRemarks.setVisibility(View.INVISIBLE);
            mWindowRemarksInfo.setVisibility(View.INVISIBLE);
        }
        // When enabled, a click hides the remarks. When disabled, a click shows them only if the
        // text is non-empty. Either way the flag then flips.
        mWindowPptRemarks.setOnClickListener(v -> {
            if (mRemarksEnable) {
                mWindowPptRemarks.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_remarks_nor));
                mWindowRemarksInfo.setVisibility(View.INVISIBLE);
            } else {
                mWindowPptRemarks.setImageDrawable(mContext.getResources().getDrawable(R.drawable.iv_remarks_select));
                if (mWindowRemarksInfo.getText() != null && !TextUtils.isEmpty(mWindowRemarksInfo.getText().toString())) {
                    mWindowRemarksInfo.setVisibility(View.VISIBLE);
                } else {
                    mWindowRemarksInfo.setVisibility(View.INVISIBLE);
                }
            }
            mRemarksEnable = !mRemarksEnable;
        });
    }

	/**
	 * Must run right after inflation, because onCreateContentView and onCreateFooterView add their
	 * views into these containers.
	 */
	private void initViews() {
		dragScaleRelativeLayout.findViewById(R.id.window_titled_scale_icon).setVisibility(View.GONE);
		rlFooterContainer = dragScaleRelativeLayout.findViewById(R.id.window_titled_footer_container);
		rlContentContainer = dragScaleRelativeLayout.findViewById(R.id.window_titled_content);
  }

    private View onCreateContentView(Context context) {
        pptView = new PPTView(context);
        pptView.attachLiveRoom(iRouter.getLiveRoom());
        pptView.hidePageView();
        pptView.setShowPaintOwnerEnable(true);

        pptView.setOnViewTapListener((view, x, y) -> iRouter.getSubjectByKey(EventKey.BgSingleTapConfirmed).onNext(true));

        // The new remarks text is scrolled back to the top. Trace: non-empty remarks with the
        // toggle enabled show the panel for teachers and assistants. Empty remarks with the toggle
        // enabled hide it. With the toggle disabled, nothing changes.
        pptView.setOnPageSelectedListener((page, remarks) -> {
            mWindowRemarksInfo.setText(remarks);
            mWindowRemarksInfo.scrollTo(0,0);
            int remarksInfoVisible = mWindowRemarksInfo.getVisibility();
            if (!TextUtils.isEmpty(remarks) || !mRemarksEnable) {
                if (!TextUtils.isEmpty(remarks) && mRemarksEnable) {
                    if (mUserType == LPConstants.LPUserType.Teacher || mUserType == LPConstants.LPUserType.Assistant) {
                        if (remarksInfoVisible != View.VISIBLE) {
                            mWindowRemarksInfo.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (remarksInfoVisible == View.VISIBLE) {
                    mWindowRemarksInfo.setVisibility(View.INVISIBLE);
                }
            }
        });
        pptView.setOnPPTViewAttachedListener(() -> {
            // Copies the current ShapePaint settings so the attached view starts in line with the
            // toolbar.
            pptView.setCustomShapeStrokeWidth(shapePaint.getCustomStrokeWidth());
            pptView.setShapeStrokeWidth(shapePaint.getDoodleStrokeWidth());
            pptView.setPaintColor(shapePaint.getShapeColor());
            pptView.setPaintTextSize(shapePaint.getTextSize());
            pptView.setShapeType(shapePaint.getShapeType());
            pptView.setPPTEditMode(shapePaint.getPPtEditMode());

            // For students, flinging and touch input are turned off, so they cannot turn pages or
            // draw.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                pptView.setFlingEnable(false);
                pptView.changeTouchAble(false);
            }

            setPPTAuthView(iRouter.getLiveRoom().getDocListVM().hasPPTAuth());
        });
        pptView.setOnPPTStatusChangeListener(new PPTStatusChangeHandler(this));

        pptView.setOnDoubleTapListener(new DoubleTapHandler(this));
        // Added into the content container, so initViews must have set rlContentContainer first.
        rlContentContainer.addView(pptView);
        return pptView;

    }

	private View onCreateFooterView(Context context) {
		// With rlFooterContainer passed as the parent, the layout is attached to it and the
		// container itself is returned, so the lookups below search inside it.
		View view = LayoutInflater.from(context).inflate(R.layout.layout_ppt_window_footer, rlFooterContainer);
		pptPage = view.findViewById(R.id.window_center_pageNumber);
		ivPrevPage = view.findViewById(R.id.window_titled_prev_page);
		ivNextPage = view.findViewById(R.id.window_titled_next_page);
		ivPPTAuth = view.findViewById(R.id.window_titled_ppt_auth);
        mWindowPptRemarks = view.findViewById(R.id.window_ppt_remarks);
        mWindowRemarksInfo = view.findViewById(R.id.window_remarks_info);
        // Lets long remarks text scroll inside its fixed-size view.
        mWindowRemarksInfo.setMovementMethod(new ScrollingMovementMethod());
		return view;
	}

  final void showTitleFooter() {
    // Mirrors hideTitleFooter: only teachers and assistants are affected.
    if (iRouter.getLiveRoom().isTeacherOrAssistant()) {
	    rlFooterContainer.setVisibility(View.VISIBLE);
    }
  }

	public String getDocId() {
		return docId;
	}

	@Override
	public String getId() {
		// The window id is the document id, the same value getDocId returns.
		return docId;
	}

    public PPTView getPPTView() {
        return pptView;
    }

    @Override
    protected View onCreateView(Context context) {
		// The order matters: the containers are resolved, then the PPTView is created, then the
		// footer is inflated, and the constructor later uses all of them.
		dragScaleRelativeLayout = (DragScaleRelativeLayout) LayoutInflater.from(context).inflate(R.layout.bjy_group_window_titled, null);
		initViews();
		onCreateContentView(context);
		onCreateFooterView(context);
		return dragScaleRelativeLayout;
	}

    @Override
    public void onDestroy() {
        // Unregistering first stops the ShapePaint callbacks below from reaching the PPTView after
        // it has been destroyed and set to null.
        if (shapePaint != null) {
            shapePaint.unregisterShapePaintListener(this);
        }
        if (pptView != null) {
            pptView.destroy();
        }
        pptView = null;
        pptPage = null;
        super.onDestroy();
    }

    @Override
    public void onSendDrawTextConfirmed(String shapeId, String text) {
        pptView.sendDrawTextConfirmed(shapeId, text);
    }

    @Override
    public void onShapeColorChange(int color) {
        pptView.setPaintColor(color);
    }

    @Override
    public void onShapeCustomStrokeWidthChange(float strokeWidth) {
        pptView.setCustomShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeDoodleStrokeWidthChange(float strokeWidth) {
        pptView.setShapeStrokeWidth(strokeWidth);
    }

    @Override
    public void onShapeEditModeChange(LPConstants.PPTEditMode mode) {
        pptView.setPPTEditMode(mode);
    }

    @Override
    public void onShapeTextSizeChange(int textSize) {
        pptView.setPaintTextSize(textSize);
    }

    @Override
    public void onShapeTypeChange(LPConstants.ShapeType shapeType) {
        pptView.setShapeType(shapeType);
    }

    public void setPPTAuthView(boolean open) {
        // When permission is open, the auth icon appears only if animated PPT is enabled, and the
        // page buttons show. When it is closed, all three are gone. In both cases the flag is
        // passed on to the PPTView.
        if (open) {
            ivPPTAuth.setVisibility(pptView.isAnimPPTEnable() ? View.VISIBLE : View.GONE);
            ivPrevPage.setVisibility(View.VISIBLE);
            ivNextPage.setVisibility(View.VISIBLE);
		} else {
			ivPPTAuth.setVisibility(View.GONE);
			ivPrevPage.setVisibility(View.GONE);
			ivNextPage.setVisibility(View.GONE);
		}
		pptView.setAnimPPTAuth(open);
	}
}
