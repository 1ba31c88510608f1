/*
 * Shows one row type of audio or video entries, each with a type icon, title, formatted duration,
 * view count and date. Tapping a row opens its document screen and logs an analytics event. The
 * base adapter starts with no data, and the ids for navigation and analytics come from setParams.
 */
package com.ks.kaishustory.coursepage.ui.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.GasStationBean;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.MultiCourseTabItem;
import com.ks.kaishustory.coursepage.ui.activity.GasStationDocumentActivity;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.view.TranslateDraweeView;

/**
 * 加油站adapter
 */
public class GasStationAdapter extends BaseMultiItemQuickAdapter<MultiCourseTabItem, BaseViewHolder> {

    private String mProductId;
    private int mStageId;
    private int mCampId;

    private final int TYPE_AUDIO = 1;
    private final int TYPE_VIDEO = 2;

    public GasStationAdapter() {
        // With null data the base adapter starts from an empty list; rows are supplied later
        // through it.
        super(null);
        addItemType(MultiCourseTabItem.ITEM_GAS_STATION, R.layout.item_gas_station);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiCourseTabItem item, int position) {
        if (helper.getItemViewType() == MultiCourseTabItem.ITEM_GAS_STATION) {
            TranslateDraweeView imgTableType = helper.getView(R.id.iv_left_icon);
            TextView tvTitle = helper.getView(R.id.tv_title);
            TextView tvVideoLength = helper.getView(R.id.tv_video_length);
            TextView tvViewCount = helper.getView(R.id.tv_view_count);
            TextView tvDateTime = helper.getView(R.id.tv_date_time);
            GasStationBean.GasStation gasItem = item.mGasStation;
            // Only type 1 gets the audio icon; every other type shows the video icon.
            if (gasItem.getType() == TYPE_AUDIO) {
                Uri uriTwo = Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_music_gasstation);
                imgTableType.setImageURI(uriTwo);
            } else {
                Uri uriTwo = Uri.parse("res://com.ks.kaishustory/" + R.drawable.icon_video_gasstation);
                imgTableType.setImageURI(uriTwo);
            }
            tvTitle.setText(gasItem.getTitle());
            tvVideoLength.setText(CommonBaseUtils.getDuration(gasItem.getDuration()));
            tvDateTime.setText(gasItem.getCreateTimeStr());
            // Counts of 10000 or more show whole units of 万 by integer division. 25000 shows "2万",
            // 19999 shows "1万", and 9999 shows "9999".
            int viewCount = gasItem.getViewCount();
            String result = String.valueOf(viewCount);
            int unit = 10000;
            int quotient = viewCount / unit;
            if (quotient > 0) {
                result = quotient + "万";
            }
            tvViewCount.setText(result);
        }
    }

    public void setParams(String productId, int stageId, int campId) {
        mProductId = productId;
        mStageId = stageId;
        mCampId = campId;
    }

    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The item is read from this adapter's own data. A null item or one with no entry is
            // ignored.
            MultiCourseTabItem item = (MultiCourseTabItem) getData().get(position);
            if (item == null || item.mGasStation == null) {
                return;
            }
            GasStationDocumentActivity.startActivity(mContext, mProductId, item.mGasStation.getId());
            // campId is sent as a string along with the "gas_course" label.
            AnalysisBehaviorPointRecoder.fmxly_detail_course_click(mProductId, mStageId, String.valueOf(mCampId), "gas_course");
        }
    };

}
