/*
 * Binds training-camp notices into rows with a cover image, title, subtitle, time and an optional
 * "new" marker, and opens a web page when a row is tapped. convert puts each NoticeItemBean on the
 * row view as its tag, and innerItemClickListener reads it back. setParams supplies the product,
 * stage and camp ids that the click handler uses to build URLs and analytics. It should therefore
 * be called before any tap.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommonTabItem;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.NoticeListBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.request.HttpRequestHelper;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

/**
 * 训练营课程通知列表
 */
public class NoticeListAdapter extends BaseMultiItemQuickAdapter<CampCommonTabItem, BaseViewHolder> {

    /**
     * Only getIsNew() equal to this value shows the marker.
     */
    private final int NEW_NOTICE = 1;//新公告标识

    private String mProductId;//产品id
    private int    mStageId;//期数
    private int    mCampId;

    public NoticeListAdapter() {
        super(null);
        // Registers a single view type, ITEM_NOTICE, backed by item_notice.
        addItemType(CampCommonTabItem.ITEM_NOTICE, R.layout.item_notice);
    }

    @Override
    protected void convert(BaseViewHolder helper, CampCommonTabItem item, int position) {
        SimpleDraweeView ivImg = helper.getView(R.id.iv_background);
        TextView         tvDesc        = helper.getView(R.id.tv_desc);
        TextView         tvTime        = helper.getView(R.id.tv_time);
        TextView         tvTitle       = helper.getView(R.id.tv_title);
        NoticeListBean.NoticeItemBean noticeItem = item.mNoticeItem;
        // Read back by the click listener, so each row carries its own notice.
        helper.itemView.setTag(noticeItem);

        // An empty cover URL falls back to a packaged default background, so recycled rows never
        // keep an old cover.
        if (!TextUtils.isEmpty(noticeItem.getCoverImg())) {
            ivImg.setImageURI(Uri.parse(noticeItem.getCoverImg()));
        } else {
            ivImg.setImageURI(Uri.parse("res://com.ks.kaishustory" + "/" + R.drawable.default_can_scale_bg));
        }

        tvTitle.setText(noticeItem.getTitle());
        tvTime.setText(noticeItem.getCreateTimeStr());
        tvDesc.setText(noticeItem.getSubtitle());
        // If mContext is null the marker is neither added nor cleared.
        if (noticeItem.getIsNew() == NEW_NOTICE) {//显示新公告标识
            if (mContext != null) {
                Drawable drawDrawable = mContext.getResources().getDrawable(R.drawable.tag_new);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawDrawable, null, null, null);
                tvTitle.setCompoundDrawablePadding(3);
            }
        } else {//隐藏新公告标识
            // Clears any marker left from an earlier item on this recycled row.
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 设置必要的参数
     *
     * @param productId
     * @param stageId
     * @param campId
     */
    public void setParams(String productId, int stageId, int campId) {
        mProductId = productId;
        mStageId = stageId;
        // Until set, the ids are null or 0 and would appear that way in URLs and analytics.
        mCampId = campId;
    }

    //内部点击事件监听
    public RecyclerView.OnItemTouchListener innerItemClickListener = new BaseAdapterOnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            super.onItemClick(adapter, view, position);
            // The notice comes from the row tag set in convert; a null tag does nothing.
            NoticeListBean.NoticeItemBean noticeItem = (NoticeListBean.NoticeItemBean) view.getTag();
            if (noticeItem != null) {
                if (noticeItem.getJumpType() == 2) {//跳转到数学报告
                    // Jump type 2 opens the report page with the camp and stage ids from
                    // setParams. For example, campId 5 and stageId 2 add "?campId=5&stageId=2".
                    KsRouterHelper.commonWebView("数学报告", HttpRequestHelper.getFMXLYTargetH5Url("campReport") + "?campId=" + mCampId + "&stageId=" + mStageId, 0, 1100);
                } else {
                    // Every other jump type opens the notice detail page by notice id.
                    KsRouterHelper.commonWebView("公告详情页", HttpRequestHelper.getNoticeDetailUrl() + "?noticeId=" + noticeItem.getId(), 0, 1100);
                    //埋点
                    AnalysisBehaviorPointRecoder.fmxly_deanoffice_list_announce(mProductId, mStageId);
                }
            }
        }
    };
}
