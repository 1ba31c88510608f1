/*
 * Adapter that renders four row types from MultiXLYDescTabItem entries: section titles, notice
 * cards, material rows and a teacher carousel, keyed by the view types 106 to 109 registered in
 * the constructor. convert stores each row's data in the item view's tag. innerItemListener reads
 * that tag back on click to pick a destination screen or web page and to log an analytics event.
 * The stage, product and camp ids used there come only from setParams, so call it before rows can
 * be clicked. A title row's tag holds its title type, which is compared with the notice and
 * material view types to choose the list screen.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiXLYDescTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.OfficeItemBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.TeacherInfo;
import com.ks.kaishustory.coursepage.ui.activity.MaterialDetailActivity;
import com.ks.kaishustory.coursepage.ui.activity.MaterialListActivity;
import com.ks.kaishustory.coursepage.ui.activity.NoticeListActivity;
import com.ks.kaishustory.coursepage.widgets.TeacherDescHolderView;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaishustory.view.TranslateDraweeView;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.List;

/**
 * 教务处adapter
 */
public class DeansOfficeAdapter extends BaseMultiItemQuickAdapter<MultiXLYDescTabItem, BaseViewHolder> {

    /**
     * Value of getIsNew that marks an entry as new.
     */
    private final int IS_NEW = 1;
    /**
     * Set only by setParams; they stay null or 0 until it is called.
     */
    private String mProductId;
    private int mStageId;
    private int mCampId;

