/*
 * Binds the story rows of the bedtime list: name, icon, duration, play and comment counts,
 * subtitle, paid tag and download state. Each row's views are tagged with their StoryBean, and the
 * holder is stored in mViewHolderArray under the bean's id-type key. The click handlers in
 * innerItemListener read the bean back from the tapped view's tag, not from the position. Those
 * handlers cover the download button, the comment area and whole-row taps, and log analytics under
 * the tab's displayName when a tab bean was given.
 */
package com.ks.kaishustory.homepage.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.LoginController;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V1;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.app.R;
import com.ks.kaishustory.bean.CSBottomTabBean;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.homepage.lisenter.ItemClickListener;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.utils.CommonBaseUtils;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.PrefStore;
import com.ks.kaishustory.utils.ReviewUtils;
import com.ks.kaishustory.utils.StringUtils;
import com.ks.kaishustory.utils.vip.MemberStoryPlayUtils;
import com.ks.kaistory.providercenter.base.KsRouterHelper;

import java.util.HashMap;

/***
 * 睡前故事的内容列表，
 */
public class CoaxSleepStoryListAdapter extends RecyclerArrayAdaperDownload_V1<StoryBean, BaseViewHolder> {

    /***
     * 是否是vip专辑
     */
    private ImageView tv_ablum_flag;
    /***
     * 标题name
     */
    private TextView seed_name;
    /***
     * 图标
     */
    private SimpleDraweeView seed_icon;
    /***
     * 播放次数
     */
    private TextView tv_show_count;
    /***
     * 副标题
     */
    private TextView sub_title_tv;
    /**
     * Like the view fields above, this is overwritten on every convert, so it only ever refers to
     * the most recently bound row.
     */
    private View mLlCommentLayout;

    /**
     * Tab whose displayName labels analytics events. It may be null, and logging is then skipped.
     */
    private CSBottomTabBean msBottComTabBean;
    private final ItemClickListener mItemListener;
    private TextView tv_comment_count;

