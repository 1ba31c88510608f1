/*
 * Shows the albums the user has downloaded, each with cover, name, subtitle, story count and a VIP
 * flag. Tapping a row opens that album's download list through DownloadAblumListActivity. Swiping
 * out and pressing delete removes the album from the list, tells DownloaderManager to delete it by
 * album id and posts a NotifyChangeEvent.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.filedownloaderfinal.DownloaderManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.haozhang.lib.SlantedTextView;
import com.ks.kaishustory.R;
import com.ks.kaishustory.minepage.ui.activity.DownloadAblumListActivity;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.event.NotifyChangeEvent;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.BusProvider;
import com.tubb.smrv.SwipeMenuLayout;

public class DownloadAblumRecyclerAdapter extends BaseQuickAdapter<AblumBean, BaseViewHolder> {

    /**
     * convert reassigns these view fields on every bind, so they always refer to the row bound
     * last.
     */
    public TextView ablumBeanName;
    public TextView tvcount;
    public SimpleDraweeView seed_icon;
    public SwipeMenuLayout swipeMenuLayout;
    public View smContentView;
    public View btDelete;
    private SlantedTextView tv_ablum_flag;
    private TextView subTitleTv;
    /**
     * On album rows the state icon only shows a right arrow and is made non-clickable.
     */
    protected ImageView iv_state;

    public DownloadAblumRecyclerAdapter() {
        super(R.layout.new_item_download_ablum, null);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Reads the album from the tapped row's tag, which convert sets on itemView.
     */
    public OnItemClickListener innerItemListner = new BaseAdapterOnItemClickListener() {

        @Override
        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {

            // Gives a brief pulse by scaling the row to 105% and back on both axes over 300 ms.
            ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();

            AblumBean ablumBean = (AblumBean) v.getTag();

            if (ablumBean != null) {
                AnalysisBehaviorPointRecoder.my_download_click_ablum(ablumBean.getAblumname());
                DownloadAblumListActivity.startActivityFromDownload(getContext(), ablumBean);
            }
        }
    };

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AblumBean ablumBean) {

        tv_ablum_flag = baseViewHolder.getView(R.id.tv_ablum_flag);
        ablumBeanName = baseViewHolder.getView(R.id.seed_name);
        subTitleTv = baseViewHolder.getView(R.id.seed_name_sub);
        tvcount = baseViewHolder.getView(R.id.tv_show_time);
        seed_icon = baseViewHolder.getView(R.id.seed_icon);
        swipeMenuLayout = baseViewHolder.getView(R.id.sml);
        swipeMenuLayout.setSwipeEnable(true);
        smContentView = baseViewHolder.getView(R.id.smContentView);
        btDelete = baseViewHolder.getView(R.id.tv_delete);
        iv_state = baseViewHolder.getView(R.id.iv_state);
        iv_state.setImageResource(R.drawable.icon_arrow_right);
        iv_state.setClickable(false);
        View bt_buy = baseViewHolder.getView(R.id.bt_buy);
        bt_buy.setVisibility(View.GONE);
        View tv_shoulu = baseViewHolder.getView(R.id.tv_shoulu);
        tv_shoulu.setVisibility(View.GONE);

        String subheadText = ablumBean.getSubhead();
        if (TextUtils.isEmpty(subheadText)) {
            subTitleTv.setVisibility(View.INVISIBLE);
        } else {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(subheadText);
        }

        String feetype = ablumBean.getFeetype();
        // Only the fee type "01" shows the VIP label; any other value, including null, hides it,
        // since equals is called on the literal.
        if ("01".equals(feetype)) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            tv_ablum_flag.setText("VIP");
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        btDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AblumBean model = (AblumBean) v.getTag();
                // The index check makes sure the album is still listed, so notifyItemRemoved gets
                // a real adapter position once the header count is added.
                if (model != null && getData().indexOf(model) >= 0) {
                    AnalysisBehaviorPointRecoder.my_download_delete_ablum(model.getAblumname());
                    // The removal is notified before the album is taken out, because the index
                    // comes from the list that still holds it.
                    notifyItemRemoved(getData().indexOf(model) + getHeaderLayoutCount());
                    getData().remove(model);
                    DownloaderManager.getInstance().deleteAblum(model.getAblumid());
                    BusProvider.getInstance().post(new NotifyChangeEvent());
                }
            }
        });

        if (ablumBean != null) {
            // The story count is shown with a fixed text suffix in place of the duration that this
            // view shows on story rows.
            tvcount.setText(ablumBean.getStorycount() + "个故事");

            baseViewHolder.getView(R.id.view_show_time_icon).setBackgroundResource(R.drawable.icon_show_time2);
            baseViewHolder.itemView.setTag(ablumBean);
            ablumBeanName.setText(ablumBean.getAblumname());

            // The delete handler reads the album from this tag, so the tag is reset on every bind
            // of a recycled view.
            btDelete.setTag(ablumBean);

            // An empty cover URL clears the image view.
            if (!TextUtils.isEmpty(ablumBean.getCoverurl())) {
                seed_icon.setImageURI(Uri.parse(ablumBean.getCoverurl()));
            } else {
                seed_icon.setImageURI((Uri) null);
            }
        }
    }
}