    public DeansOfficeAdapter(List<MultiXLYDescTabItem> data) {
        super(data);
        // BaseMultiItemQuickAdapter picks the layout from each item's getItemType, so items must
        // report one of these four values.
        addItemType(106, R.layout.item_trainingcamp_desc_title);
        addItemType(107, R.layout.item_deans_office_notice);
        addItemType(108, R.layout.item_material);
        addItemType(109, R.layout.item_teacher_desc);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiXLYDescTabItem item, int position) {
        switch (helper.getItemViewType()) {
            case 106: {
                TextView tvTitle = helper.getView(R.id.tv_left_title);
                View llViewMore = helper.getView(R.id.ll_view_more);
                tvTitle.setText(item.mTitle);
                // The click handler opens screens only for title types 107 and 108, so the teacher
                // title hides its "view more" area.
                if (mContext.getString(R.string.str_training_camp_teacher).equals(item.mTitle)) {
                    llViewMore.setVisibility(View.GONE);
                } else {
                    llViewMore.setVisibility(View.VISIBLE);
                }
                // Read back and unboxed as an Integer in innerItemListener.
                helper.itemView.setTag(item.mTitleType);

            }
            break;
            case 108: {
                TranslateDraweeView materialImgIv = helper.getView(R.id.iv_icon_img);
                TextView materialTitle = helper.getView(R.id.tv_material_title);
                TextView noticeCreateTime = helper.getView(R.id.tv_create_time);
                OfficeItemBean officeItemBean = item.mOfficeData;
                // Rows are recycled, so the else branch clears any new tag left by an earlier row.
                if (officeItemBean != null && officeItemBean.getIsNew() == IS_NEW) {
                    if (mContext != null) {
                        Drawable img = mContext.getResources().getDrawable(R.drawable.tag_new);
                        materialTitle.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                        materialTitle.setCompoundDrawablePadding(3);
                    }
                } else {
                    materialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                materialImgIv.setImageURI(Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_archive));
                if (officeItemBean != null) {
                    materialTitle.setText(officeItemBean.getName());
                    noticeCreateTime.setText(officeItemBean.getCreateTimeStr());
                } else {
                    materialTitle.setText("");
                    noticeCreateTime.setText("");
                }
                // The click handler passes this tag to MaterialDetailActivity.
                helper.itemView.setTag(officeItemBean);
            }
            break;
            case 107: {
                TranslateDraweeView descImg = helper.getView(R.id.iv_desc_img);
                ImageView iv_new_tip = helper.getView(R.id.iv_new_tip);
                TextView noticeTitle = helper.getView(R.id.tv_notice_title);
                TextView noticeCreateTime = helper.getView(R.id.tv_notice_time);
                TextView noticeSubtitle = helper.getView(R.id.tv_notice_subtitle);
                View layout_empty = helper.getView(R.id.layout_empty);
                View layout_notice_item = helper.getView(R.id.layout_notice_item);
                OfficeItemBean officeItemBean = item.mOfficeData;
                // Tagged before the empty check, so a tap on the empty state still reaches the
                // handler with a null or id-0 bean.
                helper.itemView.setTag(officeItemBean);
                // A missing notice, or one with id 0, shows the empty-state layout.
                if (officeItemBean == null || officeItemBean.getId() == 0) {
                    layout_notice_item.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.VISIBLE);
                } else {
                    layout_notice_item.setVisibility(View.VISIBLE);
                    layout_empty.setVisibility(View.GONE);
                    // Falls back to a local default image when no icon URL is given.
                    if (!TextUtils.isEmpty(officeItemBean.getIconImg())) {
                        descImg.setImageURI(officeItemBean.getIconImg());
                    } else {
                        Uri imgUri = Uri.parse("res://com.ks.kaishustory/" + R.drawable.default_can_scale_bg);
                        descImg.setImageURI(imgUri);
                    }
                    iv_new_tip.setVisibility(officeItemBean.getIsNew() == IS_NEW ? View.VISIBLE : View.GONE);
                    noticeCreateTime.setText(officeItemBean.getCreateTimeStr());
                    noticeTitle.setText(officeItemBean.getTitle());
                    noticeSubtitle.setText(officeItemBean.getSubtitle());
                }

            }
            break;
            case 109: {
                List<TeacherInfo> teacherDatas = item.mTeacherData;

                ConvenientContainer introduceContainer = helper.getView(R.id.introduceContainer);
                setupConvenientView(introduceContainer, teacherDatas);

            }
            break;
        }
    }

    private void setupConvenientView(ConvenientContainer introduceContainer, List<TeacherInfo> teacherInfos) {

        // Returns early when the layout has no such view.
        if (introduceContainer == null) {
            return;
        }

        // With no teachers the carousel is hidden and no pages are set.
        if (teacherInfos == null || teacherInfos.size() == 0) {
            introduceContainer.setVisibility(View.GONE);
            return;
        }

        introduceContainer.setVisibility(View.VISIBLE);

        // Any exception during page setup is printed and swallowed; the container stays visible.
        try {

            // The creator supplies the page layout and a TeacherDescHolderView for each teacher
            // page.
            introduceContainer.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Holder createHolder(View itemView) {
                            return new TeacherDescHolderView(itemView);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_teacher_desc_bottom_banner;
                        }
                    }, teacherInfos)
                    //设置指示器样式和位置
                    .setPageIndicator(new int[]{R.drawable.icon_oval_color_e9eae9, R.drawable.icon_oval_color_9b9b9b})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // Refreshes the carousel pages after new data is set.
            introduceContainer.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setParams(int stageId, String productId, int campId) {
        mStageId = stageId;
        mProductId = productId;
        mCampId = campId;
    }

    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            switch (adapter.getItemViewType(position)) {
                case 106:
                    // Title rows carry their title type as the tag. 108 opens the material list,
                    // 107 the notice list, and any other value does nothing.
                    int titleType = (Integer) view.getTag();
                    if (titleType == 108) {
                        MaterialListActivity.startActivity(view.getContext(), mProductId, mStageId);
                        AnalysisBehaviorPointRecoder.fmxly_detail_more_materials(mProductId, mCampId);
                    } else if (titleType == 107) {
                        NoticeListActivity.startActivity(view.getContext(), mProductId, mStageId, mCampId);
                        AnalysisBehaviorPointRecoder.fmxly_detail_more_announce(mProductId, mCampId);
                    }
                    break;
                case 107:
                    OfficeItemBean noticDate = (OfficeItemBean) view.getTag();
                    if (noticDate != null) {
                        // Jump type 2 opens a report page. Example: campId 5 and stageId 3 append
                        // "?campId=5&stageId=3" to the report URL.
                        if (noticDate.getJumpType() == 2) {
                            String title = "数学报告";
                            String url = HttpRequestHelper.getFMXLYTargetH5Url("campReport") + "?campId=" + mCampId + "&stageId=" +mStageId;
                            KsRouterHelper.commonWebView(title, url, 0, 1100);
                        } else {
                            // Other jump types open the notice detail page only for a nonzero id,
                            // so the empty-state row does nothing.
                            if (noticDate.getId() != 0) {
                                String title = "公告详情页";
                                String url = HttpRequestHelper.getNoticeDetailUrl() + "?noticeId=" + noticDate.getId();
                                KsRouterHelper.commonWebView(title, url, 0, 1100);
                                AnalysisBehaviorPointRecoder.fmxly_detail_preview_announce(mProductId, mCampId);
                            }
                        }
                    }
                    break;
                case 108:
                    OfficeItemBean officeItemBean = (OfficeItemBean) view.getTag();
                    // Opens the detail screen with the bean tagged in convert.
                    MaterialDetailActivity.startActivity(view.getContext(), officeItemBean);
                    AnalysisBehaviorPointRecoder.fmxly_detail_preview_materialss(mProductId, mCampId);
                    break;
            }

        }
    };


}
