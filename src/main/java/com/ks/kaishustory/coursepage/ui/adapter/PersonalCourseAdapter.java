/*
 * Binds the user's courses into rows with a cover image, product name and course state, and opens
 * the training-camp detail when a row is tapped. convert stores each PersonalCourse as the row
 * view's tag, and innerItemListener reads it back to find the product id.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.PersonalCourseBean;
import com.ks.kaishustory.coursepage.ui.activity.TrainingCampDetailActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.view.TranslateDraweeView;

/**
 * 我的课程
 */
public class PersonalCourseAdapter extends BaseMultiItemQuickAdapter<CampCommonTabItem, BaseViewHolder> {

    public PersonalCourseAdapter() {
        super(null);
        // Registers the ITEM_COURSE view type; convert binds rows of that type only.
        addItemType(CampCommonTabItem.ITEM_COURSE, R.layout.item_personal_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampCommonTabItem item, int position) {
        if (helper.getItemViewType() == CampCommonTabItem.ITEM_COURSE) {
            TranslateDraweeView              ivIconImg     = helper.getView(R.id.iv_icon_img);
            TextView                tvTitle        = helper.getView(R.id.tv_title);//标题
            TextView                tvCourseState  = helper.getView(R.id.tv_course_state);//更新状态
            PersonalCourseBean.PersonalCourse personalCourse = item.mPersonalCourse;
            // The tag is read back by innerItemListener and may be null.
            helper.itemView.setTag(personalCourse);

            if (personalCourse != null) {
                //封面图片
                if (!TextUtils.isEmpty(personalCourse.getCoverUrl())) {
                    ivIconImg.setImageURI(Uri.parse(personalCourse.getCoverUrl()));
                } else {
                    // An empty cover URL falls back to a packaged default image, so a reused row
                    // does not keep the previous cover.
                    ivIconImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory" + "/" + R.drawable.default_can_scale_bg));
                }
                tvTitle.setText(personalCourse.getProductName());
                tvCourseState.setText(personalCourse.getCourseStr());
            } else {//默认处理
                // A null course resets the image and clears both texts, so nothing stale shows on
                // a recycled row.
                ivIconImg.setImageURI(Uri.parse("android.resource://com.ks.kaishustory" + "/" + R.drawable.default_can_scale_bg));
                tvTitle.setText("");
                tvCourseState.setText("");
            }
        }
    }

    //内部点击事件监听
    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            PersonalCourseBean.PersonalCourse personalCourse = (PersonalCourseBean.PersonalCourse) view.getTag();
            if (personalCourse != null) {
                // The numeric product id is passed as a string, with "my_course" as the source.
                TrainingCampDetailActivity.startActivity(view.getContext(), String.valueOf(personalCourse.getProductId()),"my_course");
            }
            // Recorded on every tap, including when the tag is null and no screen opens.
            AnalysisBehaviorPointRecoder.my_course_click();
        }
    };

}
