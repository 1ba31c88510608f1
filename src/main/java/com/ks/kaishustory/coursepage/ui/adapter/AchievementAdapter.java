/*
 * Shows a list of achievement records, one per row: avatar, nickname, date, star score,
 * achievement type text and course name. Tapping the avatar or the name opens that user's personal
 * course page and logs an analytics event. The event carries the product and stage ids last passed
 * to setParams. Until setParams is called, those are null and 0.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.AchievementInfoBean;
import com.ks.kaishustory.coursepage.ui.activity.PersonalCourseActivity;

import java.util.Collections;

public class AchievementAdapter extends BaseQuickAdapter<AchievementInfoBean, BaseViewHolder> {

    private String mProductId;
    private int mStageId;

    public AchievementAdapter() {
        // Starts with an empty list. Data is supplied later through the base adapter.
        super(R.layout.item_achievement, Collections.emptyList());
    }


    @Override
    protected void convert(final BaseViewHolder helper, final AchievementInfoBean item, int position) {
        SimpleDraweeView sdv_icon = helper.getView(R.id.iv_desc_img);
        TextView tv_name = helper.getView(R.id.tv_achievement_username);
        TextView tv_date = helper.getView(R.id.tv_achievement_date);
        TextView tv_score = helper.getView(R.id.tv_achievement_score);
        TextView tv_title = helper.getView(R.id.tv_achievement_title);
        TextView tv_sub_title = helper.getView(R.id.tv_achievement_sub_title);

        sdv_icon.setImageURI(item.getHeadImg());
        tv_name.setText(item.getNickname());
        tv_date.setText(item.getCreateTimeStr());
        // The star count is shown with a plus sign, so 5 stars reads "+5".
        tv_score.setText("+" + String.valueOf(item.getStar()));
        tv_title.setText(item.getTypeExplain());
        tv_sub_title.setText(item.getCourseName());

        //点击头像
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCourseActivity.startActivity(mContext, String.valueOf(item.getUserId()));
                AnalysisBehaviorPointRecoder.fmxly_rank_avatar(mProductId,mStageId);
            }
        });

        //点击名字
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCourseActivity.startActivity(mContext, String.valueOf(item.getUserId()));
                AnalysisBehaviorPointRecoder.fmxly_rank_avatar(mProductId,mStageId);
            }
        });

    }

    /**
     * The listeners read these fields when clicked, so a later call also changes rows that are
     * already bound.
     */
    public void setParams(String productId, int stageId) {
        mProductId = productId;
        mStageId = stageId;
    }
}