    /**
     * Starts with no data. The holder map is created here so convert can register rows from the
     * first bind on.
     */
    public CoaxSleepStoryListAdapter(CSBottomTabBean msBottComTabBean, ItemClickListener listener) {
        super(R.layout.new_item_collection_story_item, null);
        this.msBottComTabBean = msBottComTabBean;
        this.mItemListener = listener;
        mViewHolderArray = new HashMap<String, BaseViewHolder>();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean bean, int position) {
        // The superclass binds first. iv_state and progressBar, used below, are its fields.
        super.convert(helper, bean, position);
        tv_ablum_flag = helper.getView(R.id.tv_ablum_flag);
        seed_name = helper.getView(R.id.seed_name);
        sub_title_tv = helper.getView(R.id.seed_name_sub);
        seed_icon = helper.getView(R.id.seed_icon);
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        // The count areas are made visible before the null check, so a recycled row always shows
        // them.
        helper.getView(R.id.relativeLayout_show_count).setVisibility(View.VISIBLE);
        mLlCommentLayout = helper.getView(R.id.rl_show_reviewcount);
        mLlCommentLayout.setVisibility(View.VISIBLE);

        tv_show_count = helper.getView(R.id.tv_show_count);
        tv_comment_count = helper.getView(R.id.tv_show_reviewcount);
        tv_comment_count.setVisibility(View.VISIBLE);
        tv_show_count.setVisibility(View.VISIBLE);

        if (bean == null) {
            return;
        }

        ///拿到convertView对其做对应的设置
        helper.getConvertView().setTag(bean);
        // Rows are keyed by id-type key. A later row with the same key replaces the earlier holder
        // in the map.
        mViewHolderArray.put(bean.getIdTypeKey(), helper);
        // The click handlers get the StoryBean from these tags, so every clickable view must carry
        // it.
        iv_state.setTag(bean);
        helper.itemView.setTag(bean);
        progressBar.setTag(bean);
        mLlCommentLayout.setTag(bean);
        // Registering these child ids sends taps on them to onItemChildClick instead of
        // onSimpleItemClick.
        helper.addOnClickListener(R.id.iv_state);
        helper.addOnClickListener(R.id.rl_show_reviewcount);

        tv_show_time.setText(CommonBaseUtils.getDuration(bean.getDuration()));
        tv_show_count.setText(CommonUtils.playcountExchange(bean.getPlaycount()));
        tv_comment_count.setText(CommonUtils.playcountExchange(bean.getCommentcount()));
        seed_name.setText(bean.getStoryname());

        // A checked story is drawn in yellow, and any other in the normal text color.
        if (bean.isCheck) {
            seed_name.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.colorYellow));
        } else {
            seed_name.setTextColor(helper.itemView.getContext().getResources().getColor(R.color.textcolor_4a));
        }

        if (!TextUtils.isEmpty(bean.getIconurl())) {
            seed_icon.setImageURI(Uri.parse(bean.getIconurl()));
        }
        // Fee type "01" shows the paid tag. Its image is set only when PrefStore holds a tag URL.
        if ("01".equals(bean.getFeetype())) {
            tv_ablum_flag.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(PrefStore.getInstance().getListVipTagUrl())) {
                tv_ablum_flag.setImageURI(Uri.parse(PrefStore.getInstance().getListVipTagUrl()));
            }
        } else {
            tv_ablum_flag.setVisibility(View.GONE);
        }

        String subTitle = bean.getSubhead();
        if (TextUtils.isEmpty(subTitle)) {
            sub_title_tv.setVisibility(View.GONE);
        } else {
            sub_title_tv.setVisibility(View.VISIBLE);
            sub_title_tv.setText(subTitle);
        }

        //当该内容视可以获取的，就不用显示需要购买的按钮
        // The download word stands under the button only while the button may show.
        helper.setGone(R.id.tv_state_word, !MemberStoryPlayUtils.isNeedToBuy(bean));
        // Stories the user must still buy hide the download button, keeping its space as
        // INVISIBLE. The others get their current download state from ylcDownloadState.
        if (!MemberStoryPlayUtils.isNeedToBuy(bean)) {
            ylcDownloadState(helper, bean.getIdTypeKey());
        } else {
            iv_state.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The last dot-separated piece of the URL is treated as the extension. For "a/b.GIF" it is
     * "GIF", which matches ignoring case, so corners are rounded. A URL with no dot leaves
     * imageType null and gets no rounding. A null URL sets nothing.
     */
    public void setImage(SimpleDraweeView draweeView, String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            //给gif设置ROUND_CORNER
            String[] imageStrs = url.split("\\.");
            String imageType = null;
            if (imageStrs.length > 1) {
                imageType = imageStrs[imageStrs.length - 1];
            }
            if ("gif".equalsIgnoreCase(imageType)) {
                setCircle(draweeView);
            }
            draweeView.setImageURI(uri);
        }

    }

    /**
     * Changes the hierarchy's existing RoundingParams to a 5 dp radius and sets them back, so
     * other rounding settings are kept.
     */
    private void setCircle(SimpleDraweeView draweeView) {
        // 设置圆角
        RoundingParams mRoundingParams = draweeView.getHierarchy().getRoundingParams();
        mRoundingParams.setCornersRadius(CommonUtils.dp2px(5));
        draweeView.getHierarchy().setRoundingParams(mRoundingParams);
    }

    /**
     * Handles taps for this adapter's rows once it is attached to the RecyclerView. Both methods
     * recover the story from the tapped view's tag.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {

        @Override
        //adapter 内部的 view 的点击事件
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // A download needs login. A logged-in user logs the "download" event and queues the
            // task with this adapter's download listener. Otherwise the phone login opens with
            // argument 2.
            if (view.getId() == R.id.iv_state) {
                StoryBean data = (StoryBean) view.getTag();
                if (LoginController.isLogined()) {
                    if (msBottComTabBean != null) {
                        AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(msBottComTabBean.displayName,"download",data.getStoryid());
                    }
                    addDownloadTask(null, data, myFileDownloadListener);
                } else {
                    KsRouterHelper.loginByPhone(2);
                }
            } else if (view.getId() == R.id.rl_show_reviewcount) {
                StoryBean storyBean2 = (StoryBean) view.getTag();
                if (!LoginController.isLogined()) {
                    KsRouterHelper.loginByPhone(1);
                } else {
                    if (msBottComTabBean != null) {
                        AnalysisBehaviorPointRecoder.radio_sleep_interaction_click(msBottComTabBean.displayName,"comment",storyBean2.getStoryid());
                    }
                    ReviewUtils.Jump2List(mContext, storyBean2);
                }
            }
        }

        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            StoryBean storyBean = (StoryBean) view.getTag();
            if (storyBean == null) {
                return;
            }
            // The index is looked up from the current data instead of the touch position. A story
            // no longer in the list (-1) is ignored.
            int index = getData().indexOf(storyBean);
            if (mItemListener != null && index != -1) {
                if (msBottComTabBean != null) {
                    AnalysisBehaviorPointRecoder.radio_sleep_story_album(msBottComTabBean.displayName,storyBean.getVoicetype()+""
                            ,storyBean.getStoryid(),storyBean.isAlreadybuyed()?1:0,"free");
                }
                mItemListener.onItemClieck(index, storyBean);
            }
        }
    };

}
