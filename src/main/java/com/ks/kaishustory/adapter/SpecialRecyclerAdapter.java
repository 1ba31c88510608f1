/*
 * Renders a theme's content list in two row types: type 102 for album or story rows that show
 * either a download button or a ranking badge, and type 104 for banner images. convert picks the
 * row type and hands content rows to buildUI, which fills the views and tags each row with its
 * album or story bean. innerItemListener reads that tag when a row is tapped, then plays the
 * story, opens a purchase page or opens an album list; toPlayStroy builds the play queue from
 * every story row. notifyItemChangeBuyed marks purchased items and redraws them. The theme set
 * through setSpecialDetailsData adds theme id and name to every analytics event sent here.
 */
package com.ks.kaishustory.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ks.kaishustory.KaishuApplication;
import com.ks.kaishustory.R;
import com.ks.kaishustory.adapter.base.RecyclerArrayAdaperDownload_V3;
import com.ks.kaishustory.analysisbehavior.AnalysisBehaviorPointRecoder;
import com.ks.kaishustory.bean.AblumBean;
import com.ks.kaishustory.bean.CommonProductsBean;
import com.ks.kaishustory.bean.SpecialDetailsData;
import com.ks.kaishustory.bean.SpecialDetailsLayout;
import com.ks.kaishustory.bean.SpecialShowItem;
import com.ks.kaishustory.bean.StoryBean;
import com.ks.kaishustory.listner.BaseAdapterOnItemClickListener;
import com.ks.kaishustory.homepage.ui.activity.SystemAblumListActivity;
import com.ks.kaishustory.pages.login.activity.LoginChooseActivity;
import com.ks.kaishustory.minepage.ui.activity.MyAblumListActivity;
import com.ks.kaishustory.pages.simple.StoryPlayingActivity;
import com.ks.kaishustory.pages.vipproduct.VipProductDetailActivity;
import com.ks.kaishustory.storyaudioservice.PlayingControlHelper;
import com.ks.kaishustory.utils.CommonUtils;
import com.ks.kaishustory.utils.KaishuJumpUtils;
import com.ks.kaishustory.utils.PayUiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over SpecialShowItem rows, built on the download-aware base adapter so story rows can
 * start downloads and show their state.
 */
public class SpecialRecyclerAdapter extends RecyclerArrayAdaperDownload_V3<SpecialShowItem, BaseViewHolder> {
    /**
     * These public view fields are reassigned on every buildUI call, so they always point at the
     * views of the most recently bound row, not at any fixed row.
     */
    public SimpleDraweeView seed_icon; //封面
    public TextView seed_name_sub;    //副标题
    public TextView storyName;    //标题
    //播放时长
    public View view_show_time_icon;
    public TextView tv_show_time;
    //播放图标 以及次数
    public RelativeLayout relativeLayout_show_count;
    public View view_show_count_icon;
    public TextView tv_show_count;
    public TextView tv_ranking_num;//排行榜数字
    public RelativeLayout rl_ranking_container;
    public ImageView iv_state;//是下载还是播放的按钮
    public Map<Integer, RecyclerView> map = new HashMap<>();

    /**
     * Theme data used only for analytics; while it is null, or its id is 0 or less, or its name is
     * null, events are sent without them_id and them_name.
     */
    private SpecialDetailsData specialDetailsData;

    /**
     * May be called at any time; click handlers read the field when the click happens, not when
     * the row is bound.
     */
    public void setSpecialDetailsData (SpecialDetailsData specialDetailsData) {
        this.specialDetailsData = specialDetailsData;
    }

