/*
 * Runs a training-camp homework page: a header with the task title, a foldable description, a
 * submit button whose text and style follow the submission status, and a deadline countdown, shown
 * above a paged list of homework comments fetched through the presenter. initView sets the show
 * type and content type 3 before the base class builds the view. initData then creates the timer
 * handler, fills the header and requests the first page. The countdown lives in mTaskDiffValue,
 * which drops by one on each handler message sent a second apart; onPause discards the handler and
 * onResume rebuilds it. EventBus events for a successful submission, the "only me" filter and a
 * deleted comment change the status or the page and reload.
 */
package com.ks.kaishustory.coursepage.ui.fragment;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.base.activity.KSAbstractActivity;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AddHomeworkBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentItemData;
import com.ks.kaishustory.coursepage.ui.activity.PublishActivity;
import com.ks.kaishustory.event.CampClickOnlyMeEvent;
import com.ks.kaishustory.event.CommitSuccessEvent;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.utils.DateTimeUtil;
import com.ks.kaishustory.utils.DialogFactory;
import com.ks.kaishustory.video.CustomManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 训练营作业页面
 */
public class HomeworkListFragment extends BaseTrainingCampListFragment implements View.OnClickListener {

    private View mHeader; /* 作业课程头 */
    private TextView mTvTitle; /* 标题 */
    private TextView mTvDesc; /* 全文 */
    private TextView mTvFold; /* 折叠*/
    private TextView mTvUnFold; /* 展开 */
    private TextView mBtnSumbit; /* 作业state*/
    private TextView mTvCountDownTime; /* 倒计时时间 */
    private View mLayoutTime; /* 时间栏 */
    private TextView mTvTimeTitle; /* 时间栏标题 */
    private SpannableString elipseString, notElipseString; /* 折叠与展开的文本 */
    private int mSubmitStatus;   /*提交状态 */
    private int mTaskDiffValue; /* 倒计时时间 */
    private final int TIME_HANDLER = 1; /* 倒计时消息 */
    private Handler mHandler = null; /* 计时Handler*/

    /**
     * 初始化布局
     *
     * @param view
     * @return void
     */
    @Override
    protected void initView(View view) {
        initPresenter();
        // Show type is 0 when there is no course detail or its userType is 0, and 4 otherwise. The
        // "only me" event later switches it between 3 and 4, and every comment query sends it.
        mShowType = (mCourseDetail==null||mCourseDetail.userType==0) ? 0 : 4;
        // Content type 3 marks this page as homework. The event handlers and the reward dialog
        // ignore anything whose content type differs.
        mContentType = 3;
        super.initView(view);
    }

    @Override
    protected void initData() {
        super.initData();
        // The handler must exist before setHeaderData, because refreshSubmitStatus starts the
        // countdown through it. With a null handler the first tick would still display, but no
        // further tick would be scheduled.
        initHandler();
        setHeaderData();
        onLoadData(false);
    }

