/*
 * Lays out white-noise items as a three-column grid of 116 dp tiles. The leftover screen width is
 * spread as side margins according to each item's column. A checked item shows a background and an
 * accent name color, and tapping a tile rewrites every item's isCheck and rebinds.
 * innerItemListener forwards row taps, found by the tagged StoryBean, to the listener, and logs an
 * analytics event first when a tab bean exists.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonUtils;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

public class CoaxSleepWhiteNoiseAdapter extends BaseQuickAdapter<StoryBean, BaseViewHolder> {

    private final ItemClickListener mItemLisenter;
    private final CSBottomTabBean msBottComTabBean;
    /**
     * Half of averageMargin, rounded down by integer division.
     */
    private final int halfAverageMargin;
    /**
     * The free width left after three tiles, divided into four gaps.
     */
    private final int averageMargin;
    /**
     * Tile-sized LayoutParams. Each bind builds its own instance of the same size, so rows do not
     * share margins.
     */
    private final RelativeLayout.LayoutParams mRlLayoutParmars;
    /**
     * Gap above every tile: 18 dp.
     */
    private final int mMarginTop;

    public CoaxSleepWhiteNoiseAdapter(Context mContext, CSBottomTabBean msBottComTabBean, ItemClickListener mItemLisenter) {
        super(R.layout.coaxsleep_white_noise_list_item, null);
        this.mItemLisenter = mItemLisenter;
        this.msBottComTabBean = msBottComTabBean;
        // On a 1080 px screen where 116 dp is 348 px, this gives (1080 - 3 * 348) / 4 = 9 px.
        // halfAverageMargin is then 4 px.
        averageMargin = (int) ((DisplayUtil.screenWidthPx - CommonUtils.dp2px(116) * 3) * 1F / 4);
        halfAverageMargin = averageMargin / 2;
        mRlLayoutParmars = new RelativeLayout.LayoutParams(CommonUtils.dp2px(116), CommonUtils.dp2px(116));
        mMarginTop = CommonUtils.dp2px(18);

    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item, int position) {
        // The column is position modulo 3. With the 9 and 4 px example, column 0 gets left 4 and
        // right 9, column 1 gets left 9 and right 4, and column 2 gets 4 on both sides.
        int number = position % 3;
        RelativeLayout.LayoutParams mRlLayoutParmars = new RelativeLayout.LayoutParams(this.mRlLayoutParmars);
        switch (number) {
            case 0:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, averageMargin, 0);
                break;
            case 1:
                mRlLayoutParmars.setMargins(averageMargin, mMarginTop, halfAverageMargin, 0);
                break;
            case 2:
                mRlLayoutParmars.setMargins(halfAverageMargin, mMarginTop, halfAverageMargin, 0);
                break;
        }

        // The margins are computed before this check, but a null item returns before they are
        // applied.
        if (item == null) {
            return;
        }

        // innerItemListener reads the story back from this tag.
        helper.itemView.setTag(item);
        helper.getView(R.id.fl).setLayoutParams(mRlLayoutParmars);
        ImageView iv_bg = helper.getView(R.id.iv_bg);
        SimpleDraweeView iv_tab_icon = helper.getView(R.id.iv_tab_icon);
        // Checked state is shown by the background image plus the accent name color below.
        iv_bg.setVisibility(item.isCheck ? View.VISIBLE : View.GONE);
        TextView tv_name = helper.getView(R.id.tv_name);
        if (!TextUtils.isEmpty(item.getIconurl())) {
            iv_tab_icon.setImageURI(Uri.parse(item.getIconurl()));
        }

        if (item.isCheck) {
            tv_name.setTextColor(Color.parseColor("#5066ef"));
        } else {
            tv_name.setTextColor(helper.itemView.getResources().getColor(R.color.color_9b9b9b));
        }

        tv_name.setText(item.getStoryname());

        // The tap sets isCheck on every item, so at most one stays true, then rebinds all tiles to
        // redraw backgrounds and colors.
        helper.itemView.setOnClickListener(v -> {
            List<StoryBean> items = getData();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    StoryBean bean = items.get(i);
                    if (i + 1 == position) {
                        bean.isCheck = true;
                    } else {
                        bean.isCheck = false;
                    }
                }
            }
            notifyDataSetChanged();
        });
    }

    public RecyclerView.OnItemTouchListener innerItemListener = new BaseAdapterOnItemClickListener() {
        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            StoryBean bean = (StoryBean) view.getTag();
            if (bean == null) {
                return;
            }
            // The index comes from the current data, not the touch position. A story no longer
            // listed is ignored.
            int index = getData().indexOf(bean);
            if (mItemLisenter != null && index != -1) {
                if (msBottComTabBean != null) {
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(msBottComTabBean.displayName,bean.getVoicetype()+""
                            ,bean.getStoryid(),bean.isAlreadybuyed()?1:0,"free");
                }
                mItemLisenter.onItemClieck(index, bean);
            }
        }
    };
}