    /**
     * Returns the context held by the base adapter, which the click handlers use to start screens.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Starts with no data (super(null)) and registers the two row layouts that convert switches
     * on.
     */
    public SpecialRecyclerAdapter() {
        super(null);
        // The holder map is keyed by story voice URL in buildUI, so each story row can be found
        // again by its audio address.
        mViewHolderArray = new HashMap<>();
        addItemType(102, R.layout.item_special_ranking);
        addItemType(104, R.layout.item_special_adver);
        // Image options for banner rows only: the default icon shows while loading, for an empty
        // URL and on failure; images are cached in memory and on disk and decoded as RGB_565 to
        // use less memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaluticon)
                .showImageForEmptyUri(R.drawable.defaluticon)
                .showImageOnFail(R.drawable.defaluticon)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    private DisplayImageOptions options;

    /**
     * Applies the single-id version to each id in turn; a null or empty list does nothing, and
     * each id scans the whole data list again.
     */
    public void notifyItemChangeBuyed(List<Integer> productids) {
        if (productids != null && productids.size() > 0) {
            for (int m = 0; m < productids.size(); m++) {
                int mid = productids.get(m);
                notifyItemChangeBuyed(mid);
            }
        }
    }

    /**
     * Scans rows in order and stops at the first paid item (fee type "01") whose product id
     * matches. Album rows are checked through their album; the story is checked only when the row
     * has no album. Later rows with the same product are not updated.
     */
    public void notifyItemChangeBuyed(int productid) {
        for (int i = 0; i < getData().size(); i++) {
            SpecialShowItem specialShowItem = getData().get(i);
            if (specialShowItem != null && specialShowItem.listenItem != null) {
                SpecialDetailsLayout.ContentlistBean contentlistBean = specialShowItem.listenItem;
                if (contentlistBean.getAblum() != null) {
                    String feetype = contentlistBean.getAblum().getFeetype();
                    CommonProductsBean productsBean = contentlistBean.getAblum().getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        // Sets the bought flag on both the content bean and its product, because
                        // buildUI and the click handler check one or the other depending on
                        // whether a product exists.
                        contentlistBean.getAblum().setAlreadybuy(1);//产品已经购买了
                        productsBean.setAlreadybuy(1);
                        // Data index i is shifted by the header count to get the adapter position,
                        // e.g. with one header, data index 3 refreshes position 4.
                        notifyItemChanged(getHeaderLayoutCount() + i);
                        return;
                    }
                } else if (contentlistBean.getStory() != null) {
                    String feetype = contentlistBean.getStory().getFeetype();
                    CommonProductsBean productsBean = contentlistBean.getStory().getProduct();
                    if ("01".equals(feetype) && productsBean != null && productsBean.getProductid() == productid) {
                        contentlistBean.getStory().setAlreadybuy(1);//产品已经购买了
                        productsBean.setAlreadybuy(1);
                        notifyItemChanged(getHeaderLayoutCount() + i);
                        return;
                    }
                }

            }
        }
    }

    /**
     * Picks the binding by the view type registered in the constructor; other types are left as
     * they are.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final SpecialShowItem showItem) {
        switch (baseViewHolder.getItemViewType()) {
            case 102:
                //初始化构建控件
                buildUI(baseViewHolder, showItem);
                break;
            case 104:
                ImageView sdv_adver = baseViewHolder.getView(R.id.sdv_adver);
                // A banner is bound only when both the ad and its content type exist; otherwise
                // the view keeps whatever state it had before.
                if (showItem != null && showItem.adver != null && showItem.adver.contenttype != null) {
                    // The image is shown only with a non-null URL; without one the banner is
                    // hidden but still gets its click listener below.
                    if (showItem.adver.imgurl != null && options != null) {
                        sdv_adver.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(showItem.adver.imgurl, sdv_adver, options);
                    } else {
                        sdv_adver.setVisibility(View.GONE);
                    }

                    sdv_adver.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs the banner click with the ad's content id and type, plus theme
                            // fields when available, and only then follows the ad's jump target.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("content_id", showItem.adver.contentid);
                            jsonObject.put("content_type", showItem.adver.contenttype);

                            if (specialDetailsData != null
                                    && specialDetailsData.result != null
                                    && specialDetailsData.result.getId() > 0
                                    && specialDetailsData.result.getName() != null) {
                                jsonObject.put("them_id", specialDetailsData.result.getId());
                                jsonObject.put("them_name", specialDetailsData.result.getName());
                            }
                            com.ks.kaishustory.analysisbehavior.
                                    AnalysisBehaviorPointRecoder.theme_detail_banner_click(jsonObject.toString());
                            KaishuJumpUtils.jumpAdBanner(showItem.adver, mContext);
                        }
                    });
                }
                break;
        }
    }


    /**
     * Line under the title: the album's latest-update text in orange, or the story's album name in
     * grey.
     */
    private TextView updateDescTv;

