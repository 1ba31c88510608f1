/*
 * Shows the user's homework for one camp, reusing BaseTrainingCampListActivity with its own type
 * flags and no list header. onCreate reads the camp, content and product ids from the intent. A
 * missing camp id gives a toast and skips loading. Otherwise it records a show event and either
 * refreshes with a loading dialog or, when offline, shows the no-data layout. A homework deletion
 * event triggers a delayed refresh, and updateListTotalCount switches the no-data layout on a zero
 * count.
 */
package com.ks.kaishustory.coursepage.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.event.DeleteCommentEvent;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class MyHomeWorkActivity extends BaseTrainingCampListActivity {

    private final String MY_HOMEWORK_TITLE = "我的作业";

    /**
     * A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. The keys must
     * match getIntentData, and the content id travels under "param_stege_id".
     */
    public static void startAcitivity(Context context, int campId, int contentId, String productId) {
        Intent intent = new Intent(context, MyHomeWorkActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("param_camp_id", campId);
        intent.putExtra("param_stege_id", contentId);
        intent.putExtra("param_product_id", productId);
        context.startActivity(intent);
    }

    @Override
    protected void setContentViewBefore() {
        super.setContentViewBefore();
        // Set after super.setContentViewBefore, so these values override whatever the base method
        // assigns.
        mContentType = 3;
        mShowType = 2;
        mHasHomeWork = true;
        mHasRecycleHeader = false; //没有列表HEADER
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefaultListTopView();
        // A true result means the camp id was missing; the screen stays open but makes no request.
        if(getIntentData()) {
            return;
        }

        if(CommonBaseUtils.isNetworkAvailable()) {
            showLoadingDialog();
            onRefresh();
        } else {
            // Offline, a zero count shows the no-data layout instead of an empty list.
            updateListTotalCount(0);
        }
    }

    /**
     * 获取参数
     */
    private boolean getIntentData() {
        mCampId = getIntent().getIntExtra("param_camp_id", 0);
        mContentId = getIntent().getIntExtra("param_stege_id", 0);
        mProductId = getIntent().getStringExtra("param_product_id");

        // 0 is the default when the extra is missing, so it stands for a missing camp id.
        if(mCampId == 0) {
            ToastUtil.showMessage("数据获取异常");
            return true;
        }

        AnalysisBehaviorPointRecoder.homework_common_event("show", mProductId, String.valueOf(mContentId), String.valueOf(mCampId));

        return false;
    }

    @Override
    protected void inflateListRecycleViewHeader() {
        //no header
    }

    @Override
    protected void queryHeaderData() {
        //no header
    }

    /**
     * 监听作业删除事件
     */
    @Subscribe
    public void onHomeworkDeleteEvent(DeleteCommentEvent deleteCommentEvent){
        if(deleteCommentEvent == null){
            return;
        }

        // Waits 300 ms before reloading the list; nothing happens if the base handler is null.
        if (mHandler != null) {
            mHandler.postDelayed(() -> onRefresh(), 300);
        }
    }

    @Override
    protected void updateListTotalCount(int totalCount) {
        // Zero shows the no-data layout and any other count hides it; both steps are skipped if
        // the layout is null.
        if(totalCount == 0) {
            if(mLayoutGlobalNoData != null)
                mLayoutGlobalNoData.setVisibility(View.VISIBLE);
        } else {
            if(mLayoutGlobalNoData != null)
                mLayoutGlobalNoData.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean canBackPressed() {
        AnalysisBehaviorPointRecoder.list_home_work_back();
        return true;
    }

    @Override
    public String getCurBigDataPageCodeName() {
        return "my_work";
    }

    @Override
    protected String getTitleName() {
        return MY_HOMEWORK_TITLE;
    }

    @Override
    protected String getUmPageName() {
        return MY_HOMEWORK_TITLE;
    }
}
