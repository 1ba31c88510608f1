/*
 * Shows a camp class-group discussion list. It can be opened from course details with a
 * `DiscussionInfoBean` or from a push message with `MessageSkipData`, and `getIntentData` takes
 * its ids from the bean if present, else from the message. `onCreate` sets up the default list
 * top, the "add discussion" button, the list header and a keyboard listener, then refreshes.
 * `queryHeaderData` requests header info, and `refreshSignordiscussHeader` passes it to
 * `setHeaderData`. The bottom area switches between the add button and the reply input depending
 * on whether the input holds text.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MyCouseDeatailData;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.SignOrDicussHeaderBean;
import com.ks.kaishustory.listner.KeyboardChangeListener;
import com.ks.kaishustory.utils.SoftInputUtil;
import com.ks.kaishustory.utils.ToastUtil;
import com.ks.kaistory.providercenter.bean.MessageSkipData;

@Route(path = "/ks_course_center/camp_discuss")
public class CampDiscussActivity extends BaseTrainingCampListActivity {

    private static final String PARAM_DISCUSS = "discussinfo";
    private final String DISCUSS_TITLE = "班群讨论";

    private KeyboardChangeListener mKeyboardChangeListener;

    private View mLayoutNotice;
    private TextView mTvNotice;
    private int mListTotalCnt;//列表内容总数

    //头部
    private SimpleDraweeView mIvDiscussIcon;
    private TextView mTvDiscussDesc;
    private View mLayoutDiscussTitle;
    private ImageView mIvArrow;


    public static void startActivity(Context context, MyCouseDeatailData.DiscussionInfoBean discussionInfoBean) {
        Intent intent = new Intent(context, CampDiscussActivity.class);
        // Unlike the clock-in page, `NEW_TASK` is always set, whatever the context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PARAM_DISCUSS, discussionInfoBean);
        context.startActivity(intent);
    }

    public static void startAcitivity(Context context, MessageSkipData messageSkipData) {
        Intent intent = new Intent(context, CampDiscussActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_message", messageSkipData);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        mContentType = 1;
        mShowType = 0;
        mHasHomeWork = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the intent check, so the default top view is set up even when the data is
        // rejected.
        initDefaultListTopView();

        // True means both extras are missing; view setup and the refresh are skipped.
        if (getIntentData()) return;

        initView();
        initEvent();
        onRefresh();
    }

    private boolean getIntentData() {
        MyCouseDeatailData.DiscussionInfoBean discussionInfoBean = (MyCouseDeatailData.DiscussionInfoBean) getIntent().getSerializableExtra(PARAM_DISCUSS);
        MessageSkipData data = (MessageSkipData) getIntent().getSerializableExtra("push_message");
        if (discussionInfoBean == null && data == null) {
            ToastUtil.showMessage("数据获取异常");
            return true;
        }

        // On the bean path the stage id also serves as the content id. On the push path the
        // content and comment ids come from the message, and the product id is left unset until
        // `setHeaderData`.
        if (discussionInfoBean != null) {
            mStageId = discussionInfoBean.getStageId();
            mContentId = discussionInfoBean.getStageId();
            mCampId = discussionInfoBean.getCampId();
            mProductId = discussionInfoBean.getProductId();
        } else if (data != null) {
            mCommentId = data.commentId;
            mStageId = data.stageId;
            mContentId = data.contentId;
            mCampId = data.campId;
        }

        // Logs the show event with whatever product id is set at this point; on the push path this
        // method has not set it.
        AnalysisBehaviorPointRecoder.discuss_common_event("show", mProductId, String.valueOf(mCampId));
        return false;
    }

    private void initEvent() {
        mKeyboardChangeListener = new KeyboardChangeListener(this);
        // When the keyboard closes, an input that is empty after trimming returns to the add
        // button. Otherwise the input layout stays, via `setNormalInputLayout(false)`.
        mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {
                    if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
                        setAddDiscussLayout();
                    } else {
                        setNormalInputLayout(false);
                    }
                }
            }
        });
    }

    @Override
    protected void hideAndshowEdit() {
        // Applies the same empty-or-not rule after the base toggles the editor, and skips it if
        // the edit text is null.
        super.hideAndshowEdit();
        if (mEtEditText != null) {
            if (TextUtils.isEmpty(mEtEditText.getText().toString().trim())) {
                setAddDiscussLayout();
            } else {
                setNormalInputLayout(false);
            }
        }
    }

    private void setAddDiscussLayout() {
        mlayoutReplayContent.setVisibility(View.GONE);
        mBtnAddDiscuss.setVisibility(View.VISIBLE);
        SoftInputUtil.hideSoftInput(this);
    }

    @Override
    protected String getTitleName() {
        return DISCUSS_TITLE;
    }

    private void initView() {
        mlayoutReplayContent.setVisibility(View.GONE);
        mBtnAddDiscuss.setVisibility(View.VISIBLE);

        // Packs the current ids into a new comment item and opens `PublishActivity` in "discuss"
        // mode.
        mBtnAddDiscuss.setOnClickListener(v -> {
            CampCommentItemData data = new CampCommentItemData();
            data.contentId = (int) mContentId;
            data.campId = (int) mCampId;
            data.stageId = mStageId;
            data.productId = mProductId;
            AnalysisBehaviorPointRecoder.discuss_common_event("create_talk", String.valueOf(mProductId), String.valueOf(mCampId));
            PublishActivity.startActivityByOther(getContext(), "discuss", data);
        });

        // Adds the header to the adapter as a header view; its fields are filled later by
        // `setHeaderData`.
        mCommentRecyclerAdapter.addHeaderView(getHeaderView());
    }

    private View getHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_header_discuss, null, false);
        mIvDiscussIcon = headerView.findViewById(R.id.iv_discuss_icon);
        mTvDiscussDesc = headerView.findViewById(R.id.tv_discuss_desc);
        mLayoutNotice = headerView.findViewById(R.id.layout_notice);
        mTvNotice = headerView.findViewById(R.id.tv_notice);
        mLayoutDiscussTitle = headerView.findViewById(R.id.layout_discuss_title);
        mIvArrow = headerView.findViewById(R.id.iv_arrow);
        return headerView;
    }

    @Override
    public void queryHeaderData() {
        showLoadingDialog();
        // Shows loading and requests the header for this camp and stage; the response arrives at
        // `refreshSignordiscussHeader`.
        mPresenter.querySignordiscussHeader(this, mCampId, mStageId, 2);
    }

    @Override
    public void refreshSignordiscussHeader(SignOrDicussHeaderBean signOrDicussHeaderBean) {
        super.refreshSignordiscussHeader(signOrDicussHeaderBean);
        if (signOrDicussHeaderBean == null) return;
        SignOrDicussHeaderBean.SignOrDicussInfo signOrDicussInfo = signOrDicussHeaderBean.signOrDicussHeaderInfo;
        if (signOrDicussInfo != null) {
            setHeaderData(signOrDicussInfo);
        }
    }

    /**
     * 设置头部数据
     */
    public void setHeaderData(SignOrDicussHeaderBean.SignOrDicussInfo discussionInfoBean) {
        // Skipped when there is no data or the activity is finishing, so the views of a closing
        // activity are not touched.
        if (discussionInfoBean == null || isFinishing()) {
            return;
        }
        if (!TextUtils.isEmpty(discussionInfoBean.iconUrl)) {
            mIvDiscussIcon.setImageURI(Uri.parse(discussionInfoBean.iconUrl));
        }
        mTvDiscussDesc.setText(discussionInfoBean.campTitle);
        // The notice text is indented with leading spaces, and the notice block is hidden when the
        // text is empty.
        mTvNotice.setText("　　  " + discussionInfoBean.discussion);
        if (TextUtils.isEmpty(discussionInfoBean.discussion)) {
            mLayoutNotice.setVisibility(View.GONE);
        }
        // The product id is replaced by the header's value, so later events and publishing use it.
        mProductId = String.valueOf(discussionInfoBean.productId);
        // The arrow and the title tap are enabled only when a comment id came from a push message.
        // A tap logs an event and opens the training-camp detail for the product.
        if (!TextUtils.isEmpty(mCommentId)) {
            mIvArrow.setVisibility(View.VISIBLE);
            mLayoutDiscussTitle.setOnClickListener(v -> {
                AnalysisBehaviorPointRecoder.discuss_common_event("fmxly_click", String.valueOf(discussionInfoBean.productId), String.valueOf(mCampId));
                TrainingCampDetailActivity.startActivity(CampDiscussActivity.this, String.valueOf(discussionInfoBean.productId), "talk_detail");
            });
        } else {
            mIvArrow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateListTotalCount(int listTotalCnt) {
        this.mListTotalCnt = listTotalCnt;
        updateNoDataText();
    }

    /**
     * An empty list forces the add button visible and hides the reply input; a non-empty list
     * leaves both as they are.
     */
    protected void updateNoDataText() {
        if (mListTotalCnt == 0) {
            if (mlayoutReplayContent != null) {
                mlayoutReplayContent.setVisibility(View.GONE);
            }
            if (mBtnAddDiscuss != null) {
                mBtnAddDiscuss.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected boolean canBackPressed() {
        return true;
    }

    @Override
    protected boolean isFragmentContainer() {
        return false;
    }


    @Override
    public String getCurBigDataPageCodeName() {
        return "talk_detail";
    }

    @Override
    protected String getUmPageName() {
        return DISCUSS_TITLE;
    }
}