    /**
     * Binds one content row. The ranking-mode flag issort decides between an action icon and a
     * rank badge, and the content type decides between album and story fields. Rows with a null
     * item or a null content type are not filled in.
     */
    private void buildUI(BaseViewHolder baseViewHolder, SpecialShowItem showItem) {
        seed_icon = baseViewHolder.getView(R.id.seed_icon); //封面
        storyName = baseViewHolder.getView(R.id.seed_name);    //标题
        seed_name_sub = baseViewHolder.getView(R.id.seed_name_sub);    //副标题

        //播放时长
        view_show_time_icon = baseViewHolder.getView(R.id.view_show_time_icon);
        tv_show_time = baseViewHolder.getView(R.id.tv_show_time);
        //播放图标 以及次数
        relativeLayout_show_count = baseViewHolder.getView(R.id.relativeLayout_show_count);
        view_show_count_icon = baseViewHolder.getView(R.id.view_show_count_icon);
        tv_show_count = baseViewHolder.getView(R.id.tv_show_count);

        tv_ranking_num = baseViewHolder.getView(R.id.tv_ranking_num);//排行榜数字
        rl_ranking_container = baseViewHolder.getView(R.id.rl_ranking_container);
        iv_state = baseViewHolder.getView(R.id.iv_state); //是下载还是播放的按钮
        updateDescTv =  baseViewHolder.getView(R.id.tv_shoulu);//最新更新


        // Registers the state icon as a child-click view of the holder; the album path then makes
        // it unclickable, and the story path sets its own click listener.
        baseViewHolder.addOnClickListener(R.id.iv_state);
        if (showItem != null && showItem.listenItem != null && showItem.listenItem.getContenttype() != null) {
            // Album rows only ever show an arrow or a rank badge; the download progress view is
            // always hidden.
            if ("ablum".equals(showItem.listenItem.getContenttype())) {
                AblumBean ablumBean = showItem.listenItem.getAblum();
                if (ablumBean != null) {
                    String lastUpDataDesc = ablumBean.getLastupdatedesc();
                    // An empty or null update text hides the line so no blank space is left.
                    if (TextUtils.isEmpty(lastUpDataDesc)) {
                        updateDescTv.setVisibility(View.GONE);
                    } else {
                        updateDescTv.setVisibility(View.VISIBLE);
                        updateDescTv.setText(lastUpDataDesc);
                        updateDescTv.setTextColor(Color.parseColor("#ffac2d"));
                    }
                    // The tagged bean is how innerItemListener tells album rows from story rows
                    // when a row is tapped.
                    baseViewHolder.itemView.setTag(ablumBean);
                    baseViewHolder.getConvertView().setTag(ablumBean);
                    iv_state.setVisibility(View.VISIBLE);
                    iv_state.setClickable(false);
                    baseViewHolder.getView(R.id.progress).setVisibility(View.GONE);
                    tv_ranking_num.setVisibility(View.GONE);
                    rl_ranking_container.setVisibility(View.GONE);
                    // issort 0 shows a right arrow; any other value switches to ranking mode and
                    // shows the badge instead.
                    if (showItem.issort == 0) {
                        iv_state.setImageResource(R.drawable.icon_arrow_right);
                    } else {
                        iv_state.setVisibility(View.GONE);
                        rl_ranking_container.setVisibility(View.VISIBLE);
                        tv_ranking_num.setVisibility(View.VISIBLE);
                        // rankingNum is zero-based: 0, 1 and 2 get medal images with no text, and
                        // later ranks show the number plus one, e.g. rankingNum 3 shows "4" on a
                        // transparent background.
                        if (showItem.rankingNum == 0) {
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                            tv_ranking_num.setText("");
                        } else if (showItem.rankingNum == 1) {
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                            tv_ranking_num.setText("");
                        } else if (showItem.rankingNum == 2) {
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                            tv_ranking_num.setText("");
                        } else {
                            tv_ranking_num.setBackgroundResource(R.color.transparent);
                            tv_ranking_num.setText(String.valueOf(showItem.rankingNum + 1));
                        }
                    }

                    if (ablumBean.getIconurl() != null) {
                        seed_icon.setImageURI(ablumBean.getIconurl());
                    }
                    if (ablumBean.getAblumname() != null) {
                        storyName.setText(ablumBean.getAblumname());
                    }

                    // The subtitle is cleared when missing so a recycled view does not keep the
                    // previous row's text; the title and cover are only set when present.
                    if (ablumBean.getSubhead() != null) {
                        seed_name_sub.setText(ablumBean.getSubhead());
                    } else {
                        seed_name_sub.setText("");
                    }
                    view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time2);
                    // Shows the episode count, e.g. 12 gives "共12个"; a count of 0 or less leaves
                    // the field empty.
                    if (ablumBean.getStorycount() > 0) {
                        tv_show_time.setText("共" + ablumBean.getStorycount() + "个");
                    } else {
                        tv_show_time.setText("");
                    }

                    // Album rows never show a play count.
                    relativeLayout_show_count.setVisibility(View.GONE);
                }
            } else if ("story".equals(showItem.listenItem.getContenttype())) {
                final StoryBean storyBean = showItem.listenItem.getStory();

                if (storyBean != null) {
                    String ablumname =  storyBean.getAblumname();

                    // Story rows reuse the update line to show the story's album name in grey, and
                    // hide it when the name is empty.
                    if (TextUtils.isEmpty(ablumname)) {
                        updateDescTv.setVisibility(View.GONE);
                    } else {
                        updateDescTv.setVisibility(View.VISIBLE);
                        updateDescTv.setText(ablumname);
                        updateDescTv.setTextColor(Color.parseColor("#9b9b9b"));
                    }

                    baseViewHolder.getConvertView().setTag(storyBean);
                    // Records this holder under the story's voice URL in the inherited map,
                    // overwriting any earlier holder stored under the same URL.
                    mViewHolderArray.put(storyBean.getVoiceurl(), baseViewHolder);
                    baseViewHolder.itemView.setTag(storyBean);
                    // Outside ranking mode the state icon becomes a download button whose current
                    // state ylcDownloadState sets from the holder and the voice URL.
                    if (showItem.issort == 0) {
                        iv_state.setVisibility(View.VISIBLE);
                        // The story is tagged on the button and on the progress view so the click
                        // handler below reads the bean bound last, not one captured from an
                        // earlier bind.
                        iv_state.setTag(storyBean);
                        baseViewHolder.getView(R.id.progress).setTag(storyBean);
                        ylcDownloadState(baseViewHolder, storyBean.getVoiceurl());
                        // Logged-out users are sent to the login screen. Logged-in users have the
                        // download logged for analytics (when the tag holds a story) and then have
                        // the download task queued with the shared download listener.
                        iv_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StoryBean item = (StoryBean) v.getTag();
                                if (KaishuApplication.isLogined()) {
                                    if(item!=null){
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("content_id", item.getStoryid());
                                        jsonObject.put("content_type", "story");

                                        if (specialDetailsData != null
                                                && specialDetailsData.result != null
                                                && specialDetailsData.result.getId() > 0
                                                && specialDetailsData.result.getName() != null) {
                                            jsonObject.put("them_id", specialDetailsData.result.getId());
                                            jsonObject.put("them_name", specialDetailsData.result.getName());
                                        }
                                        com.ks.kaishustory.analysisbehavior.
                                                AnalysisBehaviorPointRecoder.theme_detail_download_click(jsonObject.toString());
                                    }

                                    addDownloadTask(item, myFileDownloadListener);
                                } else {
                                    LoginChooseActivity.startActivity(getContext());
                                }
                            }
                        });

                        // A paid story ("01") hides its button when the user has no VIP info or
                        // the VIP time check reports an exception, and the item is not bought. The
                        // product's bought flag is used when a product exists, otherwise the
                        // story's own flag. INVISIBLE keeps the layout space so rows stay aligned.
                        if ("01".equals(storyBean.getFeetype())) { //如果故事没有解锁就隐藏图标.
                            boolean timeException = KaishuApplication.isVipInfoTimeException();
                            if (!KaishuApplication.isHaveVipInfo() || timeException) {
                                if (storyBean.getProduct() != null) {
                                    if (!storyBean.getProduct().isAlreadybuyed()) {
                                        iv_state.setVisibility(View.INVISIBLE);
                                        baseViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
                                        iv_state.setClickable(false);
                                    }
                                } else {
                                    if (!storyBean.isAlreadybuyed()) {
                                        iv_state.setVisibility(View.INVISIBLE);
                                        baseViewHolder.getView(R.id.progress).setVisibility(View.INVISIBLE);
                                        iv_state.setClickable(false);
                                    }
                                }
                            }
                        }

                    } else {
                        // In ranking mode the download controls are removed completely and the
                        // same zero-based badge rules as album rows apply.
                        iv_state.setClickable(false);
                        iv_state.setVisibility(View.GONE);
                        baseViewHolder.getView(R.id.progress).setVisibility(View.GONE);
                        rl_ranking_container.setVisibility(View.VISIBLE);
                        tv_ranking_num.setVisibility(View.VISIBLE);
                        if (showItem.rankingNum == 0) {
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_first_2x);
                            tv_ranking_num.setText("");
                        } else if (showItem.rankingNum == 1) {
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_second_2x);
                            tv_ranking_num.setText("");
                        } else if (showItem.rankingNum == 2) {
                            tv_ranking_num.setBackgroundResource(R.drawable.ic_special_ranking_thrid_2x);
                            tv_ranking_num.setText("");
                        } else {
                            tv_ranking_num.setBackgroundResource(R.color.transparent);
                            tv_ranking_num.setText(String.valueOf(showItem.rankingNum + 1));
                        }
                    }

                    if (storyBean.getIconurl() != null) {
                        seed_icon.setImageURI(storyBean.getIconurl());
                    }


                    if (storyBean.getStoryname() != null) {
                        storyName.setText(storyBean.getStoryname());
                    }

                    if (storyBean.getSubhead() != null) {
                        seed_name_sub.setText(storyBean.getSubhead());
                    } else {
                        seed_name_sub.setText("");
                    }

                    // Story rows use a different time icon and show formatted duration instead of
                    // an episode count; a duration of 0 or less leaves the field empty.
                    view_show_time_icon.setBackgroundResource(R.drawable.icon_show_time);
                    if (storyBean.getDuration() > 0) {
                        tv_show_time.setText(CommonUtils.getDuration(storyBean.getDuration()));
                    } else {
                        tv_show_time.setText("");
                    }
                    // The play count area is shown only for a positive count, formatted by
                    // CommonUtils.
                    if (storyBean.getPlaycount() > 0) {
                        relativeLayout_show_count.setVisibility(View.VISIBLE);
                        tv_show_count.setText(CommonUtils.playcountExchange(storyBean.getPlaycount()));
                    } else {
                        relativeLayout_show_count.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Row and child click handling for this adapter; it relies on the bean tags that buildUI puts
     * on each row view.
     */
    public BaseAdapterOnItemClickListener innerItemListener = new BaseAdapterOnItemClickListener() {


        @Override
        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Banner rows carry no bean tag, so taps on them fall through both branches and do
            // nothing here.
            Object tag = view.getTag();
            if (tag != null && tag instanceof StoryBean) {
                // Short pulse: both axes scale from 1.0 up to 1.05 and back over 300 ms as tap
                // feedback.
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.05f, 1f).setDuration(300).start();
                StoryBean storyBean = (StoryBean) tag;
                if (storyBean != null) {
                    String feetype = storyBean.getFeetype();
                    // Free stories, and paid stories for users with valid VIP info, play at once.
                    // Without VIP (or with a VIP time exception), a story with a product plays if
                    // bought and otherwise opens the product page. A story without a product plays
                    // only if bought; if not, nothing opens.
                    if ("01".equals(feetype)) {
                        boolean timeException = KaishuApplication.isVipInfoTimeException();
                        if (!KaishuApplication.isHaveVipInfo() || timeException) {
                            if (storyBean.getProduct() != null) {
                                if (storyBean.getProduct().isAlreadybuyed()) {
                                    toPlayStroy(storyBean);
                                } else {
                                    VipProductDetailActivity.startActivity(getContext(), storyBean.getProduct(), storyBean,"them_detail");

                                }
                            } else {
                                if (storyBean.isAlreadybuyed()) {
                                    toPlayStroy(storyBean);
                                }
                            }
                        } else {
                            toPlayStroy(storyBean);
                        }
                    } else {
                        toPlayStroy(storyBean);
                    }

                    //行为记录代码
                    SpecialShowItem specialShowItem = getData().get(position);
                    if(specialShowItem != null && specialShowItem.listenItem != null && specialShowItem.listenItem.getContenttype() != null){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("content_id", storyBean.getStoryid());
                        jsonObject.put("content_type", "story");
                        jsonObject.put("layoutNumber", specialShowItem.layout);
                        jsonObject.put("title", "");

                        jsonObject.put("subscript", "");

                        if (specialDetailsData != null
                                && specialDetailsData.result != null
                                && specialDetailsData.result.getId() > 0
                                && specialDetailsData.result.getName() != null) {
                            jsonObject.put("them_id", specialDetailsData.result.getId());
                            jsonObject.put("them_name", specialDetailsData.result.getName());
                        }
                        com.ks.kaishustory.analysisbehavior.
                                AnalysisBehaviorPointRecoder.theme_detail_content_click(jsonObject.toString());
                    }
                }
            } else if (tag != null && tag instanceof AblumBean) {
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.05f, 1f).setDuration(300).start();
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.05f, 1f).setDuration(300).start();
                AblumBean ablumBean = (AblumBean) tag;
                if (ablumBean != null) {
                    String feetype = ablumBean.getFeetype();
                    // Non-paid albums open their story list; paid albums open the product page.
                    // When a search story id greater than 0 is present it is passed along,
                    // otherwise null is passed. A paid album with no product opens nothing.
                    if (!"01".equals(feetype)) {
                        SystemAblumListActivity.startActivity(getContext(), ablumBean);
                    } else {
                        CommonProductsBean productsBean = ablumBean.getProduct();
                        if (productsBean != null) {
                            if (ablumBean.getSearchstoryid() > 0) {
                                VipProductDetailActivity.startActivity(getContext(), productsBean, ablumBean.getSearchstoryid(),"them_detail");
                            } else {
                                VipProductDetailActivity.startActivity(getContext(), productsBean, null,"them_detail");
                            }
                        }
                    }

                    //行为记录代码
                    SpecialShowItem specialShowItem = getData().get(position);
                    // Album taps are logged the same way as stories, with the album id and content
                    // type "ablum".
                    if(specialShowItem != null && specialShowItem.listenItem != null && specialShowItem.listenItem.getContenttype() != null){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("content_id", ablumBean.getAblumid());
                        jsonObject.put("content_type", "ablum");
                        jsonObject.put("layoutNumber", specialShowItem.layout);
                        jsonObject.put("title", "");

                        jsonObject.put("subscript", "");

                        if (specialDetailsData != null
                                && specialDetailsData.result != null
                                && specialDetailsData.result.getId() > 0
                                && specialDetailsData.result.getName() != null) {
                            jsonObject.put("them_id", specialDetailsData.result.getId());
                            jsonObject.put("them_name", specialDetailsData.result.getName());
                        }
                        com.ks.kaishustory.analysisbehavior.
                                AnalysisBehaviorPointRecoder.theme_detail_content_click(jsonObject.toString());
                    }
                }
            }
        }

        // Handles the add-to-album and buy buttons; both send logged-out users to the login screen
        // before reading the view's tag.
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            //加入专辑
            if (view.getId() == R.id.tvadd) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                // The add button's tag must hold a StoryBean; its story id is passed to the user's
                // album list screen.
                final StoryBean post = (StoryBean) view.getTag();
                if (post != null) {
                    MyAblumListActivity.startActivity(getContext(), post.getStoryid());
                }
            } else if (view.getId() == R.id.bt_buy) {
                if (!KaishuApplication.isLogined()) {
                    LoginChooseActivity.startActivity(getContext());
                    return;
                }
                // The buy button's tag must hold a CommonProductsBean. The context is cast to
                // Activity for the payment sheet, so the adapter's context has to be an Activity.
                CommonProductsBean productsBean = (CommonProductsBean) view.getTag();
                if (productsBean != null) {
                    PayUiUtils.paySelectSheet((Activity) getContext(), productsBean, R.id.bt_buy);
                }

            }

        }
    };

    /**
     * Starts playback with every story row as the queue, in list order, skipping albums and null
     * stories. For example, rows [story A, album, story B, story C] with C tapped give the queue
     * [A, B, C] and start index 2.
     */
    private void toPlayStroy(StoryBean storyBean) {
        List<SpecialShowItem> specialShowItems = getData();
        // An empty data list, or one with no story rows, returns without changing playback or
        // opening the player.
        if (specialShowItems != null && !specialShowItems.isEmpty()) {
            ArrayList<StoryBean> list = new ArrayList<>();
            for (int k = 0; k < getData().size(); k++) {
                SpecialShowItem specialShowItem = specialShowItems.get(k);
                if (specialShowItem != null && specialShowItem.listenItem != null && specialShowItem.listenItem.getContenttype() != null) {
                    if ("story".equals(specialShowItem.listenItem.getContenttype())) {
                        if (specialShowItem.listenItem.getStory() != null) {
                            list.add(specialShowItem.listenItem.getStory());
                        }
                    }
                }
            }

            if (list.size() == 0) {
                return;
            }

            // Stays -1 when no queued story has the tapped story's id, and that value is passed on
            // as the start position.
            int index = -1;
            for (int k = 0; k < list.size(); k++) {
                if (list.get(k).getStoryid() == storyBean.getStoryid()) {
                    index = k;
                    break;
                }
            }

            // Clears the album and title so the new queue is not treated as belonging to an album,
            // then sets the queue and start index before play is called.
            PlayingControlHelper.setAblumBean(null);
            PlayingControlHelper.setTitle(null);
            PlayingControlHelper.setPlayingList(list);
            PlayingControlHelper.setPlayFrom(index);
            PlayingControlHelper.play(getContext());

            // Opens the player screen only after playback has been started.
            CommonUtils.startActivity(StoryPlayingActivity.class, getContext());
        }

    }


}