    /**
     * 初始化计时Handler
     */
    private void initHandler() {
        // Each message runs exactly one tick, and the tick posts the next message itself. So one
        // pending message keeps the countdown going, and clearing the queue stops it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                calculatorRemainingTime();
            }
        };
    }

    /**
     * 构建列表头部顶操作栏
     *
     * @return View
     */
    @Override
    protected View createHeaderView() {
        // The header is inflated once and cached, so later calls return the same view and the same
        // field references.
        if (mHeader == null) {
            mHeader = View.inflate(getActivity(), R.layout.view_homework_header, null);
            mTvTitle = (TextView) mHeader.findViewById(R.id.tv_title);
            mTvDesc = (TextView) mHeader.findViewById(R.id.tv_special_describe);
            mTvFold = (TextView) mHeader.findViewById(R.id.tv_special_header_unfold);
            mTvUnFold = (TextView) mHeader.findViewById(R.id.tv_special_header_fold);
            mBtnSumbit = (TextView) mHeader.findViewById(R.id.btn_submit_homework);
            mTvCountDownTime = (TextView) mHeader.findViewById(R.id.tv_count_down_time);
            mLayoutTime = mHeader.findViewById(R.id.layout_time);
            mTvTimeTitle = mHeader.findViewById(R.id.tv_time_title);
            mBtnSumbit.setOnClickListener(this);
        }
        return mHeader;
    }

    /**
     * 添加作业头部及提交状态
     * @return void
     */
    private void setHeaderData() {
        // With no course detail nothing is filled and no listeners are attached. The method uses
        // the cached header views, so createHeaderView must already have run.
        if (mCourseDetail != null) {
            mSubmitStatus = mCourseDetail.isSubmitTask;
            mTaskDiffValue = mCourseDetail.taskEndTime; /* 倒计时时间 */
            // The white-on-yellow look is the default. Each status case in refreshSubmitStatus
            // overrides only what differs, and status 0 keeps it unchanged.
            mBtnSumbit.setTextColor(getResources().getColor(R.color.white));
            mBtnSumbit.setBackgroundResource(R.drawable.empty_yellow_button_bg);
            mLayoutTime.setVisibility(View.VISIBLE);
            refreshSubmitStatus();
            mTvTitle.setText("作业：" + (mCourseDetail.taskTitle == null ? "" : mCourseDetail.taskTitle));
            // The selected state means the folded text is showing. A tap swaps to the other string
            // and flips which toggle label is visible, the same as tapping that label directly.
            mTvDesc.setOnClickListener(view -> {
                if (view.isSelected()) {
                    mTvDesc.setText(notElipseString);
                    mTvDesc.setSelected(false);
                    mTvUnFold.setVisibility(View.VISIBLE);
                    mTvFold.setVisibility(View.GONE);
                } else {
                    mTvDesc.setText(elipseString);
                    mTvDesc.setSelected(true);
                    mTvUnFold.setVisibility(View.GONE);
                    mTvFold.setVisibility(View.VISIBLE);
                }
            });
            // The folded and full strings are built only for non-empty content. A three-line limit
            // is used.
            if (mCourseDetail.taskContent != null && mCourseDetail.taskContent.length() > 0) {
                getLastIndexForLimit(mTvDesc, 3, mCourseDetail.taskContent);
            }
            // mTvFold is the label shown while the text is folded, so tapping it expands to the
            // full text.
            mTvFold.setOnClickListener(view -> {
                mTvDesc.setText(notElipseString);
                mTvDesc.setSelected(false);
                mTvUnFold.setVisibility(View.VISIBLE);
                mTvFold.setVisibility(View.GONE);
            });
            // mTvUnFold is the label shown while the text is expanded, so tapping it folds the
            // text again.
            mTvUnFold.setOnClickListener(view -> {
                mTvDesc.setText(elipseString);
                mTvDesc.setSelected(true);
                mTvUnFold.setVisibility(View.GONE);
                mTvFold.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * 设置Button文案及是否展示底部计时栏
     * @return Void
     */
    private void refreshSubmitStatus() {
        // A negative remaining time hides the time bar. Statuses 0 and 1 then show it again
        // through the expired branch of calculatorRemainingTime, and status 2 shows it explicitly.
        if (mTaskDiffValue < 0) {
            mLayoutTime.setVisibility(View.GONE);
        }
        // Any status outside -1 to 3 leaves the button text and style as they were.
        switch (mSubmitStatus) {
            case -1:
                /*
                状态：-1已结课
                顶部按钮置灰
                隐藏时间栏
                 */
                mBtnSumbit.setText("课程已结课");
                mBtnSumbit.setBackgroundResource(R.drawable.empty_gray_button_bg);
                mBtnSumbit.setTextColor(getResources().getColor(R.color.color_9b9b9b));
                mLayoutTime.setVisibility(View.GONE);
                break;
            case 0:
                /*
                状态：0未提交作业
                顶部按钮显示提交作业
                开始倒计时
                 */
                mBtnSumbit.setText("提交作业");
                // This first call decrements and displays at once, then schedules the next tick a
                // second later.
                calculatorRemainingTime();
                break;
            case 1:
                /*
                状态：1已提交作业
                顶部按钮显示已交作业
                继续倒计时
                 */
                mBtnSumbit.setText("已交作业");
                mBtnSumbit.setBackgroundResource(R.drawable.empty_yellow_ffd596_button_bg);
                calculatorRemainingTime();
                break;
            case 2:
                /*
                状态：2已到期未提交
                顶部按钮显示补交作业
                顶部展示到期提示
                 */
                mBtnSumbit.setText("补交作业");
                mLayoutTime.setVisibility(View.VISIBLE);
                mTvTimeTitle.setText("时间已到期，请尽快补交作业");
                // An overdue task shows only the reminder title, so the countdown text is cleared.
                mTvCountDownTime.setText("");
                break;
            case 3:
                /*  状态：3可重新提交作业
                顶部按钮显示重新提交
                顶部隐藏作业时间
                */
                mBtnSumbit.setText("重新提交");
                mLayoutTime.setVisibility(View.GONE);
                mBtnSumbit.setBackgroundResource(R.drawable.empty_yellow_button_bg);
                break;
        }
    }

    /**
     * 计算倒计时时间
     * @return void
     */
    private void calculatorRemainingTime() {
        // Each call subtracts one and then shows the value. Starting from 3, three ticks display
        // 2, 1 and 0. The fourth call finds 0, shows the practice prompt, hides the countdown and
        // clears pending messages. With no course detail and time left, neither branch runs and
        // nothing happens.
        if (mCourseDetail != null && mTaskDiffValue > 0) {
            mTaskDiffValue--;
            String diffStr = DateTimeUtil.formatRemainingTimeByTimestamp(mTaskDiffValue);
            mTvCountDownTime.setText(diffStr);
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(TIME_HANDLER, 1000);
        } else if (mTaskDiffValue <= 0) {
            mLayoutTime.setVisibility(View.VISIBLE);
            mTvTimeTitle.setText("快去练习吧，老师会尽快点评");
            mTvCountDownTime.setVisibility(View.GONE);
            if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 计算折叠后的文本
      * @param content TextView内容
     * @param limitLine 最大行数
     * @param content1 字符串内容
     * @return void
     */
    private void getLastIndexForLimit(TextView content, int limitLine, String content1) {
        TextPaint textPaint = content.getPaint();
        // Width is taken as the screen width less 40dp, which needs no laid-out view. The real
        // text width is not measured.
        float maxWidth = getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        StaticLayout mStaticLayout = new StaticLayout(content1, textPaint, (int) maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        if (mStaticLayout.getLineCount() > limitLine) {
            notElipseString = new SpannableString(content1);
            // getLineStart(limitLine) is the offset where the fourth line begins, so index is the
            // last character of line three. If line four starts at 60, index is 59. When character
            // 59 or 58 is one of the listed punctuation marks, characters 0 to 56 are kept;
            // otherwise characters 0 to 57 are kept.
            int end = mStaticLayout.getLineStart(limitLine);
            int index = end - 1;
            String endString = String.valueOf(content1.charAt(index));
            char endStringOne = content1.charAt(index - 1);
            String upContent;
            if (isSymbol(endString) || isSymbol(String.valueOf(endStringOne))) {
                upContent = "" + content1.substring(0, index - 2);
            } else {
                upContent = "" + content1.substring(0, index - 1);
            }
            elipseString = new SpannableString(upContent);
            // Only the final kept character gets the gradient, which fades the truncated end.
            elipseString.setSpan(new GradientSpan(), upContent.length() - 1, upContent.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            content.setText(elipseString);
            // Selected marks the folded state, matching the description's tap listener.
            content.setSelected(true);
            mTvFold.setVisibility(View.VISIBLE);
        } else {
            content.setText(content1);
            // Text that fits in three lines gets no fold toggle, so taps on it do nothing.
            content.setOnClickListener(null);
        }
    }

    /**
     * 是否为12字符之一
     * @param str 字符串内容
     * @return boolean
     */
    private boolean isSymbol(String str) {
        try {
            // matches() requires the whole string to match, and the class holds single characters.
            // So only a one-character string from this set returns true.
            Pattern p = Pattern.compile("[。；，：“”（）、？《》]");
            Matcher m = p.matcher(str);
            return m.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit_homework) {/* 提交或者重新提交作业*/
            // Statuses 0, 2 and 3 open the publish screen, while 1 and -1 ignore the tap.
            // Analytics are recorded only for 0 (first submission) and 2 (late submission), not
            // for 3.
            if ((mSubmitStatus == 0 || mSubmitStatus == 2 || mSubmitStatus == 3) && mCourseDetail != null) {
                CampCommentItemData mCommentItemData = new CampCommentItemData();
                mCommentItemData.contentId = (int) (mCourseDetail.courseId); /* 课程id */
                mCommentItemData.taskContent = (mCourseDetail.taskContent); /* 作业描述 */
                mCommentItemData.stageId = (mCourseDetail.stageId); /* 作业阶段 */
                mCommentItemData.campId = (mCourseDetail.campId); /* 作业班级 */
                mCommentItemData.contentName = (mCourseDetail.storyName); /* 课程名称 */
                mCommentItemData.productId = (String.valueOf(mProductId)); /* 来源商品 */
                CustomManager.onPauseAll();
                if (mSubmitStatus == 0) {
                    AnalysisBehaviorPointRecoder.course_commen_event("publish_work", String.valueOf(mProductId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                } else if (mSubmitStatus == 2) {
                    AnalysisBehaviorPointRecoder.course_commen_event("make_upwork", String.valueOf(mProductId), String.valueOf(mCourseDetail.courseId), String.valueOf(mCourseDetail.campId));
                }
                PublishActivity.startActivityByOther(getContext(), "commit_work", mCommentItemData);
            }
        }
    }

    /**
     * 拉取作业评论数据或者提交成功刷新数据
     *   @param loadMore 为true且列表已有数据时不再请求
     * @return void
     */
    @Override
    public void onLoadData(boolean loadMore) {
        // A normal load always queries. A load-more query runs only while the list is empty; with
        // ten items already shown it does nothing. mPageNo is not reset here, so callers wanting
        // page one set it first.
        if (!loadMore || mCommentRecyclerAdapter == null || mCommentRecyclerAdapter.getData() == null || mCommentRecyclerAdapter.getData().size() <= 0) {
            if (mPresenter != null && getActivity() != null)
                mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    /**
     * 加载更多
     *
     * @return void
     */
    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null && getActivity() != null) {
            // The page number advances before the request, so the presenter receives the next
            // page.
            mPageNo+=1;
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    /**
     *
     * 提交作业成功，刷新评论数据并弹出星标弹窗
     *
     * @param event 作业提交成功事件
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshEvent(CommitSuccessEvent event) {
        if (event != null && event.contentType == 3) {
            if (mTvTitle != null)
            mTvTitle.postDelayed(() -> {
                mPageNo = 1;
                onLoadData(false);
                return;
            },1200);
            /* 弹出星标 */
            showRewardStarDialog(event.responseStr);
            // Status becomes "submitted" locally, with no new course detail fetched.
            mSubmitStatus = 1;
            refreshSubmitStatus();
        }
    }

    /**
     * 作业获得星标时显示奖励弹窗
     *
     * @param responseStr 返回的数据
     * @return void
     */
    @Override
    protected void showRewardStarDialog(String responseStr) {
        // The dialog appears only for a non-empty response whose parsed comment carries a positive
        // star count.
        if(!TextUtils.isEmpty(responseStr)&&mContentType==3){
            AddHomeworkBean addCommentBean =  AddHomeworkBean.parse(responseStr);
            if (addCommentBean!=null&&addCommentBean.getCampComment()!=null&&addCommentBean.getCampComment().star>0){
                CampCommentItemData commentData  = addCommentBean.getCampComment();
                DialogFactory.showRewardStarDialog(getActivity(), commentData.star, commentData.starDesc, null, null, null);
            }
        }
    }

    /**
     * 切换"仅看我"筛选并重新拉取评论
     *
     * @param event 筛选切换事件
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CampClickOnlyMeEvent event) {
        if (mPresenter != null&&event!=null&&mContentType==event.mContentType&&getActivity()!=null) {
            mPageNo = 1;
            // Selecting "only me" queries with show type 3, and clearing it queries with 4. Either
            // way the list restarts at page one.
            mShowType = event.isSelected ? 3 : 4;
            if (getActivity()!=null)
            mPresenter.queryCommentList((KSAbstractActivity) getActivity(), mPageNo, mCourseId, 3, mShowType, mCommentId, mCampId, mStageId);
        }
    }

    /**
     * 删除作业后切换为重新提交状态
     *
     * @param event 删除评论事件
     * @return void
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCommentEvent event) {
        if (event != null && mContentType == 3) {
            // Checking the course detail's own status keeps a closed course (-1) from offering
            // resubmission after a deletion.
            if (mCourseDetail != null && mCourseDetail.isSubmitTask == -1) {
                return;
            }
            mSubmitStatus = 3;
            refreshSubmitStatus();
        }
    }

    /**
     * 折叠文本末尾的渐变效果
     */
    public class GradientSpan extends CharacterStyle implements UpdateAppearance {

        /**
         * Colors are read from resources when the span is created. That is why the span is an
         * inner class and needs the fragment attached.
         */
        private int[] colors = new int[]{getResources().getColor(R.color.color_eee), getResources().getColor(R.color.d3d3d3), getResources().getColor(R.color.b6b6b6), getResources().getColor(R.color.c939393)};

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setStyle(Paint.Style.FILL);
            // The gradient runs over four text heights, 160 px for 40 px text, with the colors
            // evenly spaced. The 90-degree rotation turns it to run along the text line, and
            // MIRROR tiling repeats it back and forth beyond that length.
            Shader mShader = new LinearGradient(0, 0, 0, colors.length * tp.getTextSize(), colors, null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(90);
            mShader.setLocalMatrix(matrix);
            tp.setShader(mShader);
        }
    }

    /**
     * 暂停时停止倒计时
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Once cleared, the countdown stays stopped until onResume creates the handler again.
            // Ticks do not schedule themselves without it.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 恢复时继续倒计时
     */
    @Override
    public void onResume() {
        super.onResume();
        // The handler is rebuilt only when none exists, which is the state onPause leaves, and
        // only once the header views are built.
        if (mHandler == null && mTvCountDownTime != null) {
            initHandler();
            // Only statuses 0 and 1 with time left resume ticking, the same statuses whose refresh
            // starts the countdown. The count continues from the value held at pause; 120 becomes
            // 119 one second after resuming.
            if ((mSubmitStatus == 0 || mSubmitStatus == 1) && mTaskDiffValue > 0) {
                mHandler.sendEmptyMessageDelayed(TIME_HANDLER, 1000);
            }
        }
    }
}
